package GarveTix;

import java.util.LinkedList;

/**
 * Common operations on Strings
 * 
 */
public class Strings
{
	/**
	 * Generic function to put elements into a list
	 * 
	 * @param <T>    Type of the LinkedList to generate (inferred automatically)
	 * @param args   Arguments to put into the list
	 * @return       LinkedList of arguments with same type
	 */
	public static <T> LinkedList<T> makeList(T... args)
	{
        // Elements keep argument order. Calling with no arguments gives an empty list.
        LinkedList<T> ret = new LinkedList<T>();
        for(T obj : args)
            ret.add(obj);
        return ret;
    }

    /**
     * Joins all elements of a list separated by a string
     * 
     * @param <T>     Type of the list (not important)
     * @param joiner  Joining string
     * @param list    List to join
     * @return        String of the joined list
     */
	public static <T> String join(String joiner, T[] list)
	{
        // A null or empty array gives "". A null element throws when toString is called on it.
        if (list == null || list.length == 0)
            return "";

        // The first element has no joiner in front of it, e.g. join(", ", {"a","b","c"}) gives "a,
        // b, c".
        String result = list[0].toString();
        for (int i = 1; i < list.length; ++i)
            result += joiner + list[i].toString();
        return result;
    }

    /**
     * Joins all elements of a list separated by a string
     * 
     * @param <T>     Type of the list (not important)
     * @param joiner  Joining string
     * @param list    List to join
     * @return        String of the joined list
     */
	public static <T> String join(String joiner, LinkedList<T> list)
	{
        if (list == null)
            return "";
        // toArray yields an Object[], so this delegates to the array overload.
        return join(joiner, list.toArray());
    }

    /**
     * Main function for unit tests
     * 
     * @param args    Command line arguments (ignored)
     */
	public static void main(String[] args)
	{
        System.out.println(makeList("foo", "bar", "moo"));
    }
}

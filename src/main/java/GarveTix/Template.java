package GarveTix;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Template system for Java.
 *
 * Provides access to a template file so that you can set values for specific
 * variables, or generate a text dynamically. Variables have the syntax %var%.
 */
public class Template
{

	private String input;
	private HashMap<String, String> map;

	/**
	 * Constructs a Template and reads the file.
	 * 
	 * @param fname   File name of template
	 */
	public Template(String fname)
	{
		map = new HashMap<String, String>();
		input = Files.readAll(fname);

		// The reluctant match pairs each % with the next one. For "%a% and %b%" it finds a and b,
		// because find resumes after each match. A stray % pairs with the next % found.
		Pattern p = Pattern.compile("%.*?\\%");
		Matcher m = p.matcher(input);
		// A field that appears several times is stored once. Every field starts as "", so unset
		// fields vanish from the output.
		while (m.find())
		{
			String tmp = m.group();
			tmp = tmp.substring(1, tmp.length() - 1);
			map.put(tmp, "");
		}
	}

	/**
	 * Returns a set of all the used fields in the template.
	 * 
	 * @return   Returns all fields found in this Template
	 */
	public Set<String> fields()
	{
		return map.keySet();
	}

	/**
	 * Replaces a value with the given key name. In the file there should now be
	 * no occurance of '%key%'.
	 * 
	 * @param key    Key which should be replaced
	 * @param value  Value of the key
	 * @return       true if the key existed before, false otherwise
	 */
	public boolean set(String key, String value)
	{
		// Only fields found in the file can be set; unknown keys are ignored.
		if (!map.containsKey(key))
		{
			return false;
		}

		map.put(key, value);
		return true;
	}

	/**
	 * Replaces all keys with the values of the replacement map.
	 * 
	 * @param repl  Map of keys with replacements
	 */
	public void setAll(HashMap<String, String> repl)
	{
		// Keys in repl that the template lacks are skipped, as set ignores them.
		for (String key : repl.keySet())
			set(key, repl.get(key));
	}

	/**
	 * Returns the current state of the template. Does intermediately apply the
	 * changes made by the set functions.
	 * 
	 * @return Template with replaced variables
	 */
	@Override
	public String toString()
	{
		// input is never changed, so toString can be called repeatedly after further set calls.
		String ret = input;
		for (String key : fields())
		{
			String value = map.get(key);

			Pattern p = Pattern.compile("%" + Pattern.quote(key) + "%");
			Matcher m = p.matcher(ret);
			// quoteReplacement makes $ and \ in the value literal.
			ret = m.replaceAll(Matcher.quoteReplacement(value));
		}
		return ret;
	}

	/**
	 * Writes the resulting file.
	 * 
	 * @param fname  Name of the file to write
	 */
	public void write(String fname)
	{
		Files.writeAll(fname, toString());
	}

	/**
	 * Example usage of a template
	 * 
	 * @param args  Command line args(ignored)
	 */
	public static void main(String[] args)
	{
		Template tmpl = new Template("data/test.tmpl");
		tmpl.set("name", "Jamie");
		tmpl.set("name2", "Tessel");
		System.out.print(tmpl);
	}
}

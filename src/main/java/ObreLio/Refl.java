package ObreLio;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.StringTokenizer;

public class Refl 
{
    /*
     * $H$ This is some sort of library for Reflection functions
     * (i.e. functions working on Class instances and returning
     * something useful NOT THE OTHER WAY ROUND!) that does not
     * really fit in other classes
     */

	public static boolean hasAnot(String comp, Annotation[] anot)
	{
		// Matches the annotation's full toString text, so comp must be written the same way,
		// including element values.
		for(int i=0;i<anot.length;i++)
			if(anot[i].toString().equals(comp))
				return true;
		return false;
	}
	/**
	 * Returns a simple, reasonable type for a given (Class) type
	 * @param klass Input class
	 * @return Simple type name
	 */
	public static String rtype(Class klass) 
	{
		// Class.toString adds a "class " prefix, and the last dot-separated token is kept. For
		// example, "class java.lang.Integer" gives "Integer", convert gives "Int", and the result
		// is "int".
		StringTokenizer str = new StringTokenizer(klass.toString(),".");
		String ret = null;
		while(str.hasMoreTokens())
			ret = str.nextToken();
		if(ret == null)
			return null;
		// $H$ Ok, quite simple here. We want a normal type in the
		// end, e.g. Int insted of Integer, and a string when it
		// is an array. The type really does not matter for
		// arguments
		ret = convert(ret);
		// int[].class gives "[I", which becomes "int[]" and then "Array" in convert.
		// String[].class gives "String;", which reaches the ';' check below and becomes "Array".
		if(ret.equals("Boolean"))
			return "boolean";
		else if(ret.equals("Byte"))
			return "byte";
		else if(ret.equals("Char"))
			return "char";
		else if(ret.equals("Double"))
			return "double";
		else if(ret.equals("Float"))
			return "float";
		else if(ret.equals("Int"))
			return "int";
		else if(ret.equals("Long"))
			return "long";
		else if(ret.equals("Short"))
			return "short";
		else if(ret.charAt(ret.length()-1) == ';')
			ret = "Array";
		return ret;
	}

	/**
	 * Determines the foo for java.lan.foo
	 * @param type Complete type string
	 * @return Simple type (just last extension)
	 */
	public static String type(String type)
	{
		// Drops any "class " prefix, e.g. "class java.lang.String" gives "String". An empty or
		// all-blank input throws.
		type = lastToken(type, " ");
		if(type.toCharArray()[0] == '[')
			return handleArray(type);
		StringTokenizer tok = new StringTokenizer(type,".");
		String retval = type;
		while(tok.hasMoreTokens())
			retval = tok.nextToken();
		return retval;
	}

	/**
	 * Simple function to handle arrays
	 * @param type Input type
	 * @returns Simplified type
	 */
	// $H$ $D$ Refine and document this to make sure which types get mapped where
	public static String handleArray(String type) 
	{
		//$H$ Java returns weird names for atomic arrays)
		if(type.equals("[Z"))
			return "boolean[]";
		if(type.equals("[B"))
			return "byte[]";
		if(type.equals("[I"))
			return "int[]";
		if(type.equals("[J"))
			return "long[]";
		if(type.equals("[S"))
			return "short[]";
		if(type.equals("[D"))
			return "double[]";
		if(type.equals("[F"))
			return "float[]";
		if(type.equals("[C"))
			return "char[]";
		//$H$ For complex datatypes is looks like L[type];		
		//$D$ isn't the check for the length really a hack?
		if(type.length()>2 && (type.substring(0, 2).equals("[L")))
			return type.substring(2,type.length()-1)+"[]";
		return type;
	}

	/** 
	 * Determines the foo[] for java.lan.foo[]
	 * @param type Name of type
	 * @return Base type
	 */
	// $H$ Based on type. Watch out for multi-dim arrays which have more than one,
	// but it's our default array and Java gives us the first in the list
	public static String arrayType(String type)
	{
		// "[I" becomes "int[]", and the text before the first '[' gives "int". An unchanged "[[I"
		// yields just "I".
		type = handleArray(type);
		StringTokenizer tok = new StringTokenizer(type,"[");
		return tok.nextToken();
	}
	
	/**
	 * Get a base type of an array in it's class object
	 * representation (not a string), e.g. int.class for int
	 * @param type Type of the array
	 * @return Class of the base type
	 */
	public static String arrayType2(String type)
	{
		// The result is Java source text, e.g. "[I" gives "Integer.TYPE" and "[Ljava.lang.String;"
		// gives "java.lang.String.class".
		String base = arrayType(type);
		if(base.equals("boolean"))
			return "Boolean.TYPE";
		if(base.equals("byte"))
			return "Byte.TYPE";
		if(base.equals("char"))
			return "Character.TYPE";
		if(base.equals("double"))
			return "Double.TYPE";
		if(base.equals("float"))
			return "Float.TYPE";
		if(base.equals("int"))
			return "Integer.TYPE";
		if(base.equals("long"))
			return "Long.TYPE";
		if(base.equals("short"))
			return "Short.TYPE";
		return base+".class";
	}
	
	/**
	 * Get the class for a simple type
	 * @param type Simple type as string
	 * @return Class of the type
	 */
	public static Class getClass(String type)
	{
		//$H$ This is not an elegant solution, but heck, it works for now
		//$D$ One possibility would be to have a reverse hashtable which handles this
		type = type(type); //$H$ just to make sure it is a simple type (remove the String)
		// Boxed names map to primitives, e.g. "java.lang.Integer" gives int.class. "Array" maps to
		// Object.class. Any unlisted type gives null.
		if(type.equals("int") ||type.equals("Int") || type.equals("Integer"))
			return int.class;
		if(type.equals("long") ||type.equals("Long"))
			return long.class;
		if(type.equals("short") ||type.equals("Short"))
			return short.class;
		if(type.equals("float") ||type.equals("Float"))
			return float.class;
		if(type.equals("double") ||type.equals("Double"))
			return double.class;
		if(type.equals("boolean") ||type.equals("Boolean"))
			return boolean.class;
		if(type.equals("byte") ||type.equals("Byte"))
			return byte.class;
		if(type.equals("char") ||type.equals("Char") || type.equals("Character"))
			return char.class;
		if(type.equals("String"))
			return String.class;
		if(type.equals("Object") || type.equals("Array"))
			return Object.class;
		
		return null;		
	}
	
	/**
	 * Returns the correct cast statement for a Class
	 * @param klass
	 * @return Name of the Class
	 */
	public static String class_(Class klass)
	{
		ClassInfo cinfo = new ClassInfo(klass);
		return cinfo.clstr();
	}
	
	/**
	 * Returns a 'default value' for any type. This is used, because Java
	 * incorrectly believes that uninitialized array values are defined...
	 * @param type Type of the object
	 * @return Corresponding default value
	 */
	public static String defaultVal(String type)
	{
		type = type(type);
		if(type.equals("int"))
			return "Integer.MIN_VALUE";
		if(type.equals("double"))
			return "Double.NaN";
		if(type.equals("float"))
			return "Float.NaN";
		if(type.equals("long"))
			return "Long.MIN_VALUE";
		if(type.equals("short"))
			return "Short.MIN_VALUE";
		if(type.equals("boolean"))
			return "false";
		if(type.equals("byte"))
			return "Byte.MIN_VALUE";
		if(type.equals("char"))
			return "(char)-1";
		return "null";
	}

	/**
	 * Returns a 'default value' for any type as Object.
	 * @param type Type of the object
	 * @return Default value of the object
	 */
	public static Object defaultVal2(String type)
	{
		// Must give the same sentinels as defaultVal, boxed. Any other type gives a real null.
		type = type(type);
		if(type.equals("int"))
			return new Integer(Integer.MIN_VALUE);
		if(type.equals("double"))
			return new Double(Double.NaN);
		if(type.equals("float"))
			return new Float(Float.NaN);
		if(type.equals("long"))
			return new Long(Long.MIN_VALUE);
		if(type.equals("short"))
			return new Short(Short.MIN_VALUE);
		if(type.equals("boolean"))
			return new Boolean(false);
		if(type.equals("byte"))
			return new Byte(Byte.MIN_VALUE);
		if(type.equals("char"))
			return new Character((char)-1);
		return null;
	}

	/**
	 * Converts a ever so complicated Java Type in its simple representation
	 * @param type String representation of a given type
	 * @return Simple general type
	 */
	public static String convert(String type)
    { 
		type = type(type);
		// $H$ This is a special case
		if(type.equals("Integer"))
			type = "Int";
		if(type.equals("Character"))
			type = "Char";
		// Catches the "int[]" form that type() produces from "[I".
		if(type.length() > 2 && type.substring(type.length()-2,type.length()).equals("[]"))
			return "Array";
		
		// Upper-case the first letter
		char[] chars = type.toCharArray();
		// Shifts only characters above 96, e.g. 'i' (105) becomes 'I' (73). Upper-case letters
		// (below 97) are left as they are.
		if (chars[0]-32 > 64)
			chars[0] -= 32;
		return new String(chars);
    }
	
	/**
	 * Returns the first token in a string
	 * @param str Input string
	 * @param tok Seperator
	 * @return First token
	 */
	public static String firstToken(String str, String tok)
	{
		// Throws NoSuchElementException when str is empty or holds only separators.
		StringTokenizer t = new StringTokenizer(str, tok);
		return t.nextToken();
	}
		
	/**
	 * Returns the last token in a string
	 * @param str Input string
	 * @param tok Seperator
	 * @return Last token
	 */
	public static String lastToken(String str, String tok)
	{
		// Stays null when str has no tokens, and callers such as type() then throw.
		String ret = null;
		StringTokenizer t = new StringTokenizer(str, tok);
		while(t.hasMoreTokens())
			ret = t.nextToken();
		return ret;
	}

	/**
	 * Returns iff there is more than one token
	 * @param str Input string
	 * @param tok Seperator
	 * @return Iff there is more than one token
	 */
	public static boolean hasToken(String str, String tok)
	{
		StringTokenizer t = new StringTokenizer(str, tok);
		// "List<String>" split on "<" gives two tokens, so the result is true. "<X" gives one
		// token, so the result is false.
		if(t.countTokens() < 2)
			return false;
		return true;
	}
	
	/**
	 * Maps a java type to the CORBA equivalent.
	 * @param klasse Java type
	 * @return CPP type
	 */
	public static String java2cpp(Class klasse)
	{
		if(klasse.equals(int.class) || klasse.equals(Integer.class))
			return "int4";
		// Only int and Integer map. Every other type gives the string "null".
		return "null";
	}

	/**
	 * Prints the name of a type.
	 * The default toString method of the class "Type" gives fully qualified
	 * names; this method strips them to simple names. Nested types
	 * (e.g. List<HashMap<Int, Double>>) are not handled.
	 * @param t Type to print
	 * @return printed type
	 */
	public static String printType(Type t)
	{
		// Cut to the last blank-separated word first. For "java.util.List<java.lang.String>" the
		// result is "List<String>". With two type arguments, only the text after the last space
		// remains, e.g. "Integer>".
		String ret = handleArray(lastToken(t.toString(), " "));
		if(hasToken(ret, "<"))
		{
			StringBuffer buf = new StringBuffer();
			buf.append(lastToken(firstToken(ret, "<"), ".") + "<");
			String tmp = lastToken(ret, "<");
			buf.append(lastToken(tmp.substring(0,tmp.length()-1), ".") + ">");
			ret = buf.toString();
		}
		else
			ret = lastToken(ret, ".");
		return ret;
	}
	
	/*
	 * $H$ The following functions convert an Object[] of boxed values to a natural Java array
	 */
	public static boolean[] booleanArray(Object data)
	{
		// data must be an Object[] holding the matching box type. A null element or another box
		// type throws, e.g. an Integer passed to doubleArray.
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		boolean ret[]= new boolean[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Boolean)tmp[i];
		
		return ret;
	}
	
	public static byte[] byteArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		byte ret[]= new byte[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Byte)tmp[i];
		
		return ret;		
	}
	
	public static char[] charArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		char ret[]= new char[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Character)tmp[i];
		
		return ret;	
	}
	
	public static double[] doubleArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		double ret[]= new double[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Double)tmp[i];
		
		return ret;		
	}
	
	public static float[] floatArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		float ret[]= new float[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Float)tmp[i];
		
		return ret;			
	}
	
	public static int[] intArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		int ret[]= new int[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Integer)tmp[i];
		
		return ret;			
	}
	
	public static long[] longArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		long ret[]= new long[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Long)tmp[i];
		
		return ret;					
	}
	
	public static short[] shortArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		short ret[]= new short[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (Short)tmp[i];
		
		return ret;						
	}
	
	public static String[] StringArray(Object data)
	{
		Object[] tmp = (Object[])data;
		int len = tmp.length;
		String ret[]= new String[len];
		
		for (int i = 0; i < len; i++)
			ret[i] = (String)tmp[i];
		
		return ret;						
	}	

	public static Object[] ObjectArray(Object data)
	{
		// Returns the same array object, not a copy.
		return (Object[])data;
	}	
}

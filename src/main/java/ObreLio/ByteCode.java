package ObreLio;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * The methods of a class by their index; read by reflection, in the order the class declares them
 * to it.
**/
public class ByteCode
{
	/** set while getMethods makes the MethodInfo objects whose strings it lists **/
	private static boolean listing=false;
	
	private static Method[] methods(String className)
	{
		try
		{
			return Class.forName(className,false,ByteCode.class.getClassLoader()).getDeclaredMethods();
		}catch(ClassNotFoundException e)
		{
			return new Method[0];
		}
	}
	
	/**
	 * The class's methods, each in the form MethodInfo.toSimpleString gives.
	**/
	public static synchronized LinkedList<String> getMethods(String className)
	{
		LinkedList<String> ret=new LinkedList<String>();
		// a MethodInfo made here asks for this list itself: it gets the empty one
		if(listing)
			return ret;
		listing=true;
		try
		{
			for(Method m: methods(className))
				ret.add(new MethodInfo(m).toSimpleString());
		}finally
		{
			listing=false;
		}
		return ret;
	}
	
	/**
	 * A tree for each parameter of method number id; empty for id -1.
	**/
	public static LinkedList<TypeTree> getParameters(String className,int id)
	{
		LinkedList<TypeTree> ret=new LinkedList<TypeTree>();
		if(id<0)
			return ret;
		for(Type t: methods(className)[id].getGenericParameterTypes())
			ret.add(new TypeTree(t));
		return ret;
	}
	
	/**
	 * The tree of method number id's return type; null where there is none.
	**/
	public static TypeTree getRetVal(String className,int id)
	{
		if(id<0)
			return null;
		Method m=methods(className)[id];
		return m.getReturnType()==void.class?null:new TypeTree(m.getGenericReturnType());
	}
	
	/**
	 * Replaces every match of regex.
	**/
	public static String sed(String s,String regex,String replacement)
	{
		return s.replaceAll(regex,replacement);
	}
	
	/**
	 * Drops package and class qualifiers: "java.lang.Integer" gives "Integer".
	**/
	public static String unclassify(String s)
	{
		return sed(s,"[A-Za-z_$][\\w$]*\\.","");
	}
}

package ObreLio;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

/**
 * Information on a class
**/
public class ClassInfo
{
	private Class cl;
	
	public ClassInfo(Class cl)
	{
		this.cl=cl;
	}
	
	/**
	 * A class by its type name; the type arguments of a generic type ("a.B<c.D>") and a leading "class " are dropped.
	**/
	public ClassInfo(String typeName) throws ClassNotFoundException
	{
		this(Class.forName(ByteCode.sed(typeName,"^(class|interface) |<.*",""),false,ClassInfo.class.getClassLoader()));
	}
	
	/**
	 * Simple name, e.g. "int[]" or "LinkedList".
	**/
	public String name()
	{
		return cl.getSimpleName();
	}
	
	public boolean isArray()
	{
		return cl.isArray();
	}
	
	/**
	 * Class of the array's elements.
	**/
	public Class arrayType()
	{
		return cl.getComponentType();
	}
	
	/**
	 * Java name to cast an Object to this class: the box for a primitive.
	**/
	public String clstr()
	{
		if(cl.isPrimitive())
			return java.lang.invoke.MethodType.methodType(cl).wrap().returnType().getName();
		return cl.getCanonicalName();
	}
	
	/**
	 * Full name with "::" for ".", e.g. "_default::AddCI".
	**/
	public String fqcncs()
	{
		return ByteCode.sed(cl.getName(),"\\.","::");
	}
	
	/**
	 * The public methods the class itself declares.
	**/
	public LinkedList<Method> meth_here()
	{
		LinkedList<Method> ret=new LinkedList<Method>();
		for(Method m: cl.getDeclaredMethods())
			if(Modifier.isPublic(m.getModifiers()))
				ret.add(m);
		return ret;
	}
}

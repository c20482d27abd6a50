package ObreLio;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedList;

public class MethodInfo
{
	private Method m;
	private String name;
	private String[] params;
	/**
	 * Once set through setReturnValue, this overrides the return type derived by reflection.
	 */
	private ClassInfo retVal = null;
	
	/**
	 * Returns the class the Method is declared in
	 */
	public Class _class()
	{
		return m.getDeclaringClass();
	}
	
	/**
	 * Returns the Method
	 */
	public Method m()
	{
		return m;
	}
	
    public String name()
    {
    	return name;
    }
    
    public void setReturnValue(ClassInfo retVal)
    {
    	this.retVal = retVal;
    }
    
    public ClassInfo returns()
    {
    	if (retVal != null)
    		return retVal;
    	
    	// A declared return type of Object may come from a type variable, so its generic form is
    	// used instead. The result is null when ClassInfo cannot resolve that name.
    	Class retType = m.getReturnType();
    	// $H$ When getting the return value via reflection, the
    	// returnType 'Object' may stand for a generic type. In that case
    	// the generic type information is taken from getGenericReturnType().
    	if (!retType.equals(Object.class))
    	{
    		return new ClassInfo(retType);
    	}
    	else
    	{
    		try
    		{
    			// Appending "" turns the Type into its toString text.
    			return new ClassInfo(m.getGenericReturnType()+"");
    		}
    		catch (ClassNotFoundException e)
    		{
    			return null;
    		}
    	}
    }
	
    // $H$ Returns the unique index of this Method inside the class file 
    private int determineID()
    {
    	LinkedList<String> methods = ByteCode.getMethods(_class().getName());
    	String method = toSimpleString();
    	// Gives -1 when toSimpleString matches no entry from ByteCode.getMethods. The first match
    	// wins.
    	return methods.indexOf(method);
    }
    
    public String returnsT()
    {
    	// Falls back to the reflected return type name when ByteCode gives no tree.
    	TypeTree ret = 	ByteCode.getRetVal(_class().getName(), determineID());
    	return ret == null ? returns().name() : ret.toString();
    }
    
    public String[] params()
    {
        return params;
    }
    
    public Class[] getParams()
    {
    	return m.getParameterTypes();
    }
    
    public MethodInfo(Method method)
    {
    	m = method;
    	name = m.getName();
    	Type[] p = m.getGenericParameterTypes();
    	params = new String[p.length];

    	// determineID reads m through _class and toSimpleString, so m must be assigned first.
    	LinkedList<TypeTree> list = ByteCode.getParameters(_class().getName(),determineID());

    	for(int i=0;i<p.length;i++)
    	{
    		// A non-empty list from ByteCode is taken to hold one entry per parameter. Reflection
    		// names are used only when the list is empty.
    		if(list.size()>0)
    		{
    			params[i] = list.get(i).toString();
    		}
    		else
    		{
    			params[i] = Refl.printType(p[i]);
    		}
    	}
    }
    
	@Override
	public String toString()
	{
		StringBuffer ret = new StringBuffer();
		ret.append(modifiersToString());
		// Arrays print as element class name plus "[]", bypassing returnsT. A type variable
		// (returns() gives null) prints through returnsT.
		if (returns() != null && returns().isArray())
			ret.append(returns().arrayType().getName()+"[]");
		else
			ret.append(returnsT());
		// toString supplies the opening parenthesis, and paramsToString supplies the closing one.
		ret.append(" "+name+" (");
		ret.append(paramsToString());
		
    	return ret.toString();		
	}
	
	/**
	 * Example: params {"int", "String"} give "int arg0, String arg1)"; no params give ")".
	 */
	public String paramsToString()
	{
		StringBuffer ret = new StringBuffer();
		int i;
		for(i=0;i<params.length;i++)
			ret.append(params[i]+" arg"+i+(i==params.length-1?")":", "));
		if (i==0)
			ret.append(")");
		return ret.toString();
	}
	
	public boolean isStatic()
	{
		int mod = m.getModifiers();
		if((mod & Modifier.STATIC)!=0)
			return true;
		return false;
	}
	
	public String modifiersToString()
	{
		StringBuffer sb = new StringBuffer();
		// a method's varargs and bridge flags share the bits of transient and volatile
		int mod=m.getModifiers()&Modifier.methodModifiers();
		if ((mod & Modifier.PUBLIC)!=0)
			sb.append("public ");
		if ((mod & Modifier.PRIVATE)!=0)
			sb.append("private ");
		if ((mod & Modifier.PROTECTED)!=0)
			sb.append("protected ");
		if ((mod & Modifier.ABSTRACT)!=0)
			sb.append("abstract ");
		if ((mod & Modifier.STATIC)!=0)
			sb.append("static ");
		if ((mod & Modifier.FINAL)!=0)
			sb.append("final ");
		if ((mod & Modifier.TRANSIENT)!=0)
			sb.append("transient ");
		if ((mod & Modifier.VOLATILE)!=0)
			sb.append("volatile ");
		if ((mod & Modifier.NATIVE)!=0)
			sb.append("native ");
		if ((mod & Modifier.SYNCHRONIZED)!=0)
			sb.append("synchronized ");
		if ((mod & Modifier.INTERFACE)!=0)
			sb.append("interface ");

		return sb.toString();
	}
	
	/**
	 * Returns the annotations of a param.
	 * 
	 * @param i Index
	 */
	public Annotation[] getParamAnot(int i)
	{
		// An index outside the parameter range throws ArrayIndexOutOfBoundsException.
		Annotation[][] aa = m.getParameterAnnotations();
		return aa[i];
	}
	
	public <T extends Annotation> T anot(Class<T> klass)
	{
		return m.getAnnotation(klass);
	}

    /**
     * $H$ Returns the Method in a simplified readable format (no generics and
     * classnames). This is necessary two-fold: First, getting index information
     * from ByteCode.getMethods is neccessary, so we search for this Method. Second, it
     * looks nicer when printed out for humans...
     * 
     * @return   Simple Method string
     */
	public String toSimpleString()
	{
		// Every step here works on the text of Method.toString.
		String s = m.toString();
		s = ByteCode.sed(s, ",", ", ");
		s = ByteCode.sed(s, " arg[0-9]*", "");
		s = ByteCode.sed(s, "<.*?>", ""); // N.B. the question mark is used to i.e. not match two
		// occurrences as one
		// $D$ Remove any non-complete <>, e.g. TreeMap<K extends Comparable ...
		s = ByteCode.sed(s, "\\(", " ( ");
		s = ByteCode.sed(s, "\\)", ")"); // $D$: This is a dirty hack
		s = ByteCode.unclassify(s);
		s = ByteCode.sed(s, "\\( ", "(");
		s = ByteCode.sed(s, " \\) $", ")"); // $D$: same here
		s = ByteCode.sed(s, "\\) $", ")");
		s = ByteCode.sed(s, " throws.*", "");	
		return s;
	}
}

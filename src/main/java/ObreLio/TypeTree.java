package ObreLio;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * A type with its type arguments, e.g. LinkedList<Integer>.
**/
public class TypeTree
{
	private Class cl;
	private String name;
	private LinkedList<TypeTree> args=new LinkedList<TypeTree>();
	
	public TypeTree(Class cl)
	{
		this.cl=cl;
		name=cl.getSimpleName();
	}
	
	/**
	 * The tree of a generic type; a type variable or wildcard is kept by its name.
	**/
	public TypeTree(Type t)
	{
		if(t instanceof Class)
		{
			cl=(Class)t;
			name=cl.getSimpleName();
		}
		else if(t instanceof ParameterizedType)
		{
			ParameterizedType pt=(ParameterizedType)t;
			cl=(Class)pt.getRawType();
			name=cl.getSimpleName();
			for(Type arg: pt.getActualTypeArguments())
				args.add(new TypeTree(arg));
		}
		else if(t instanceof GenericArrayType)
		{
			TypeTree elem=new TypeTree(((GenericArrayType)t).getGenericComponentType());
			cl=java.lang.reflect.Array.newInstance(elem.cls(),0).getClass();
			name=elem+"[]";
		}
		else
		{
			cl=Object.class;
			name=t.getTypeName();
		}
	}
	
	/**
	 * The class at the root of the tree.
	**/
	public Class cls()
	{
		return cl;
	}
	
	@Override
	public String toString()
	{
		if(args.size()==0)
			return name;
		StringBuffer ret=new StringBuffer(name+"<");
		for(int i=0;i<args.size();i++)
			ret.append((i>0?", ":"")+args.get(i));
		return ret.append(">").toString();
	}
}

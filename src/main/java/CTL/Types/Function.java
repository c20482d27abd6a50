/*
 * Describes a method by its return type, name and parameter type strings, built from reflection
 * through MethodInfo, and writes those three fields in the same order that read expects them.
 * getFunctions walks the methods ClassInfo.meth_here gives for a class and keeps a Function for
 * each one not filtered out by name.
 */
package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import GarveTix.Strings;

import ObreLio.ClassInfo;
import ObreLio.MethodInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Container for function's definition
**/
public class Function implements Writable
{
	private String retType,name;
	private String[] paramTypes;
	
	/**
	 * Method names that getFunctions never reports.
	 */
	private static LinkedList<String> not = Strings.makeList(new String[]{
		"getBase","use","accept","peerID"
	});
	
	public Function(Method m)
	{
		this(new MethodInfo(m));
	}
	
	public Function(MethodInfo m)
	{
		name=m.name();
		// Falls back to the returnsT string when returns gives no type object.
		retType=m.returns()==null?m.returnsT():m.returns().name();
		paramTypes=m.params();
	}
	
	public String name()
	{
		return name;
	}
	
	@Override
	public String toString()
	{
		return retType+" "+name+" ("+Strings.join(", ",paramTypes)+");";
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		retType=in.readString();
		name=in.readString();
		paramTypes=in.readArray(String.class,null);
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.writeString(retType);
		out.writeString(name);
		out.writeArray(paramTypes);
	}
	
	public static LinkedList<Function> getFunctions(Class cl)
	{
		ClassInfo cinfo=new ClassInfo(cl);
		LinkedList<Function> ret=new LinkedList<Function>();
		for(Method m: cinfo.meth_here())
		{
			Function func=new Function(m);
			// Skips names listed in not and any name ending in _rr, so foo_rr is dropped while foo
			// is kept.
			if(not.indexOf(func.name())>-1||func.name().endsWith("_rr"))
				continue;
			ret.add(func);
		}
		
		return ret;
	}
}

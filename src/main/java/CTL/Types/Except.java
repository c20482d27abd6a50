/*
 * Carries an exception name across the serializer as a Measure, wrapping it in an AnyObj on the
 * wire and unwrapping it on read.
 */
package CTL.Types;

import CTL.CCompat.AnyObj;
import CTL.Measure;
import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Represent an exception that is to be transmited via Java Object Stream.
**/
public class Except extends Measure implements Writable
{
	private String name;
	
	public Except()
	{
		this("");
	}
	/**
	 * Constructor.
	**/
	public Except(String name)
	{
		// Null becomes the empty string, so toString, name and write never see null.
		this.name=name==null?"":name;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
	
	public String name()
	{
		return name;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		AnyObj data=new AnyObj();
		data.read(in);
		// A null value, as produced by writing an empty name, reads back as the empty string.
		name=data.value()==null?"":data.value().toString();
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		AnyObj data;
		// An empty name is written as a value-less AnyObj rather than one holding an empty string.
		if(name.equals(""))
			data=new AnyObj();
		else
			data=new AnyObj(name);
		data.write(out);
	}
}

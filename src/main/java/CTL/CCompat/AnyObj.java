/*
 * Wraps one value of any class that SerialIn and SerialOut handle, so it travels with its type:
 * write puts the class name and then the value, and read loads that class by name and reads a
 * value of it.
 */
package CTL.CCompat;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;
import CTL.Types.CTLException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * A value of any serializable type: its class name, then the value; "" alone for the empty one.
**/
public class AnyObj implements Writable
{
	private Object value;
	
	public AnyObj()
	{
		this(null);
	}
	
	public AnyObj(Object value)
	{
		this.value=value;
	}
	
	public Object value()
	{
		return value;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		String type=in.readString();
		// Class.forName must find the written class in this program; for example,
		// "java.lang.Integer" makes serialRead take four bytes as an int.
		value=type.equals("")?null:in.serialRead(Class.forName(type));
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		// A null value writes only the empty name, which read turns back into null.
		if(value==null)
		{
			out.writeString("");
			return;
		}
		out.writeString(value.getClass().getName());
		out.serialWrite(value);
	}
}

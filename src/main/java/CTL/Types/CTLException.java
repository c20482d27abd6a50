package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Represent an exception that is to be transmited via Java Object Stream.
**/
public class CTLException extends Exception
{
	public final static long serialVersionUID=1337L;
	
	/** Exception message **/
	String msg;
	/**
	 * Constructor.
	**/
	public CTLException(String msg)
	{
		this.msg=msg;
	}
	
	@Override
	public String getMessage()
	{
		return msg;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		msg=in.readString();
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.writeString(msg);
	}
}

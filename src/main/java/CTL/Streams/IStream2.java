/*
 * Collects serialized values in an in-memory byte buffer: write appends one value through
 * serialWrite, and toByteArray returns everything written so far, ready to become part of a
 * message body.
 */
package CTL.Streams;

import CTL.Serialize.SerialOut;
import CTL.Types.CTLException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * In-memory SerialOut: the argument or result part of a message.
**/
public class IStream2 extends SerialOut
{
	public IStream2()
	{
		super(new ByteArrayOutputStream());
	}
	
	public void write(Object value) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		serialWrite(value);
	}
	
	public byte[] toByteArray()
	{
		// The cast holds because the constructor always passes a ByteArrayOutputStream.
		return ((ByteArrayOutputStream)out).toByteArray();
	}
}

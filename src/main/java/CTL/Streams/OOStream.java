package CTL.Streams;

import CTL.Serialize.SerialOut;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SerialOut on an output stream (a socket, a pipe).
**/
public class OOStream extends SerialOut
{
	public OOStream(OutputStream out)
	{
		super(new BufferedOutputStream(out));
	}
	
	public void flush() throws IOException
	{
		out.flush();
	}
}

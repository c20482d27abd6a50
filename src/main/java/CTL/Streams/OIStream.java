package CTL.Streams;

import CTL.Serialize.SerialIn;

import java.io.InputStream;

/**
 * SerialIn on an input stream (a socket, a pipe, a message body).
**/
public class OIStream extends SerialIn
{
	public OIStream(InputStream in)
	{
		super(in);
	}
}

/*
 * Identifies a peer by host address and port, and serializes as the host's own serialized form
 * followed by the port as a four-byte int.
 */
package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * A peer: host and port.
**/
public class PeerID implements Writable
{
	private IPaddr host;
	private int port;
	
	public PeerID(IPaddr host,int port)
	{
		this.host=host;
		this.port=port;
	}
	
	public IPaddr host()
	{
		return host;
	}
	
	public int port()
	{
		return port;
	}
	
	@Override
	public String toString()
	{
		return host+":"+port;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		// Reads in the same order that write uses, host first and then port, or the fields would
		// take each other's bytes.
		host=in.serialRead(IPaddr.class);
		port=in.readInt();
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.serialWrite(host);
		out.writeInt(port);
	}
}

/*
 * Names one object by its numeric ID and the group that holds it, and can be sent over a stream.
 * write puts the ID first and then the group, and read takes them back in that same order, so the
 * two methods must keep matching.
 */
package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Points to an object of a group: where an answer goes, or where a made object lives.
**/
public class rPointer implements Writable
{
	private long objID;
	private GroupInfo grp;
	
	public rPointer(long objID,GroupInfo grp)
	{
		this.objID=objID;
		this.grp=grp;
	}
	
	public long objID()
	{
		return objID;
	}
	
	public PeerID peerID()
	{
		return grp.pid();
	}
	
	@Override
	public String toString()
	{
		return objID+"@"+grp;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		objID=in.readLong();
		grp=in.serialRead(GroupInfo.class);
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.writeLong(objID);
		out.serialWrite(grp);
	}
}

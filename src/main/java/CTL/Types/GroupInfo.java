/*
 * Identifies a group by the PeerID of its host and an object id, plus a wantTerm flag that starts
 * true and is changed only by read. The read and write methods handle the three fields in the same
 * order, so the pair must stay in step.
 */
package CTL.Types;

import CTL.Env;
import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Group information (cluster of hosts)**/
public class GroupInfo implements Writable
{
	private PeerID pid;
	private long objID;
	private boolean wantTerm=true;
	
	public GroupInfo(PeerID pid,long objID)
	{
		this.pid=pid;
		this.objID=objID;
		// Logging is skipped for a null pid, but toString, host and port still dereference pid and
		// need it non-null.
		if(pid!=null)Env.log.msg(7,"GroupInfo port set to "+pid.port()+".");
	}
	
	@Override
	public String toString()
	{
		return pid.toString();
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		pid=in.serialRead(PeerID.class);
		objID=in.serialRead(Long.class);
		wantTerm=in.serialRead(Boolean.class);
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.serialWrite(pid);
		out.serialWrite(objID);
		out.serialWrite(wantTerm);
	}
	
	public IPaddr host()
	{
		return pid.host();
	}
	
	public int port()
	{
		return pid.port();
	}
	
	public PeerID pid()
	{
		return pid;
	}
	
	public long id()
	{
		return objID;
	}
}

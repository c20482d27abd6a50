package CTL.Types;

import CTL.Measure;
import CTL.Remote;
import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteOrder;

/**
 * Object Header to cross the network
**/
public class Header extends Measure implements Writable
{
	private long size;
	private int tag;
	private PeerID pid;
	private int logID;
	private boolean needSwap=false;
	
	
	/**
	 * Creates a new Header.
	 * @param size       size of the following object. 
	 * @param tag        message type
	 * @param pid        destination peer (host and port)
	 * @param logID      logger session id
	**/
	public Header(long size,int tag,PeerID pid,int logID)
	{
		this.size=size;
		this.tag=tag;
		this.pid=pid;
		this.logID=logID;
	}
	public Header(long size,int tag,IPaddr host,int port,int logID)
	{
		this(size,tag,new PeerID(host,port),logID);
	}
	public Header(long size,int tag,GroupInfo grp)
	{
		this(size,tag,grp==null?null:grp.pid(),-1);
	}
	
	/**
	 * Empty constructor for Serializer.
	**/
	public Header()
	{
		this(0,0,new PeerID(new IPaddr(),0),-1);
	}
	
	@Override
	public String toString()
	{
		return size+" "+Remote.parseMType(tag)+" "+logID+"@"+pid;
	}
	
	public void setSize(long size)
	{
		this.size=size;
	}
	public long getSize()
	{
		return size;
	}
	public PeerID pid()
	{
		return pid;
	}
	public int tag()
	{
		return tag;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, InvocationTargetException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		in.changeEndianess(ByteOrder.BIG_ENDIAN);
		short order=in.readShort();
		// a byte order marker read as greater than 1 means the sender is little endian
		if(order>1)
		{
			in.changeEndianess(ByteOrder.LITTLE_ENDIAN);
			needSwap=true;
		}
		size=in.readLong();
		tag=in.readInt();
		pid=in.serialRead(PeerID.class);
		logID=in.readInt();
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		out.writeShort((short)1);
		out.writeLong(size);
		out.writeInt(tag);
		out.serialWrite(pid);
		out.writeInt(logID);
	}
	/**
	 * Do we need to swap the byte order in Serial{In,Out} classes?
	**/
	public boolean needSwap()
	{
		return needSwap;
	}
	
}

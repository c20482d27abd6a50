package CTL;

import CTL.Types.PeerID;

/**
 * Base of every CI (the client of a component).
**/
public abstract class RI
{
	/** this program's PeerID **/
	protected static PeerID home=Env.env.grp.myInfo().pid();
	/** the process calls go to **/
	protected static CTL.Process proc=null;
	
	private long objID=-1;
	private PeerID pid=home;
	
	/**
	 * The class this CI serves.
	**/
	public abstract String getBase();
	
	public PeerID peerID()
	{
		return pid;
	}
	
	public long objID()
	{
		return objID;
	}
	
	public void setObjID(long objID)
	{
		this.objID=objID;
	}
	
	public void setPeerID(PeerID pid)
	{
		this.pid=pid;
	}
}

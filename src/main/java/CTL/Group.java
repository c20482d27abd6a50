package CTL;

import CTL.Comm.Communicator;
import CTL.Streams.OIStream;
import CTL.Types.Except;
import CTL.Types.FID;
import CTL.Types.GroupInfo;
import CTL.Types.Header;
import CTL.Types.IPaddr;
import CTL.Types.PeerID;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

/**
 * A group: serves the components of this program to its peers, and takes the answers to the calls
 * this program makes.
**/
public class Group
{
	private GroupInfo info;
	private ServerSocket server=null;
	/** the accept method of each CI that serves, by the CI's simple name and by its base **/
	private HashMap<String,Method> byName=null,byBase;
	
	/**
	 * The group of a program that serves nothing.
	**/
	Group()
	{
		info=new GroupInfo(new PeerID(new IPaddr(),0),0);
	}
	
	/**
	 * A group listening on port (0: a free one).
	 * @param logName  the log's name, null for standard error
	**/
	public Group(String host,int port,long id,int logLevel,int linkage,String logName) throws IOException
	{
		Env.log.setLevel(logLevel);
		if(logName!=null)
			Env.newLogger(logName);
		server=new ServerSocket(port);
		info=new GroupInfo(new PeerID(new IPaddr(InetAddress.getByName(host)),server.getLocalPort()),id);
		Env.env.grp=this;
	}
	
	/**
	 * A group that serves the one peer on standard input and output (a program started for a pipe
	 * location).
	**/
	public Group(String[] args)
	{
		this();
		Env.env.grp=this;
	}
	
	public GroupInfo myInfo()
	{
		return info;
	}
	
	/**
	 * Listening: prints the port, then serves each connection in its own thread. Else serves
	 * standard input and output until they end.
	**/
	public void run() throws IOException
	{
		if(server==null)
		{
			Communicator c=new Communicator(new FileInputStream(FileDescriptor.in),new FileOutputStream(FileDescriptor.out),info.pid());
			c.serve(Env.env.addComm(c));
			return;
		}
		System.out.println(server.getLocalPort());
		System.out.flush();
		while(true)
		{
			Communicator c=new Communicator(server.accept());
			int id=Env.env.addComm(c);
			Env.log.msg(2,"Connection "+id+" from "+c.pid()+".");
			c.start(id);
		}
	}
	
	/**
	 * Handles a message that came on connection id: an answer fills its rResult; a call goes to the
	 * static accept of the CI named by the constructor's FID, or of the CI whose base is the class
	 * of the object called.
	**/
	public void handle(int id,Header head,OIStream in)
	{
		try
		{
			long objID=in.readLong();
			if(head.tag()==Remote.ANSWER)
			{
				Except ex=in.serialRead(Except.class);
				if(!ex.name().equals(""))
					Env.log.msg(2,"Answer for result "+objID+" carries "+ex+".");
				((rResult)Env.map.getObj((int)objID)).read(in);
				return;
			}
			FID fid=in.serialRead(FID.class);
			Object obj=objID==0?null:Env.map.getObj((int)objID);
			Env.log.msg(2,"Call "+fid+" for "+(obj==null?"":obj.getClass().getName()+" ")+"object "+objID+" on connection "+id+".");
			Method accept=acceptFor(objID==0?fid.name().split(":")[0]:null,obj);
			if(accept==null)
			{
				Env.log.msg(2,"Could not serve "+fid+" for object "+objID+": "+(objID!=0&&obj==null?"no such object.":"no CI serves it."));
				return;
			}
			accept.invoke(null,in,head,objID,fid,id,Env.env);
		}catch(Exception e)
		{
			Throwable t=e instanceof InvocationTargetException?e.getCause():e;
			Env.log.msg(2,"Could not serve "+head+" on connection "+id+": "+t);
		}
	}
	
	/**
	 * The accept of the CI called name (or nameCI), or of the CI whose base is obj's class.
	**/
	private synchronized Method acceptFor(String name,Object obj)
	{
		if(byName==null)
		{
			byName=new HashMap<String,Method>();
			byBase=new HashMap<String,Method>();
			for(String ci: ToolBase.findCIs())
			{
				try
				{
					Class cl=Class.forName(ci);
					Method m=cl.getDeclaredMethod("accept",OIStream.class,Header.class,long.class,FID.class,int.class,Env.class);
					String base=((RI)cl.getConstructor(Object.class).newInstance((Object)null)).getBase();
					byName.put(cl.getSimpleName(),m);
					byBase.put(base,m);
				}catch(Exception e)
				{
					// a CI without a server half
				}
			}
		}
		if(name!=null)
			return byName.containsKey(name)?byName.get(name):byName.get(name+"CI");
		return obj==null?null:byBase.get(obj.getClass().getName());
	}
}

package CTL.Comm;

import CTL.Env;
import CTL.Streams.OIStream;
import CTL.Streams.OOStream;
import CTL.Types.Header;
import CTL.Types.IPaddr;
import CTL.Types.PeerID;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One connection (a socket or a pair of streams): sends whole messages, and reads them in a thread
 * of its own, handing each on to this program's group.
**/
public class Communicator
{
	private OIStream in;
	private OOStream out;
	private PeerID pid;
	private volatile boolean alive=true;
	
	public Communicator(Socket sock) throws IOException
	{
		this(sock.getInputStream(),sock.getOutputStream(),new PeerID(new IPaddr(sock.getInetAddress()),sock.getPort()));
	}
	
	public Communicator(InputStream in,OutputStream out,PeerID pid)
	{
		this.in=new OIStream(in);
		this.out=new OOStream(out);
		this.pid=pid;
	}
	
	/**
	 * The peer.
	**/
	public PeerID pid()
	{
		return pid;
	}
	
	public boolean isAlive()
	{
		return alive;
	}
	
	/**
	 * Sends a message: the header, its size set to the body's length, and the body.
	**/
	public synchronized void send(Header head,byte[] body) throws IOException, IllegalAccessException, java.lang.reflect.InvocationTargetException, CTL.Types.CTLException
	{
		head.setSize(body.length);
		head.write(out);
		out.writeRaw(body);
		out.flush();
	}
	
	/**
	 * Reads messages in a new thread, this connection being comm[id].
	**/
	public void start(final int id)
	{
		Thread t=new Thread(){public void run(){serve(id);}};
		t.setDaemon(true);
		t.start();
	}
	
	/**
	 * Reads messages until the connection ends, this connection being comm[id].
	**/
	public void serve(int id)
	{
		try
		{
			while(true)
			{
				Header head=in.serialRead(Header.class);
				OIStream body=new OIStream(new java.io.ByteArrayInputStream(in.readRaw((int)head.getSize())));
				if(head.needSwap())
					body.changeEndianess(java.nio.ByteOrder.LITTLE_ENDIAN);
				Env.env.grp.handle(id,head,body);
			}
		}catch(EOFException e)
		{
			Env.log.msg(2,"Connection "+id+" to "+pid+" ended.");
		}catch(Exception e)
		{
			Env.log.msg(2,"Connection "+id+" to "+pid+" failed: "+e);
		}
		alive=false;
	}
}

package CTL;

import CTL.Comm.Communicator;
import CTL.Comm.SSHv2;
import CTL.Types.IPaddr;
import CTL.Types.Location;
import CTL.Types.PeerID;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Where a component runs: in this program (lib, shared library), or on a group reached through a
 * connection (dmn: a running group; tcp and pipe: a group this process starts over SSH, which ends
 * with the connection).
**/
public class Process
{
	private Location loc;
	private Communicator comm=null;
	private int id=-1;
	
	/**
	 * Connects to the group of the location; throws the error when that fails.
	**/
	public Process(Location loc)
	{
		this.loc=loc;
		try
		{
			if(loc.linkage()==Location.DMN)
				connect(new Communicator(new Socket(loc.host(),loc.port())));
			else if(loc.linkage()==Location.TCP||loc.linkage()==Location.PIPE)
				ssh(loc.linkage()==Location.PIPE);
		}catch(Exception e)
		{
			throw new RuntimeException("Could not reach "+loc.host()+": "+e,e);
		}
	}
	
	/**
	 * Logs in to the host and runs "path/cmd pipe", to talk over the channel, or "path/cmd 0", which
	 * prints the port of the group it starts; its output goes to standard error.
	**/
	private void ssh(boolean pipe) throws Exception
	{
		JSch jsch=new JSch();
		if(!loc.hasPassword()&&SSHv2.hasPrivateKey())
		{
			for(String key: SSHv2.KEYS)
			{
				File file=new File(System.getProperty("user.home"),".ssh/"+key);
				if(file.isFile())
					jsch.addIdentity(file.getPath());
			}
		}
		Session sess=jsch.getSession(loc.user,loc.host(),loc.port());
		loc.setPassword(sess);
		sess.setConfig("StrictHostKeyChecking","no");
		sess.setDaemonThread(true);
		sess.connect();
		ChannelExec chan=(ChannelExec)sess.openChannel("exec");
		chan.setCommand(loc.path()+"/"+loc.cmd()+(pipe?" pipe":" 0"));
		chan.setErrStream(System.err,true);
		// with a terminal, the group is hung up when the connection ends
		chan.setPty(!pipe);
		InputStream in=chan.getInputStream();
		chan.connect();
		if(pipe)
		{
			connect(new Communicator(in,chan.getOutputStream(),new PeerID(new IPaddr(loc.host()),0)));
			return;
		}
		BufferedReader out=new BufferedReader(new InputStreamReader(in));
		int port=-1;
		String line;
		while(port<0&&(line=out.readLine())!=null)
			port=RUtil.tryInt(line);
		if(port<0)
			throw new IOException(loc.path()+"/"+loc.cmd()+" printed no port.");
		Thread log=new Thread(()->out.lines().forEach(System.err::println));
		log.setDaemon(true);
		log.start();
		connect(new Communicator(new Socket(loc.host(),port)));
	}
	
	private void connect(Communicator c)
	{
		comm=c;
		id=Env.env.addComm(c);
		c.start(id);
	}
	
	public Location loc()
	{
		return loc;
	}
	
	public Env getEnv()
	{
		return Env.env;
	}
	
	/**
	 * The index of this process's connection in Env.comm; -1 for none.
	**/
	public int ID()
	{
		return id;
	}
	
	public boolean isAlive()
	{
		return comm==null||comm.isAlive();
	}
	
	@Override
	public String toString()
	{
		return loc.toString();
	}
}

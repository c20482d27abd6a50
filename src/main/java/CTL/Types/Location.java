package CTL.Types;

import CTL.Comm.SSHv2;
import CTL.Env;
import CTL.Password;
import CTL.RUtil;
import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represent a location of execution unit.
**/
public class Location implements Writable
{
	public final static int FILE=0;
	public final static int SERIAL=1;
	public final static int MPI=2;
	public final static int LAM=3;
	public final static int PVM=4;
	public final static int THREAD=5;
	public final static int TCP=6;
	public final static int LIB=7;
	public final static int DMN=8;
	public final static int SSH=9;
	public final static int PIPE=10;
	public final static int UNDEF=63;
	public final static int HTTP=80;
	public final static int CLIB=81;
	
	protected String cmd,path,host;
	protected int port=-1;
	public String user;
	private String pass;
	protected int linkage;
	
	/**
	 * get type of linkage
	**/
	public int linkage()
	{
		return linkage;
	}
	
	/**
	 * convert linkage (code) to String (description)
	**/
	public static String linkage2str(int linkage)
	{
		switch(linkage)
		{
			case FILE: return "file";
			case SERIAL: return "serial";
			case MPI: return "mpi";
			case LAM: return "lam";
			case PVM: return "pvm";
			case THREAD: return "thread";
			case TCP: return "tcp";
			case LIB: return "lib";
			case DMN: return "dmn";
			case SSH: return "ssh";
			case PIPE: return "pipe";
			case HTTP: return "http";
			case CLIB: return "lib";
			default: return "undef";
		}
	}
	
	/**
	 * get the object's filename
	**/
	public String cmd()
	{
		return cmd;
	}
	
	/**
	 * get the object's path
	**/
	public String path()
	{
		return path;
	}
	
	public boolean hasPassword()
	{
		return pass!=null;
	}
	
	public void setPassword(Session sess)
	{
		if(hasPassword())
		{
			sess.setPassword(pass);
		}
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		String loc=in.readString();
		setFromString(loc);
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException
	{
		out.writeString(toString());
	}
	
	/**
	 * make a location based on LOGIN, PASS, and given hosts & ports
	**/
	public Location(String cmd,String path,String host,int port,String user,String pass,int linkage)
	{
		this.cmd=cmd;
		this.path=path;
		this.host=host;
		this.port=port;
		this.user=user;
		this.pass=pass;
		this.linkage=linkage;
	}
	
	/**
	 * make a location based on LOGIN, PASS, and given hosts (default: port=22)
	**/
	public Location(String cmd,String path,String host,String user,String pass,int linkage)
	{
		this(cmd,path,host,22,user,pass,linkage);
	}
	
	/**
	 * make a location based on LOGIN, PASS, and given hosts (default: port=22)
	**/
	public Location(String cmd,String path,String host,String user,String pass)
	{
		this(cmd,path,host,22,user,pass,TCP);
	}
	
	/**
	 * make a location with user's password (based on LOGIN)
	**/
	public Location(String cmd,String path,String host,String user,int linkage)
	{
		this(cmd,path,host,22,user,Password.prompt(),linkage);
	}
	
	/**
	 * make a location from host, port and linkage
	**/
	public Location(String host,int port,int linkage)
	{
		this(null,null,host,port,null,null,linkage);
	}
	
	/**
	 * Make a location from String loc.
	**/
	public Location(String loc)
	{
		this(null,null,null,0,null,null,UNDEF);
		setFromString(loc);
	}
	
	/**
	 * Is this the local location?
	**/
	public boolean isLocal()
	{
		return linkage==LIB;
	}
	
	/**
	 * (re)set the values from String.
	**/
	public void setFromString(String loc)
	{
		// if loc is empty then leave
		if(loc.equals("")||loc.equals("undef"))return;
		
		// lib/clib format can be done simple way
		if(loc.startsWith("lib"))
		{
			linkage=LIB;
			return;
		}
		else if(loc.endsWith("lib"))
		{
			linkage=CLIB;
			// read the path
			Pattern p=Pattern.compile(" ");
			String[] parts=p.split(loc);
			path=parts[0];
			
			return;
		}
		
		// split the location by linkage:
		Pattern p=Pattern.compile(" ");
		String[] parts=p.split(loc);
		
		// get the format
		String linktype="";
		
		if(parts.length>1)
		{
			linktype=parts[parts.length-1];
		}
		
		// get hosts and command
		parts[0]=loc.substring(0,loc.length()-linktype.length()-1);
		
		if(linktype.equals("dmn"))
		{
			p=Pattern.compile(":");
			String[] fields=p.split(parts[0]);
			host=fields[0];
			port=Integer.parseInt(fields[1]);
			
			linkage=DMN;
		}
		else if(linktype.equals("tcp")||linktype.equals("pipe"))
		{
			if(linktype.equals("tcp"))linkage=TCP;
			else linkage=PIPE;
			
			// split user login&host, path and cmd
			
			// check for login&pass
			p=Pattern.compile("@");
			Matcher m=p.matcher(parts[0]);
			if(m.find())
			{
				String[] credentials=p.split(parts[0]);
				parts[0]=credentials[1];
				
				p=Pattern.compile(":");
				credentials=p.split(credentials[0]);
				
				user=credentials[0];
				if(credentials.length>1)pass=credentials[1];
				else if(!SSHv2.hasPrivateKey())pass=Password.prompt();
			}
			
			// get host & check for specified port
			p=Pattern.compile(":");
			String[] fields=p.split(parts[0]);
			
			host=fields[0];
			port=22;
			// a port may follow the host: host:port:/path/cmd
			boolean hasPort=fields.length>2&&RUtil.tryInt(fields[1])>=0;
			if(hasPort)port=RUtil.tryInt(fields[1]);
			
			p=Pattern.compile("/");
			if(fields.length==1)
			{
				throw new RuntimeException("Could not parse location string '"+loc+"'.");
			}
			
			fields[1]=parts[0].substring(fields[0].length()+1+(hasPort?fields[1].length()+1:0),parts[0].length());
			parts=p.split(fields[1]);
			
			path="";
			
			if(parts.length>1)path+=parts[0];
			for(int i=1;i<parts.length-1;i++)path+="/"+parts[i];
			cmd=parts[parts.length-1];
		}
		else
			throw new RuntimeException("Could not parse location string '"+loc+"'.");
	}
	
	/**
	 * convert resource to String
	**/
	public String toString()
	{
		StringBuffer ret=new StringBuffer();
		if(user!=null)
		{
			ret.append(user);
			if(pass!=null)ret.append(":"+pass);
			ret.append("@");
		}
		if(host!=null)ret.append(host);
		if(linkage==DMN)ret.append(":"+port+" ");
		else if((linkage==TCP||linkage==PIPE)&&port!=22)ret.append(":"+port);
		if(path!=null)
		{
			ret.append((host!=null?":":"")+path);
			if(cmd!=null)ret.append("/"+cmd);
			ret.append(" ");
		}
		ret.append(linkage2str(linkage));
		return ret.toString();
	}
	
	/**
	 * get the node's hostname/IP
	**/
	public String host()
	{
		return host;
	}
	
	/**
	 * get the node's port
	**/
	public int port()
	{
		return port;
	}
	/**
	 * Parse file with resources.
	**/
	public static LinkedList<Location> parseFile(String fname)
	{
		try
		{
			return parseFile(new File(fname));
		}catch(IOException e)
		{
			System.out.println(System.getenv("PWD")+"/locs.txt: No such file or directory");
			Env.log.msg(2,"No resources found in '"+fname+"'.");
			Env.log.msg(5,"CWD: "+System.getenv("PWD"));
			return null;
		}
	}
	public static LinkedList<Location> parseFile(File file) throws IOException
	{
		LinkedList<Location> list=new LinkedList<Location>();
		BufferedReader buf=new BufferedReader(new FileReader(file));
		try
		{
			while(buf.ready())
			{
				String line=buf.readLine();
				if(!line.equals("")&&line.charAt(0)!='#')
				{
					list.add(new Location(line));
				}
			}
		}finally
		{
			buf.close();
		}
		if(list.size()==0)
		{
			System.err.println("No resources found in "+file.getName()+".");
			System.exit(4);
		}
		return list;
	}

	public boolean pathExists()
	{
		File f=new File(path);
		return f.exists();
	}
}

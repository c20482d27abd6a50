package CTL;

import CTL.Comm.Communicator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The environment of this program: its log, its objects, its connections and its group.
**/
public class Env
{
	/**
	 * Writes the messages whose level is at most the log level.
	**/
	public static class Log
	{
		private PrintStream out;
		private int level;
		
		public Log(PrintStream out,int level)
		{
			this.out=out;
			this.level=level;
		}
		
		public void setLevel(int level)
		{
			this.level=level;
		}
		
		public void msg(int level,String text)
		{
			if(level<=this.level)
			{
				out.println(text);
				out.flush();
			}
		}
	}
	
	/**
	 * The objects of this program by id, from 1 up (0 means "construct").
	**/
	public static class ObjMap
	{
		private AtomicInteger last=new AtomicInteger();
		private ConcurrentHashMap<Integer,Object> objs=new ConcurrentHashMap<Integer,Object>();
		
		/**
		 * Makes an object with ctor (null args: the empty constructor) and returns its id.
		**/
		public long createObj(Constructor ctor,Object[] args) throws InstantiationException, IllegalAccessException, InvocationTargetException
		{
			Object obj=ctor.newInstance(args);
			int id=last.incrementAndGet();
			objs.put(id,obj);
			return id;
		}
		
		/**
		 * The object with that id, or null.
		**/
		public Object getObj(int id)
		{
			return objs.get(id);
		}
	}
	
	/** standard error, since a pipe group's standard output carries messages **/
	public static Log log=new Log(System.err,1);
	public static ObjMap map=new ObjMap();
	/** the one Env of this program **/
	public final static Env env=new Env();
	
	/** one connection a peer; Process.ID() and accept's id index it **/
	public Communicator[] comm=new Communicator[0];
	/** this program's group **/
	public Group grp=new Group();
	
	/**
	 * The log then goes to name.log.
	**/
	public static void newLogger(String name) throws IOException
	{
		log=new Log(new PrintStream(new FileOutputStream(name+".log"),true),log.level);
	}
	
	/**
	 * Adds a connection and returns its index in comm.
	**/
	public synchronized int addComm(Communicator c)
	{
		comm=Arrays.copyOf(comm,comm.length+1);
		comm[comm.length-1]=c;
		return comm.length-1;
	}
}

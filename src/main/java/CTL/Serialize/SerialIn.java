package CTL.Serialize;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import ObreLio.TypeTree;

/**
 * Reads the values that SerialOut writes, big-endian unless changeEndianess says otherwise.
**/
public class SerialIn
{
	protected InputStream in;
	private ByteOrder order=ByteOrder.BIG_ENDIAN;
	
	public SerialIn(InputStream in)
	{
		this.in=in;
	}
	
	public void changeEndianess(ByteOrder order)
	{
		this.order=order;
	}
	
	/**
	 * Reads exactly n bytes.
	**/
	public byte[] readRaw(int n) throws IOException
	{
		byte[] data=new byte[n];
		for(int off=0;off<n;)
		{
			int got=in.read(data,off,n-off);
			if(got<0)
				throw new EOFException();
			off+=got;
		}
		return data;
	}
	
	private ByteBuffer buf(int n) throws IOException
	{
		return ByteBuffer.wrap(readRaw(n)).order(order);
	}
	
	public byte readByte() throws IOException
	{
		return readRaw(1)[0];
	}
	
	public short readShort() throws IOException
	{
		return buf(2).getShort();
	}
	
	public int readInt() throws IOException
	{
		return buf(4).getInt();
	}
	
	public long readLong() throws IOException
	{
		return buf(8).getLong();
	}
	
	public float readFloat() throws IOException
	{
		return buf(4).getFloat();
	}
	
	public double readDouble() throws IOException
	{
		return buf(8).getDouble();
	}
	
	public String readString() throws IOException
	{
		return new String(readRaw(readInt()),StandardCharsets.UTF_8);
	}
	
	/**
	 * Reads a value of the given class as SerialOut.serialWrite wrote it. A Writable is made, then
	 * its read is called; an array comes back as a real array of its element type.
	**/
	@SuppressWarnings("unchecked")
	public <T> T serialRead(Class<T> cl) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object ret;
		if(cl==Integer.class||cl==int.class)
			ret=readInt();
		else if(cl==Long.class||cl==long.class)
			ret=readLong();
		else if(cl==Short.class||cl==short.class)
			ret=readShort();
		else if(cl==Byte.class||cl==byte.class)
			ret=readByte();
		else if(cl==Float.class||cl==float.class)
			ret=readFloat();
		else if(cl==Double.class||cl==double.class)
			ret=readDouble();
		else if(cl==Boolean.class||cl==boolean.class)
			ret=readByte()!=0;
		else if(cl==Character.class||cl==char.class)
			ret=(char)readShort();
		else if(cl==String.class)
			ret=readString();
		else if(cl==Void.class)
			ret=null;
		else if(cl.isArray())
			ret=array(cl.getComponentType(),null);
		else if(Writable.class.isAssignableFrom(cl))
		{
			Writable w=(Writable)make(cl);
			w.read(this);
			ret=w;
		}
		else
			throw new IOException("Can not read "+cl.getName()+".");
		return (T)ret;
	}
	
	/**
	 * Reads a length, then that many elements, into a real array.
	**/
	@SuppressWarnings("unchecked")
	public <T> T[] readArray(Class<T> cl,TypeTree tree) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		return (T[])array(cl,tree);
	}
	
	private Object array(Class cl,TypeTree tree) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object[] tmp=__readArray(cl,tree,readInt());
		Object ret=Array.newInstance(cl,tmp.length);
		for(int i=0;i<tmp.length;i++)
			Array.set(ret,i,tmp[i]);
		return ret;
	}
	
	/**
	 * Reads n elements, boxed.
	**/
	public Object[] __readArray(Class cl,TypeTree tree,int n) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object[] ret=new Object[n];
		for(int i=0;i<n;i++)
			ret[i]=serialRead(cl);
		return ret;
	}
	
	/**
	 * Makes an object to read into: by its empty constructor, else by the first constructor that
	 * takes blank values ("" for a String, 0, null), else without a constructor.
	**/
	private static Object make(Class cl) throws InstantiationException
	{
		Constructor[] ctors=cl.getDeclaredConstructors();
		Arrays.sort(ctors,Comparator.comparingInt(Constructor::getParameterCount));
		for(Constructor c: ctors)
		{
			Class[] types=c.getParameterTypes();
			Object[] args=new Object[types.length];
			for(int i=0;i<types.length;i++)
			{
				if(types[i]==String.class)
					args[i]="";
				else if(types[i].isPrimitive())
					args[i]=Array.get(Array.newInstance(types[i],1),0);
			}
			try
			{
				c.setAccessible(true);
				return c.newInstance(args);
			}catch(Exception e)
			{
				// try the next one
			}
		}
		try
		{
			return sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(cl,Object.class.getDeclaredConstructor()).newInstance();
		}catch(Exception e)
		{
			throw new InstantiationException("Can not make "+cl.getName()+": "+e);
		}
	}
}

package CTL.Serialize;

import CTL.Types.CTLException;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Writes values to a stream, big-endian; SerialIn reads them back.
**/
public class SerialOut
{
	protected OutputStream out;
	
	public SerialOut(OutputStream out)
	{
		this.out=out;
	}
	
	private ByteBuffer buf(int n)
	{
		return ByteBuffer.allocate(n);
	}
	
	/**
	 * Writes the bytes as they are.
	**/
	public void writeRaw(byte[] data) throws IOException
	{
		out.write(data);
	}
	
	public void writeByte(byte b) throws IOException
	{
		out.write(b);
	}
	
	public void writeShort(short s) throws IOException
	{
		writeRaw(buf(2).putShort(s).array());
	}
	
	public void writeInt(int i) throws IOException
	{
		writeRaw(buf(4).putInt(i).array());
	}
	
	public void writeLong(long l) throws IOException
	{
		writeRaw(buf(8).putLong(l).array());
	}
	
	public void writeFloat(float f) throws IOException
	{
		writeRaw(buf(4).putFloat(f).array());
	}
	
	public void writeDouble(double d) throws IOException
	{
		writeRaw(buf(8).putDouble(d).array());
	}
	
	/**
	 * The length of the UTF-8 bytes, then the bytes.
	**/
	public void writeString(String s) throws IOException
	{
		byte[] data=s.getBytes(StandardCharsets.UTF_8);
		writeInt(data.length);
		writeRaw(data);
	}
	
	/**
	 * Writes a boxed number, Boolean, Character, String, array (its length, then its elements) or
	 * Writable.
	**/
	public void serialWrite(Object o) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		if(o instanceof Writable)
			((Writable)o).write(this);
		else if(o instanceof Integer)
			writeInt((Integer)o);
		else if(o instanceof Long)
			writeLong((Long)o);
		else if(o instanceof Short)
			writeShort((Short)o);
		else if(o instanceof Byte)
			writeByte((Byte)o);
		else if(o instanceof Float)
			writeFloat((Float)o);
		else if(o instanceof Double)
			writeDouble((Double)o);
		else if(o instanceof Boolean)
			writeByte((byte)((Boolean)o?1:0));
		else if(o instanceof Character)
			writeShort((short)((Character)o).charValue());
		else if(o instanceof String)
			writeString((String)o);
		else if(o!=null&&o.getClass().isArray())
		{
			writeInt(Array.getLength(o));
			__writeArray(o);
		}
		else
			throw new CTLException("Can not serialize "+(o==null?"null":o.getClass().getName())+".");
	}
	
	/**
	 * The length, then each element.
	**/
	public void writeArray(Object[] array) throws IOException, IllegalAccessException, InvocationTargetException, CTLException
	{
		serialWrite(array);
	}
	
	/**
	 * The elements of a primitive or object array, without the length.
	**/
	public void __writeArray(Object array) throws IOException, IllegalAccessException, InvocationTargetException
	{
		try
		{
			for(int i=0;i<Array.getLength(array);i++)
				serialWrite(Array.get(array,i));
		}catch(CTLException e)
		{
			throw new IOException(e.getMessage());
		}
	}
}

/*
 * Holds a double and a float that travel through SerialOut and SerialIn, double first, then float,
 * so read() must take them in the same order write() puts them.
 */
package Impl.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;

/* A double and a float value, serialized via read() and write()
 */
public class DoubleDash implements Writable
{
	
	private double d;
	private float f;
	
	public DoubleDash()
	{
		d = 0;
		f = 0;
	}
	
	public DoubleDash(double d, float f)
	{
		this.d = d;
		this.f = f;
	}
	
	public double getDouble()
	{
		return d;
	}
	
	public float getFloat()
	{
		return f;
	}
	
	public void setDouble(double d)
	{
		this.d = d;
	}
	
	public void setFloat(float f)
	{
		this.f = f;
	}
	
	/**
	 * Takes a DoubleDash, so it overloads Object.equals rather than overriding it; it compares
	 * toString texts, so two NaN values match while 0.0 and -0.0 differ.
	 */
	public boolean equals(DoubleDash d)
	{
		if(this.toString().equals(d.toString()))
			return true;
		else
			return false;
	}
	
	@Override
	public String toString()
	{
		return "Double value: " + d + "; " + "Float value: " + f;
	}

	@Override
	public void read(SerialIn in) throws IOException, ClassNotFoundException 
	{
		d = in.readDouble();
		f = in.readFloat();
	}

	@Override
	public void write(SerialOut out) throws IOException
	{
		out.writeDouble(d);
		out.writeFloat(f);
	}
}

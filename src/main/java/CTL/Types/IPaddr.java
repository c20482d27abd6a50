package CTL.Types;

import CTL.Serialize.SerialIn;
import CTL.Serialize.SerialOut;
import CTL.Serialize.Writable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * IPv6 address (and so with support for IPv4 format)
**/
public class IPaddr implements Writable
{
	private short[] IP=new short[8];
	
	public short[] rawIP()
	{
		return IP;
	}
	
	// Serialize/Deserialize:
	public void read(SerialIn in) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException
	{
		Object[] tmp=in.__readArray(short.class,null,8);
		for(int i=0;i<tmp.length;i++)
		{
			IP[i]=((Short)tmp[i]).shortValue();
		}
	}
	
	public void write(SerialOut out) throws IOException, IllegalAccessException, InvocationTargetException
	{
		out.__writeArray(IP);
	}
	
	/**
	 * make an object
	**/
	public IPaddr(InetAddress in)
	{
		IP=getShortArray(in);
	}
	
	/**
	 * make an object
	**/
	public IPaddr(long ip) throws UnknownHostException
	{
		this(IPaddr.setUint32(ip));
	}
	
	/**
	 * make an object from colon separated hexadecimal groups
	**/
	public IPaddr(String str,int i)
	{
		if(str==null)return;
		StringTokenizer token=new StringTokenizer(str,":");
		
		for(int m=0;token.hasMoreTokens();m++)
		{
			String s=token.nextToken();
			IP[m]=0;
			for(int n=0;n<s.length();n++)
			{
				int c=Character.digit(s.charAt(n),16);
				IP[m]+=c*Math.pow(16,s.length()-1-n);
			}
		}
	}
	
	/**
	 * make an object
	**/
	public IPaddr(String host) throws UnknownHostException
	{
		this(InetAddress.getByName(host));
	}
	
	/**
	 * make an object with the local host's address
	**/
	public IPaddr()
	{
		try
		{
			IP=getShortArray(InetAddress.getLocalHost());
		}catch(UnknownHostException unk){
			try
			{
				IP=getShortArray(InetAddress.getByName("127.0.0.1"));
			}catch(UnknownHostException unk2){}
		}
	}
	
	/**
	 * Are these IPs equal?
	**/
	public boolean equals(IPaddr ip)
	{
		if(ip==null)return toString().equals("");
		if(toString().equals(ip.toString()))return true;
		else return false;
	}
	
	/**
	 * Are these IPs equal?
	**/
	public boolean equals(InetAddress ip)
	{
		short[] test=getShortArray(ip);
		
		for(int i=0;i<8;i++)
		if(test[i]!=IP[i])return false;
		
		return true;
	}
	
	/**
	 * get IP as an Uint32
	**/
	public long getUint32()throws UnknownHostException
	{
		return IPaddr.getUint32(IPaddr.setShortArray(IP));
	}
	
	/**
	 * convert an IPv4 InetAddress to an Uint32
	**/
	public static long getUint32(InetAddress ip)
	{
		if(ip==null)return -1;
		byte[] adr=ip.getAddress();
		long[] i=new long[4];
		for(int j=0;j<4;j++){
			i[j]=(adr[j]<0)?256+adr[j]:adr[j];}
		return i[3]+(i[2]<<8)+(i[1]<<16)+(i[0]<<24);
	}
	
	/**
	 * convert an Uint32 to an IPv4 InetAddress
	**/
	public static InetAddress setUint32(long ip)throws UnknownHostException
	{
		StringBuffer buf=new StringBuffer();
		long t=0;
		for(int i=32;i<=56;i+=8)
		{
			t=(ip<<i)>>56;
			t=(t<0)?(256+t):t;
			buf.append(t+((i==56)?"":"."));
		}
		
		return InetAddress.getByName(buf.toString());
	}
	
	/**
	 * Get the IP as a String (compatible with InetAddress)
	**/
	public String toString()
	{
		try
		{
			byte[] adr=setShortArray(IP).getAddress();
			short[] i=new short[4];
			for(int j=0;j<4;j++)
				i[j]=(short)((adr[j]<0)?256+adr[j]:adr[j]);
			return i[0]+"."+i[1]+"."+i[2]+"."+i[3];
		}catch(UnknownHostException unk)
		{
			return "";
		}
	}
	
	/**
	 * Get the IP as an InetAddress
	**/
	public InetAddress toInetAddress() throws UnknownHostException
	{
		return setShortArray(IP);
	}
	
	/**
	 * convert IPAddr to InetAddr
	**/
	public static InetAddress setShortArray(short[] ip)throws UnknownHostException
	{
		if(ip.length!=8)return null;
		
		return setUint32((ip[6]<<16)+((ip[7]<0)?(65536+ip[7]):ip[7]));
	}
	
	/**
	 * convert InetAddr to IPAddr
	**/
	public static short[] getShortArray(InetAddress ip)
	{
		long ip2=getUint32(ip);
		short[] retval=new short[8];
		retval[6]=(short)(ip2>>16);
		retval[7]=(short)(ip2<<16>>16);
		return retval;
	}
}

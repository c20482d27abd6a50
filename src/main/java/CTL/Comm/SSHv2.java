package CTL.Comm;

import java.io.File;

/**
 * SSH version 2 settings of this user.
**/
public class SSHv2
{
	/** the private key files ssh looks for in ~/.ssh **/
	public final static String[] KEYS={"id_rsa","id_ecdsa","id_ed25519","id_dsa"};
	
	/**
	 * Whether the user has a private key in ~/.ssh.
	**/
	public static boolean hasPrivateKey()
	{
		for(String key: KEYS)
			if(new File(System.getProperty("user.home"),".ssh/"+key).isFile())
				return true;
		return false;
	}
}

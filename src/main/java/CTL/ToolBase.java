package CTL;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Finds and loads the classes of the class path.
**/
public class ToolBase
{
	/**
	 * Names of the classes in that package and below, from folders and jars of the class path.
	**/
	public static LinkedList<String> findClasses(String pkg)
	{
		LinkedList<String> ret=new LinkedList<String>();
		String path=pkg.replace('.','/');
		try
		{
			Enumeration<URL> urls=ToolBase.class.getClassLoader().getResources(path);
			while(urls.hasMoreElements())
			{
				URL url=urls.nextElement();
				if(url.getProtocol().equals("jar"))
				{
					JarFile jar=((JarURLConnection)url.openConnection()).getJarFile();
					for(Enumeration<JarEntry> e=jar.entries();e.hasMoreElements();)
					{
						String name=e.nextElement().getName();
						if(name.startsWith(path+"/")&&name.endsWith(".class"))
							ret.add(name.substring(0,name.length()-6).replace('/','.'));
					}
				}
				else if(url.getProtocol().equals("file"))
				{
					Path root=new File(url.toURI()).toPath();
					try(Stream<Path> files=Files.walk(root))
					{
						files.forEach(f->{
							String name=root.relativize(f).toString();
							if(name.endsWith(".class"))
								ret.add((pkg.equals("")?"":pkg+".")+name.substring(0,name.length()-6).replace(File.separatorChar,'.'));
						});
					}
				}
			}
		}catch(Exception e)
		{
			RUtil.except(e);
		}
		return ret;
	}
	
	/**
	 * Loads the classes.
	**/
	public static void loadClasses(LinkedList<String> names)
	{
		for(String name: names)
		{
			try
			{
				Class.forName(name);
			}catch(Throwable t)
			{
				Env.log.msg(2,"Could not load "+name+": "+t);
			}
		}
	}
	
	/**
	 * Names of the CI classes on the class path: the subclasses of RI.
	**/
	public static LinkedList<String> findCIs()
	{
		LinkedList<String> ret=new LinkedList<String>();
		for(String name: findClasses(""))
		{
			try
			{
				Class cl=Class.forName(name,false,ToolBase.class.getClassLoader());
				if(RI.class.isAssignableFrom(cl)&&!Modifier.isAbstract(cl.getModifiers()))
					ret.add(name);
			}catch(Throwable t)
			{
				// not loadable: not a CI
			}
		}
		return ret;
	}
}

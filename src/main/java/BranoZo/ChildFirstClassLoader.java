package BranoZo;

import java.net.URL;

/**
 * Reverses the usual delegation: this loader's URLs are searched before the parent.
 */
final class ChildFirstClassLoader extends CachingUrlClassLoader
{
	ChildFirstClassLoader( URL[] urls, ClassLoader parent )
	{
		super(urls, parent);
	}

	@Override
	public final Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
	{
		// Performs the same package access check as the default loader before loading.
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
		{
			int i = name.lastIndexOf('.');
			if (i != -1)
			{
				sm.checkPackageAccess(name.substring(0, i));
			}
		}

		// The per-name lock keeps two threads from defining the same class twice.
		synchronized (this.getClassLoadingLock(name))
		{
			Class<?> c = this.findLoadedClass(name);

			if (c == null)
			{
				try
				{
					// Try to find the class in this ClassLoader's URLs
					c = findClass(name);
				}
				catch (ClassNotFoundException e)
				{
					// ClassLoader.findClass(String) throws ClassNotFoundException
					// if the class cannot be found, ignore this exception
				}
			}

			if (c == null)
			{
				// If still not found, delegate to the inherited loading.
				c = super.loadClass(name, resolve);
			}
			return c;
		}
	}
}

package BranoZo;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * A URLClassLoader that also maintains a cache of loaders by path, so the same loader is reused for the same file.
 *
 * If you want to get a loader for a file, you should call 'forPath' and the cached loader will be returned, if it exists.
 */
public class CachingUrlClassLoader extends URLClassLoader {

    private static Hashtable loaders = new Hashtable();

    public CachingUrlClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public static CachingUrlClassLoader forPath(String path) throws Exception {
        CachingUrlClassLoader loader = null;

        // Normalize the path used as the cache key.
        String normPath = ConfigUtils.lowerCase(ConfigUtils.normalizePath(path));

        // The lookup and insert happen under one lock, so concurrent callers for the same path get
        // the same loader.
        synchronized (loaders) {
            URL url = new File(path).toURL();

            // Check if the loader is already cached, and if so, just return that one.
            if (loaders.containsKey(normPath)) {
                loader = (CachingUrlClassLoader)loaders.get(normPath);
            } else {
                // If the loader has not been cached yet, create it and add it to the cache.
                loader = create(new URL[] { url }, Thread.currentThread().getContextClassLoader());
                loaders.put(normPath, loader);
            }

            // Always add the URL for the path; duplicates are skipped by addURL.
            loader.addURL(url);
        }

        return loader;
    }

    @Override
    public void addURL(URL url) {
        // Don't add duplicate URLs.
        if (!Arrays.asList(getURLs()).contains(url)) {
            super.addURL(url);
        }
    }

    public static CachingUrlClassLoader create(final URL[] urls, final ClassLoader parent) {
        // The loader is created inside a privileged block. The ChildFirstClassLoader returned must
        // be a CachingUrlClassLoader for the cast to hold.
        return (CachingUrlClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
            public CachingUrlClassLoader createLoader() {
                return new ChildFirstClassLoader(urls, parent);
            }

            @Override
            public Object run() {
                return createLoader();
            }
        });
    }
}

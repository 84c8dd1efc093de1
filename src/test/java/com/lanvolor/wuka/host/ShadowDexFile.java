/*
 * Robolectric shadow for DexFile whose entries() lists the class names found under the ARouter
 * routes package on the test class path, whether that package sits in a directory or inside a jar.
 * The constructor and close do nothing, so no dex file is ever opened.
 */
package com.lanvolor.wuka.host;

import dalvik.system.DexFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.*;
import java.util.jar.JarFile;

/** The device lists the classes of its dex files; on the JVM the class path stands in for them. */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        // A TreeSet sorts the names and keeps one copy of a class found in both a directory and a
        // jar.
        Set<String> names = new TreeSet<>();
        String pkg = "com/alibaba/android/arouter/routes";
        Enumeration<URL> urls = getClass().getClassLoader().getResources(pkg);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if (u.getProtocol().equals("file")) {
                for (File f : new File(u.toURI()).listFiles()) add(names, pkg + "/" + f.getName());
            } else if (u.getProtocol().equals("jar")) {
                try (JarFile j = ((JarURLConnection) u.openConnection()).getJarFile()) {
                    j.stream().forEach(e -> { if (e.getName().startsWith(pkg + "/")) add(names, e.getName()); });
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(Set<String> names, String path) {
        // Keeps only .class entries, cutting the six-character suffix and turning slashes into
        // dots to form a class name.
        if (path.endsWith(".class")) names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }

    @Implementation
    protected void close() {}
}

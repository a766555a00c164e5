/*
 * Construction and close do nothing, so any file name is accepted. entries ignores that file and
 * scans every class-path location of the routes package instead. It collects dotted class names
 * from both directories and jar files.
 */
package com.special.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * The host's part of the device's dex scan: lists ARouter's generated route classes found on the
 * class path, so the real ARouter.init finds every route.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Slash-separated resource form, used both for the class-loader lookup and for matching jar
     * entry names.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // getResources returns every location that holds this path, so routes spread over several
        // modules are all listed.
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        // Lists only direct children of a directory. It strips the six characters
                        // of ".class" and prefixes the dotted package, so "A.class" becomes
                        // "com.alibaba.android.arouter.routes.A".
                        names.add(ROUTES.replace('/', '.') + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                // Scans the whole jar and keeps class entries under the routes prefix, including
                // entries nested deeper; URLs with other protocols are skipped.
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    String name = entry.getName();
                    if (name.startsWith(ROUTES + "/") && name.endsWith(".class")) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }
}

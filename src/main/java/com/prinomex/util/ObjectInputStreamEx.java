/*
 * ObjectInputStream that resolves each class named in the stream through a chosen class loader,
 * falling back to the loader of this class when none is given.
 */
package com.prinomex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ObjectInputStreamEx extends ObjectInputStream {

    private final ClassLoader classLoader;

    public ObjectInputStreamEx(InputStream inputStream, ClassLoader classLoaderParam)
            throws IOException {
        super(inputStream);
        if (classLoaderParam == null) {
            classLoader = this.getClass().getClassLoader();
        } else {
            classLoader = classLoaderParam;
        }
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass classDesc) throws IOException,
            ClassNotFoundException {
        String name = classDesc.getName();
        // initialize is false, so static initializers do not run during resolution.
        return Class.forName(name, false, classLoader);
    }
}

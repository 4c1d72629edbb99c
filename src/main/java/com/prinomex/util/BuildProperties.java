/*
 * Reads the system partition's build.prop into a java.util.Properties once, at construction, and
 * answers queries from it. Callers get an instance only through newInstance, which lets the
 * IOException from a missing or unreadable file reach them. The other methods delegate directly to
 * the loaded Properties.
 */
package com.prinomex.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the system root, usually /system, so the file read is
        // /system/build.prop.
        File fileBuildprop = new File(Environment.getRootDirectory(), "build.prop");

        FileInputStream inputStream = new FileInputStream(fileBuildprop);
        properties.load(inputStream);
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }
    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }
    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }
    /**
     * Returns null when the key is absent; the two-argument overload returns its default instead.
     */
    public String getProperty(final String name) {
        return properties.getProperty(name);
    }
    public boolean isEmpty() {
        return properties.isEmpty();
    }
    public Set<Object> keySet() {
        return properties.keySet();
    }
    public Enumeration<Object> keys() {
        return properties.keys();
    }
    public int size() {
        return properties.size();
    }
    public Collection<Object> values() {
        return properties.values();
    }
    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}

/*
 * Stand-in for Firebase Remote Config (not served here). The app's defaults are set with
 * setDefaults; the values "published on the console" are the entries of the properties file named
 * by the system property "remoteconfig.file", read at each lookup. A key in the file wins over
 * its default.
 */
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public synchronized String getString(String key) {
        Properties published = new Properties();
        String file = System.getProperty("remoteconfig.file");
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                published.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("remote config file " + file, e);
            }
        }
        Object value = published.containsKey(key) ? published.getProperty(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}

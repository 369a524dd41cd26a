// Stand-in for Firebase Remote Config under its obfuscated name com.google.firebase.c.a_2.
// The "server" is the JVM's system properties: a fetch reads every property named
// remoteconfig.<key> (e.g. -Dremoteconfig.isAppUpdateAvailable=true), b() activates the fetched
// values, and a(key) reads an activated value as a boolean. No key has a value by default, so
// a(key) is false until such a property is fetched and activated.
package com.google.firebase.c;

import com.google.android.gms.c.e;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class a_2 {
    /** Prefix of the system properties that hold the config values. */
    public static final String PROPERTY_PREFIX = "remoteconfig.";

    private static a_2 instance;

    private f settings = new f.a_2().a();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sets the config settings. */
    public synchronized void a(f configSettings) {
        settings = configSettings;
    }

    /** Info about this config; its a() gives the settings in use. */
    public synchronized ConfigInfo c() {
        return new ConfigInfo(settings);
    }

    /** Fetches the values; the task succeeds once they are read. */
    public e<Void> a(long cacheExpirationSeconds) {
        Map<String, String> values = new HashMap<>();
        Properties props = System.getProperties();
        for (String name : props.stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                values.put(name.substring(PROPERTY_PREFIX.length()), props.getProperty(name));
            }
        }
        synchronized (this) {
            fetched = values;
        }
        e<Void> task = new e<>();
        task.complete(null);
        return task;
    }

    /** Activates the last fetched values; false when there was nothing new to activate. */
    public synchronized boolean b() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    /** The activated value of key as a boolean (false when unset). */
    public synchronized boolean a(String key) {
        String value = active.get(key);
        if (value == null) return false;
        value = value.trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    /** What c() returns: the settings in use. */
    public static class ConfigInfo {
        private final f settings;

        ConfigInfo(f settings) {
            this.settings = settings;
        }

        public f a() {
            return settings;
        }
    }
}

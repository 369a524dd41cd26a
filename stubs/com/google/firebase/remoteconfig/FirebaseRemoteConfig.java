// Stand-in for Firebase Remote Config. The "server" is the JVM's system properties: a fetch reads
// every property named remoteconfig.<key> (e.g. -Dremoteconfig.isAppUpdateAvailable=true),
// activateFetched() activates the fetched values, and getBoolean(key) reads an activated value.
// No key has a value by default, so getBoolean(key) is false until such a property is fetched
// and activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** Prefix of the system properties that hold the config values. */
    public static final String PROPERTY_PREFIX = "remoteconfig.";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets the config settings. */
    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    /** Info about this config; its getConfigSettings() gives the settings in use. */
    public synchronized ConfigInfo getInfo() {
        return new ConfigInfo(settings);
    }

    /** Fetches the values; the task succeeds once they are read. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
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
        Task<Void> task = new Task<>();
        task.complete(null);
        return task;
    }

    /** Activates the last fetched values; false when there was nothing new to activate. */
    public synchronized boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    /** The activated value of key as a boolean (false when unset). */
    public synchronized boolean getBoolean(String key) {
        String value = active.get(key);
        if (value == null) return false;
        value = value.trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    /** What getInfo() returns: the settings in use. */
    public static class ConfigInfo {
        private final FirebaseRemoteConfigSettings settings;

        ConfigInfo(FirebaseRemoteConfigSettings settings) {
            this.settings = settings;
        }

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}

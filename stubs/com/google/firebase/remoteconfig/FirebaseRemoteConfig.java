// Stand-in for Firebase Remote Config (a Google server): a key's value is this machine's setting, the Java
// system property of the key's name, and "" when none is set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty(key, "");
    }
}

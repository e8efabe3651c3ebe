/*
 * Stand-in for the maker's library com.nazca, which can't be had: the installer's settings. A key never set
 * falls back to the system property of that name, as a JNLP file passes its values.
 */
package com.nazca.oa.common;

import java.util.HashMap;
import java.util.Map;

public final class JNLPConfig {

    private static final Map<String, String> values = new HashMap<String, String>();

    private JNLPConfig() {
    }

    public static synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public static synchronized String getValue(String key) {
        return values.containsKey(key) ? values.get(key) : System.getProperty(key);
    }
}

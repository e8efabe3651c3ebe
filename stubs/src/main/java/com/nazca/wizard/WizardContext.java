/*
 * Stand-in for the maker's library com.nazca, which can't be had: values the steps of a wizard share.
 */
package com.nazca.wizard;

import java.util.HashMap;
import java.util.Map;

public class WizardContext {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized Object getValue(String key) {
        return values.get(key);
    }

    public synchronized void setValue(String key, Object value) {
        values.put(key, value);
    }
}

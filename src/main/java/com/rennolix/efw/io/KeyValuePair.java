/*
 * An unchangeable key and value pair, used to store entries in the settings.
 */
package com.rennolix.efw.io;

public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

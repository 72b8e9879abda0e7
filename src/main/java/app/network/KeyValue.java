/*
 * Serializable pair of a string key and a value of any type, with no setters, used as one request
 * parameter.
 */
package app.network;

import java.io.Serializable;

public class KeyValue implements Serializable {
    private String key;
    private Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }
}

/*
 * Reads typed fields by position out of a server message already split into strings.
 */
package com.zallevia.mpclient.callback;

public class ResponseParser {
    private String[] values;

    public ResponseParser(String[] parts) {
        this.values = parts;
    }

    public long getLong(int index) {
        return Long.valueOf(values[index]);
    }

    public int getInt(int index) {
        return Integer.valueOf(values[index]);
    }

    public boolean getBoolean(int index) {
        // Only "1" or "true" give true; anything else, such as "TRUE" or "0", gives false.
        return values[index].equals("1") || values[index].equals("true");
    }

    public String getString(int index) {
        String value = values[index];
        // The literal text "null" maps to a Java null.
        return value.equals("null") ? null : value;
    }
}

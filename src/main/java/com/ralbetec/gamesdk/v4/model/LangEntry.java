package com.ralbetec.gamesdk.v4.model;

/**
 * One text of a language: its key and value.
 */
public final class LangEntry {
    private final String key;
    private final String value;

    /**
     * Both values are kept as given, without any check.
     */
    public LangEntry(String key, String value) {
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

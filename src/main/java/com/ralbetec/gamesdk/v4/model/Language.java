/*
 * Immutable value holding one language's code, display name and icon URL; the SDK keeps a list of
 * these in supportedLanguages.
 */
package com.ralbetec.gamesdk.v4.model;

/**
 * A language the check-in offers.
 */
public final class Language {
    private final String code;
    private final String name;
    private final String iconUrl;

    public Language(String code, String name, String iconUrl) {
        this.code = code;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

/*
 * Holds the SDK configuration for one game as a serializable bean: client credentials, app, game
 * and merchant ids, an API key, login methods, and public locale, currency, environment, language,
 * version, region and game-name fields. The client id is set only through the private two-argument
 * constructor, and the API key has no public accessor.
 */
package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class SdkConfigData implements Serializable {
    /**
     * Fixed version id; changing it stops configurations serialized earlier from loading.
     */
    private static final long serialVersionUID = -6969710626266535L;
    private String apiKey;
    private String appId;
    private String clientId;
    private String clientSecret;
    public String defaultCurrency = null;
    public String defaultLocale = null;
    public String environment;
    public String language;
    /**
     * Starts as an empty list, so getLoginMethods returns a list rather than null until
     * setLoginMethods stores something else.
     */
    private ArrayList<String> loginMethods = new ArrayList<>();
    private String merchantId;

    public String version;
    public String region;
    public String gameName;

    private String gameId;

    /**
     * The only path that sets clientId from outside its private setter.
     */
    private SdkConfigData(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public SdkConfigData() {
    }

    public final String getClientId() {
        return this.clientId;
    }

    private void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final String getClientSecret() {
        return this.clientSecret;
    }

    public final void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    private String getApiKey() {
        return this.apiKey;
    }

    private void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Returns the stored list itself, so adding to it changes this configuration.
     */
    public final ArrayList<String> getLoginMethods() {
        return this.loginMethods;
    }

    /**
     * Keeps the caller's list by reference; passing null makes getLoginMethods return null.
     */
    public final void setLoginMethods(ArrayList<String> loginMethods) {
        this.loginMethods = loginMethods;
    }
}

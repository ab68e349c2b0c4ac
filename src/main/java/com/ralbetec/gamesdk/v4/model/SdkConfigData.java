package com.ralbetec.gamesdk.v4.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SDK configuration values, serializable as one unit.
 */
public final class SdkConfigData implements Serializable {
    /**
     * Changing this value makes earlier serialized configs unreadable.
     */
    private static final long serialVersionUID = -6969710626266535L;
    private String apiKey;
    private String appId;
    private String clientId;
    private String clientSecret;
    /**
     * Currency and locale stay null until set, so readers must handle null.
     */
    public String defaultCurrency = null;
    public String defaultLocale = null;
    public String environment;
    public String language;
    /**
     * Starts as an empty list so getLoginMethods never returns null unless setLoginMethods is
     * given null.
     */
    private ArrayList<String> loginMethods = new ArrayList<>();
    private String merchantId;

    public String version;
    public String region;
    public String gameName;

    private String gameId;

    private SdkConfigData(String clientId2, String clientSecret2) {
        this.clientId = clientId2;
        this.clientSecret = clientSecret2;
    }

    public SdkConfigData() {
    }

    public final String getClientId() {
        return this.clientId;
    }

    private void setClientId(String clientId2) {
        this.clientId = clientId2;
    }

    public final String getClientSecret() {
        return this.clientSecret;
    }

    public final void setClientSecret(String clientSecret2) {
        this.clientSecret = clientSecret2;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final void setGameId(String gameId2) {
        this.gameId = gameId2;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAppId(String appId2) {
        this.appId = appId2;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final void setMerchantId(String merchantId2) {
        this.merchantId = merchantId2;
    }

    private String getApiKey() {
        return this.apiKey;
    }

    private void setApiKey(String apiKey2) {
        this.apiKey = apiKey2;
    }

    /**
     * Returns the live list, not a copy; changes by the caller alter this config.
     */
    public final ArrayList<String> getLoginMethods() {
        return this.loginMethods;
    }

    /**
     * Stores the given list as is; passing null makes getLoginMethods return null.
     */
    public final void setLoginMethods(ArrayList<String> loginMethods2) {
        this.loginMethods = loginMethods2;
    }
}

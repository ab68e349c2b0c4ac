/*
 * Turns a language answer's "data" object into one LangEntry per key and hands the list to the
 * localizer under the code given at construction. While the localizer stores the entries, the
 * shared isDownloadingLanguages flag is raised.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;
import com.ralbetec.gamesdk.v4.model.LangEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * A language's texts from the server, stored in lang.db.
 */
final class LanguageResponseListener implements Response.Listener {
    final RalbetecGameSDK sdk;
    private final String code;

    LanguageResponseListener(final RalbetecGameSDK sdk, final String code) {
        this.sdk = sdk;
        this.code = code;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject data = ((JSONObject) o).optJSONObject("data");
        // Without a data object, nothing is stored.
        if (data == null) {
            return;
        }
        final List<LangEntry> entries = new ArrayList<LangEntry>();
        final Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            entries.add(new LangEntry(key, data.optString(key)));
        }
        // Set before the insert and cleared in finally, so the flag drops even when the insert
        // throws.
        RalbetecGameSDK.isDownloadingLanguages = true;
        try {
            sdk.localizer.insertLanguage(code, entries);
        } catch (Exception e) {
            sdk.logger.error(sdk.tag, "insert language " + code + ": " + e);
        } finally {
            RalbetecGameSDK.isDownloadingLanguages = false;
        }
    }
}

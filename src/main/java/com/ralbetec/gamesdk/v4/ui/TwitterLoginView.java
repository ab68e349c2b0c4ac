package com.ralbetec.gamesdk.v4.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterLoginView extends Activity {
    Intent intent;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView mWebView = new WebView(this);
        this.intent = getIntent();
        Bundle extras = this.intent.getExtras();
        if (extras != null) {
            this.url = extras.getString("url");
        }
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean rtn = true;
                Log.i("Twitter", "url:" + url);
                // The check uses contains, so the prefix may appear anywhere in the URL. Returning
                // true stops the WebView from trying to load the custom-scheme address itself.
                if (url.contains("ralbetec://gamesdk?oauth_token=")) {
                    // getQueryParameter returns null when oauth_verifier is absent, and that null
                    // is what goes into the extra.
                    String oauth_verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                    TwitterLoginView.this.intent.putExtra("oauth_verifier", oauth_verifier);
                    // The original intent goes back with the verifier added.
                    TwitterLoginView.this.setResult(RESULT_OK, TwitterLoginView.this.intent);
                    TwitterLoginView.this.finish();
                } else if (url.contains("ralbetec://gamesdk?denied=")) {
                    // The user denied access.
                    TwitterLoginView.this.setResult(RESULT_CANCELED);
                    TwitterLoginView.this.finish();
                } else {
                    // Returning false lets the WebView load ordinary pages itself.
                    rtn = false;
                }
                return rtn;
            }
        });
        mWebView.loadUrl(this.url);
        setContentView(mWebView);
    }
}

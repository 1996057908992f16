/*
 * Shows a document from the intent's "url" extra inside a WebView by loading the Google Docs
 * viewer page with that URL as a parameter. onCreate sets the layout and language, binds views,
 * reads the URL, registers the page-finished listener, then schedules the load. The progress card
 * is shown before loading and hidden when the WebView reports a finished page.
 */
package com.cyralor.mktabty.activities.pdf;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralor.mktabty.BaseActivity;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.utilities.uihelper.LangConfiguartion;

public class Viewer extends BaseActivity {

    private static String TAG = "Viewer";
    @BindView(R.id.webView)
    WebView webview;
    @BindView(R.id.progress)
    CardView progress;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        // Applies the language held by the base activity's language field through
        // LangConfiguartion after the layout is set.
        LangConfiguartion.Lang(this, language.getLanguage());
        ButterKnife.bind(this);
        init();
        listener();
        loadURL();
    }

    private void init() {

        // If the extra is missing, url is null.
        url = getIntent().getStringExtra("url");
        webview.getSettings().setJavaScriptEnabled(true);
    }

    private void loadURL() {
        showProgress(true);
        Log.d(TAG, " https://docs.google.com/viewer?url=" + url);
        // The URL is encoded as the one "url" value, so its own query and fragment stay part of it.
        // Loading waits 300 ms.
        webview.postDelayed(() -> webview.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(url)), 300);

    }


    private void listener() {
        // Must be registered before loadURL, so that the first finished load hides the progress
        // card.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
            }
        });
    }

    private void showProgress(boolean isShow) {
        // INVISIBLE keeps the card's layout space, unlike PDFViewer, which uses GONE.
        progress.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


}

/*
 * Shows one web page inside the app. newIntent puts a title and a URL in the intent, and onCreate
 * shows the title in the toolbar and loads the URL. A progress bar is visible while each page
 * loads.
 */
package com.melrerex.openhouse.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * A web page inside the app, under a toolbar with its title.
 */
public class WebViewActivity extends BaseRxActivity {

    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_URL = "URL";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.web_view)
    WebView webView;

    public static Intent newIntent(Context context, String title, String url) {
        return new Intent(context, WebViewActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // The toolbar's back icon closes the activity rather than stepping back through the web
        // view's history.
        toolbar.setNavigationOnClickListener(v -> finish());
        // JavaScript is off by default in a WebView, so pages that need scripts would not work
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient also keeps links the page follows inside this web view instead
        // of handing them to another app. Each new page shows the bar again when it starts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

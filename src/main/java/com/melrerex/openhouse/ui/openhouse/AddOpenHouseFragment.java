/*
 * Loads a server-provided open house content page into a WebView. When the view is created, it
 * asks DataManager for the page URL for the signed-in member, shows a loading dialog and ties the
 * subscription to the fragment's lifecycle. On success, loadContent configures the WebView and
 * loads the URL. On failure, the error is handled, a toast is shown and the fragment is popped.
 * The toolbar's back arrow also pops the fragment.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.ui.base.BaseFragment;

import org.apache.commons.lang3.StringUtils;

public class AddOpenHouseFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_add_open_house, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle bundle) {
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(view1 -> {
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-OpenHouseTempo");
        // memberNumber is a string parsed to an int, so a non-numeric or out-of-range value throws
        // NumberFormatException here, before any request is made. Results arrive on the main
        // thread and stop once the fragment's lifecycle ends.
        DataManager.getInstance()
                .getOpenHouseContent(Integer.parseInt(DataManager.getInstance().getMember().memberNumber))
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(applyLoadingDialogToObservable())
                .compose(this.bindToLifecycle())
                .subscribe(openHouseResponse -> {
                    // The response carries only the URL; all WebView configuration happens in
                    // loadContent.
                    loadContent(openHouseResponse.url);
                }, throwable -> {
                    Utils.handleNetworkError(throwable);
                    Toast.makeText(getContext(), "Loading content failed.", Toast.LENGTH_LONG).show();
                    // On failure the fragment removes itself rather than leaving an empty web view
                    // on screen.
                    getFragmentManager().popBackStack();
                });
    }

    private void loadContent (String url) {
        // setAcceptThirdPartyCookies exists only from API 21, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps navigation inside this view instead of handing URLs to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        // Form data is not saved, and both the app cache and the HTTP cache are bypassed with
        // LOAD_NO_CACHE, so every visit fetches the page fresh.
        settings.setSaveFormData(false);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden; wide viewport
        // together with overview mode lays the page out at full width and zooms out to fit.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The user agent is replaced only when the URL's host and path both match the values in
        // the condition; every other URL keeps the WebView's default agent. A blank URL skips this
        // check and is passed to loadUrl unchanged.
        if(StringUtils.isNotBlank(url)) {
            Uri uri = Uri.parse(url);
            if (uri.getHost().equals("api.listing-portal.example") && uri.getPath().equals("/matrixgateway.php")) {
                final String FIREFOX_USERAGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko)";
                webView.getSettings().setUserAgentString(FIREFOX_USERAGENT);
            }
        }
        webView.loadUrl(url);
    }
}

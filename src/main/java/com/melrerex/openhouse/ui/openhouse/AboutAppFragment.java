/*
 * Shows a static about page in a WebView. The toolbar's back arrow pops the fragment manager's
 * back stack. Once the view is created, the screen is reported to analytics and a bundled HTML
 * asset is loaded with JavaScript enabled. A separate accessibility link opens an external page in
 * WebViewActivity.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

public class AboutAppFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_about_app, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle bundle) {
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // Back navigation pops the back stack instead of finishing the activity, so it expects
        // this fragment to have been added with a back-stack entry.
        toolbar.setNavigationOnClickListener(view1 -> {
            getFragmentManager().popBackStack();
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-AboutApp");

        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        webview.setWebViewClient(new WebViewClient());
        // Scrollbars are drawn over the content at the view's edge, so they take no layout width
        // from the page.
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.loadUrl("file:///android_asset/OpenHouse.html");
    }

    @OnClick(R.id.accessbility_link)
    public void onAccessibilityLinkClick() {
        // Opens the accessibility page in the app's own web view activity, titled with the
        // localized accessibility string.
        startActivity(WebViewActivity.newIntent(getContext(), getString(R.string.txt_accessibility),
                "https://www.listing-portal.example/content/page/accessibility?appview=1"));
    }
}

/*
 * Shows a listing's report page in an in-app WebView, with a toolbar for going back and a share
 * button. newInstance() stores the OpenHouseDetailResponse in the arguments, and onCreate() reads
 * it back. setupWebView() then loads its reportUrl while a loading dialog covers each page load.
 * Share passes the same URL out.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.openhouse.detail.CommonActivity;

public class ReportFragment extends BaseFragment {

    public static int REPORT_ID = 200;

    private OpenHouseDetailResponse detailResponse;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webview;

    /**
     * onCreate() reads the response from the arguments under this same key, so the fragment must
     * be created through this method.
     */
    public static ReportFragment newInstance(OpenHouseDetailResponse detailResponse) {
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", detailResponse);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailResponse = getArguments().getParcelable("OPENHOUSE_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // Back closes the whole activity when hosted in CommonActivity; anywhere else it pops this
        // fragment off the back stack.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() instanceof CommonActivity) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.trackScreen("V1a-ohr-Report");
        setupWebView();
    }

    private void setupWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog shown here is hidden when the page finishes or an error is reported,
                // so a failed load does not leave it on screen.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                hideLoadingDialog();
            }
        });
        // The load starts only after the client is set, so the first page also drives the loading
        // dialog.
        webview.loadUrl(detailResponse.reportUrl);
    }

    @OnClick(R.id.share)
    public void onClick(View v) {
        // Shares the same reportUrl the WebView loaded, tagged "report".
        AnalyticsTracker.share(getContext(), detailResponse.reportUrl, "report");
    }
}

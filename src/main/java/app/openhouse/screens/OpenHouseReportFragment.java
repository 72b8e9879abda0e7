/*
 * Displays an open-house report in a WebView, taking the page address from an
 * OpenHouseDetailResponse passed as a parcelable argument. newInstance stores the response,
 * onCreate reads it into detailResponse, and onViewCreated then loads its reportUrl, so the
 * fragment must be built with its arguments. A custom WebViewClient calls showProgress when a page
 * starts and hideProgress when it finishes or a load error arrives. It also loads every followed
 * link in the same view. The logo shares the report link, and the back arrow closes the screen by
 * a route that depends on the host.
 */
package app.openhouse.screens;

import app.openhouse.util.ShareUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import app.ui.binding.WebViewToolbarBinding;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.openhouse.detail.CommonActivity;

import base.BaseFragment;

/**
 * show OpenHouse Report web view / web page.
 *
 */
public class OpenHouseReportFragment extends BaseFragment {

    public static int defaultTimeout = 200;

    private WebViewToolbarBinding binding;
    private OpenHouseDetailResponse detailResponse;

    private void onNavigationClick(View view) {
        // A CommonActivity host is finished outright. Any other host has this fragment popped from
        // the parent back stack.
        if (getActivity() instanceof CommonActivity) {
            getActivity().finish();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }

    private void onReportClick(View view) {
        ShareUtils.shareLinkAsync(getContext(), detailResponse.reportUrl, "report");
    }

    private void loadReport() {
        // Settings and the client are applied before loadUrl, so the first load already triggers
        // the progress callbacks.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                showProgress();
            }

            // This overload also receives errors for subresources, not just the main page, and
            // each one calls hideProgress.
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                hideProgress();
            }

            // Loads each clicked address itself and returns true, so navigation stays in this
            // WebView and every new page repeats the progress cycle.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        binding.webView.loadUrl(detailResponse.reportUrl);
    }

    public static OpenHouseReportFragment newInstance(OpenHouseDetailResponse detailResponse) {
        final Bundle bundle = new Bundle();
        // The key has to match the one read back in onCreate.
        bundle.putParcelable("OPENHOUSE_DETAIL", detailResponse);
        final OpenHouseReportFragment fragment = new OpenHouseReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebViewToolbarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                Insets systemBars = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
                        .getInsets(WindowInsetsCompat.Type.systemBars());
                Insets imeInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
                        .getInsets(WindowInsetsCompat.Type.ime());
                binding.appBar.setPadding(0, systemBars.top, 0, 0);
                // Adds the keyboard height to the bottom bar inset. For example, a 48 px
                // navigation bar with a 300 px keyboard gives 348 px, so the page can scroll above
                // the open keyboard.
                binding.webView.setPadding(0, 0, 0, systemBars.bottom + imeInsets.bottom);
                return windowInsets;
            }
        });

        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.baseline_menu_white_48));

        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        loadReport();

        binding.logo.setOnClickListener(v -> { onReportClick(v); });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated calls loadReport, which needs this value. A fragment created
        // without arguments fails at this line.
        detailResponse = getArguments().getParcelable("OPENHOUSE_DETAIL");
    }
}

/*
 * Requests the address of an add-open-house page from the repository using the signed-in user's
 * member number, then shows that page in a configured WebView. The request starts in
 * onViewCreated. Success passes the response url to loadPage. Failure reports the error, shows a
 * toast if a context is still available, and pops this fragment. loadPage applies cookie, client
 * and settings options before loadUrl, and changes the user agent only for one host and path.
 */
package app.openhouse.screens;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.binding.WebContentBinding;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseResponse;

import id.CsvEscaper;

import base.BaseFragment;

/**
 * Fragment that requests the add-open-house link and shows that web page.
 */
public class OpenHouseWebFragment extends BaseFragment {

    private WebContentBinding binding;

    private void onNavigationClick(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onResponse(OpenHouseResponse openHouseResponse) {
        loadPage(openHouseResponse.url);
    }

    private void onError(Throwable throwable) {
        OpenHouseUtils.reportError(throwable);
        // getContext returns null once the fragment is detached, so the toast is skipped then, but
        // the pop is still attempted.
        if (getContext() != null) {
            Toast.makeText(getContext(), "Loading content failed.", Toast.LENGTH_LONG).show();
        }
        getParentFragmentManager().popBackStack();
    }

    private void loadPage(String url) {
        // Third-party cookies are accepted for this WebView only, so cookies set by other domains
        // embedded in the page are stored.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true);
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.setWebViewClient(new WebViewClient());
        WebSettings settings = binding.webView.getSettings();
        // Zoom works by gesture without on-screen buttons. Wide viewport with overview mode fits
        // wide pages to the screen, and LOAD_NO_CACHE fetches resources from the network instead
        // of the cache.
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // The user agent changes only if CsvEscaper.isValidUrl accepts the address and both host
        // and path match exactly. Every other address keeps the default agent.
        if (CsvEscaper.isValidUrl(url) == true) {
            Uri uri = Uri.parse(url);
            if (uri.getHost().equals("api.realty-portal.example") && uri.getPath().equals("/matrixgateway.php")) {
                final String ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko)";
                binding.webView.getSettings().setUserAgentString(ua);
            }
        }

        // Runs after all settings, so they apply to this load.
        binding.webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebContentBinding.inflate(inflater, container, false);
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
                binding.appBar.setPadding(0, systemBars.top, 0, 0);
                binding.webView.setPadding(0, 0, 0, systemBars.bottom);
                return windowInsets;
            }
        });

        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.baseline_menu_white_48));

        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // A null or empty memberNumber is sent as 0, and "1234" is sent as 1234. A non-numeric
        // value makes parseInt throw here, before the Rx chain and its error handler exist.
        OpenHouseRepository.getInstance()
                .fetchAddOpenHouseLink(Integer.parseInt(TextUtils.isEmpty(OpenHouseRepository.getInstance().getUser().memberNumber) ? "0" : OpenHouseRepository.getInstance().getUser().memberNumber))
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(bindUntilEvent())
                .compose(bindToLifecycle())
                .subscribe(openHouseResponse -> {
                    onResponse(openHouseResponse);
                }, throwable -> {
                    onError(throwable);
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

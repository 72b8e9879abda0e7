/*
 * Shows a bundled HTML page from the app's assets in a WebView under a toolbar. The toolbar's back
 * arrow pops the parent back stack. Tapping the title text opens the accessibility page in
 * WebViewActivity. All wiring happens in onViewCreated, using a binding that lives from
 * onCreateView to onDestroyView.
 */
package app.openhouse.screens;

import app.ui.binding.WebPageWithAppBarBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import base.BaseFragment;

/**
 * Open-house information screen showing a bundled HTML page.
 */
public class OpenHouseInfoFragment extends BaseFragment {

    private WebPageWithAppBarBinding binding;

    private void onNavigationClick(View view) {
        // Removes the top entry of the parent fragment manager's back stack, which is how the back
        // arrow leaves this screen.
        getParentFragmentManager().popBackStack();
    }

    private void onAccessibilityClick(View view) {
        Intent intent = WebViewActivity.createIntent(getContext(), getString(R.string.title_accessibility), "https://www.realty-portal.example/content/page/accessibility?appview=1");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebPageWithAppBarBinding.inflate(inflater, container, false);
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
                // The top inset pads the app bar. The bottom inset pads both the web view and the
                // title text.
                binding.appBar.setPadding(0, systemBars.top, 0, 0);
                binding.webView.setPadding(0, 0, 0, systemBars.bottom);
                binding.titleText.setPadding(0, 0, 0, systemBars.bottom);
                return windowInsets;
            }
        });

        binding.toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.baseline_menu_white_48));

        binding.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        binding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        WebView webView = binding.webView;
        // JavaScript is enabled for the bundled page. The plain WebViewClient makes clicked links
        // load in this WebView instead of opening an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl("file:///android_asset/OpenHouse.html");

        binding.titleText.setOnClickListener(v -> onAccessibilityClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

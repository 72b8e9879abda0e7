/*
 * Shows one onboarding page. The static factories pack an image resource, a title, a subtitle and,
 * for the live variant, a padding flag into the arguments Bundle. onCreate copies these into
 * fields, and setupViews pushes the fields into the layout's views. Any view that cannot be found
 * is skipped rather than causing a failure.
 */
package app.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.bug.R;
import com.instabug.library.view.d_2;

import app.config.SdkFacade;
import core.AttachmentRegistry;
import app.config2.InstabugLog;
import app.config2.LocalizedStrings;

import java.util.Locale;

import ui.base.BaseFragment;

public class OnboardingPageFragment extends BaseFragment {

    /**
     * Drawable resource for the page image. It is 0 when the "img" argument is absent, since
     * Bundle.getInt defaults to 0.
     */
    private int imageRes;
    private String title;
    private String subtitle;
    /**
     * Set only from the "setLivePadding" argument. When that key is missing, getBoolean yields
     * false, so pages from newInstance keep the layout's own padding.
     */
    private boolean livePadding = false;

    public static OnboardingPageFragment newInstance(int imgRes, String title, String subtitle){

        Bundle bundle = new Bundle();
        bundle.putInt("img", imgRes);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);

        OnboardingPageFragment fragment = new OnboardingPageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds through newInstance so the same keys are used, then adds the padding flag to that
     * same arguments Bundle, where onCreate later reads it.
     */
    public static OnboardingPageFragment newLiveInstance(int imgRes, String title, String subtitle, boolean livePadding){

        OnboardingPageFragment fragment = newInstance(imgRes, title, subtitle);
        if (fragment.getArguments() != null)
            fragment.getArguments().putBoolean("setLivePadding", livePadding);
        return fragment;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        // setupViews reads title, subtitle, imageRes and livePadding, so it relies on onCreate
        // having run first. Otherwise the views get null text and resource 0.
        TextView titleTv = (TextView) findViewSafe(R.id.ib_bg_tv_title);
        TextView subtitleTv = (TextView) findViewSafe(R.id.ib_bg_tv_subtitle);
        ImageView imageView = (ImageView)findViewSafe(R.id.ib_bg_img_onboarding);
        RelativeLayout lytBackground = (RelativeLayout) findViewSafe(R.id.ib_bg_lyt_onboarding_pager_fragment);
        Context context = getContext();

        // Both the layout and a Context are needed, because the locale lookup takes the Context
        // and the padding values are computed from it.
        if (lytBackground != null && context != null) {
            Locale locale = AttachmentRegistry.getLocale(context);
            boolean isRtl = LocalizedStrings.isRtl(locale);
            // In a right-to-left locale the whole page background is rotated by 180 degrees.
            if (isRtl)
                lytBackground.setRotation(180f);

            if (livePadding) {
                // The sides and bottom get d_2.a(context, 16) and the top gets d_2.a(context, 24),
                // so live pages have a different top inset.
                int marginSides = d_2.a(context, 16);
                int marginTop = d_2.a(context, 24);
                lytBackground.setPadding(marginSides, marginTop, marginSides, marginSides);



            }

        }

        if (titleTv != null)
            titleTv.setText(title);
        if (subtitleTv != null)
            subtitleTv.setText(subtitle);

        if (imageView != null) {
            try {
                imageView.setImageResource(imageRes);
                imageView.setBackgroundColor(SdkFacade.getInstance().getScreenshotQuality());
                // Every side gets the negative of d_2.a(context, 1). The call sits inside the try,
                // so a failure here is logged under "IBG-BR" instead of ending setupViews with an
                // exception.
                int strokePadding = -d_2.a(context, 1);
                imageView.setPadding(strokePadding, strokePadding, strokePadding, strokePadding);

            } catch (Exception e) {
                InstabugLog.log("IBG-BR", "something went wrong" + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            // These keys must match the ones written by newInstance and newLiveInstance. Without
            // arguments, every field keeps its default.
            title =  getArguments().getString("title");
            subtitle = getArguments().getString("subtitle");
            imageRes = getArguments().getInt("img");
            livePadding = getArguments().getBoolean("setLivePadding");

        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ib_bug_reporting_lyt_onboarding_pager_fragment;
    }
}

/*
 * Shows, hides, tints and fills a branding strip inside a given container view, finding its strip,
 * logo and text children by resource id. The WHITE_LABELING feature state drives most paths. When
 * it is on, tinting is skipped, and the strip is hidden unless SdkFacade reports screenshots. With
 * screenshots, a theme-dependent bitmap replaces the logo and the text is hidden. Every entry
 * point is static and returns quietly when the container or a needed child view is missing.
 */
package app.config2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.R;
import com.instabug.library.SdkFeatureState;
import com.instabug.library.SdkAppContext;

import app.config.SdkFacade;
import attachments.AttachmentRegistry;

public final class PoweredByBranding {
    public static final PoweredByBranding INSTANCE = new PoweredByBranding();

    private PoweredByBranding() {
    }

    private final Bitmap getThemeLogo() {
        // Compares SdkAppContext.q() with the light and dark theme constants. Light takes the
        // screenshot bitmap, dark takes the annotated one, and any other result gives null.
        if (SdkAppContext.q() == InstabugColorTheme.InstabugColorThemeLight) {
            return SdkFacade.getInstance().getScreenshotBitmap();
        }
        if (SdkAppContext.q() == InstabugColorTheme.InstabugColorThemeDark) {
            return SdkFacade.getInstance().getAnnotatedBitmap();
        }
        return null;
    }

    public static final void updateBranding(View pbiContainer) {
        PoweredByBranding poweredByBranding = INSTANCE;
        // Hidden only when white-labeled with no screenshots; every other case goes through
        // showBranding.
        if (poweredByBranding.isWhiteLabeled() && !SdkFacade.getInstance().hasScreenshots()) {
            if (pbiContainer != null) {
                hideBranding(pbiContainer);
                return;
            }
            return;
        }
        if (pbiContainer != null) {
            showBranding(pbiContainer);
        }
    }

    /**
     * textColorId is used as a color value, not a resource id; applyThemeColor resolves ids
     * through ContextCompat.getColor before calling here.
     */
    public static final void setBrandingColor(View pbiContainer, int textColorId) {
        if (INSTANCE.isWhiteLabeled()) {
            return;
        }
        LinearLayout linearLayout = pbiContainer != null ? (LinearLayout) pbiContainer.findViewById(R.id.instabug_pbi_container) : null;
        // 8 and 4 are View.GONE and View.INVISIBLE; a strip that isn't shown is left untinted.
        if (linearLayout == null || linearLayout.getVisibility() == 8 || linearLayout.getVisibility() == 4) {
            return;
        }
        ImageView imageView = (ImageView) pbiContainer.findViewById(R.id.image_instabug_logo);
        if (imageView == null) {
            return;
        }
        TextView textView = (TextView) pbiContainer.findViewById(R.id.text_view_pb);
        if (textView == null) {
            return;
        }
        // SRC_ATOP tints only the logo's drawn pixels and keeps its shape.
        imageView.setColorFilter(textColorId, PorterDuff.Mode.SRC_ATOP);
        textView.setTextColor(textColorId);
    }

    public static final void applyThemeColor(View pbiContainer, Integer lightColor, Integer darkColor) {
        if (INSTANCE.isWhiteLabeled()) {
            return;
        }
        Context context = pbiContainer != null ? pbiContainer.getContext() : null;
        if (context == null) {
            return;
        }
        // The theme is read from getSessionAttachmentsCount. A light theme uses lightColor and a
        // dark theme uses darkColor. A missing color for the current theme, or any other theme,
        // changes nothing.
        InstabugColorTheme instabugCurrentTheme = SdkFacade.getInstance().getSessionAttachmentsCount();
        if (instabugCurrentTheme == InstabugColorTheme.InstabugColorThemeLight && lightColor != null) {
            setBrandingColor(pbiContainer, ContextCompat.getColor(context, lightColor.intValue()));
        } else {
            if (instabugCurrentTheme != InstabugColorTheme.InstabugColorThemeDark || darkColor == null) {
                return;
            }
            setBrandingColor(pbiContainer, ContextCompat.getColor(context, darkColor.intValue()));
        }
    }

    private static final void hideBranding(View pbiContainer) {
        LinearLayout linearLayout = (LinearLayout) pbiContainer.findViewById(R.id.instabug_pbi_container);
        if (linearLayout == null) {
            return;
        }
        // 8 is View.GONE, so the hidden strip takes no layout space.
        linearLayout.setVisibility(8);
    }

    private final boolean isWhiteLabeled() {
        return AttachmentRegistry.getFeatureState("WHITE_LABELING") == SdkFeatureState.ENABLED;
    }

    private static final void showBranding(View pbiContainer) {
        LinearLayout linearLayout = (LinearLayout) pbiContainer.findViewById(R.id.instabug_pbi_container);
        if (linearLayout == null) {
            return;
        }
        ImageView imageView = (ImageView) pbiContainer.findViewById(R.id.image_instabug_logo);
        if (imageView == null) {
            return;
        }
        TextView textView = (TextView) pbiContainer.findViewById(R.id.text_view_pb);
        if (textView == null) {
            return;
        }
        Context context = pbiContainer.getContext();
        if (context == null) {
            return;
        }
        // 0 is View.VISIBLE.
        linearLayout.setVisibility(0);
        PoweredByBranding poweredByBranding = INSTANCE;
        // Without white labeling, the default logo and a localized powered-by string are shown.
        // With it, the screenshot check alone decides whether the theme bitmap replaces the logo
        // and the text is removed.
        if (!poweredByBranding.isWhiteLabeled()) {
            imageView.setImageResource(R.drawable.ibg_core_ic_instabug_logo);
            textView.setText(LocalizedStrings.getLocalizedString(AttachmentRegistry.getLocale(context), R.string.instabug_str_powered_by_instabug, context));
        } else if (SdkFacade.getInstance().hasScreenshots()) {
            imageView.setImageBitmap(poweredByBranding.getThemeLogo());
            textView.setVisibility(8);
        }
    }
}

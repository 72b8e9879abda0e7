package app.notification;

import app.config.SdkFacade;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.instabug.bug.R;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.PlatformChecks;
import com.instabug.library.SdkAppContext;

import app.logs.Presenter;

import app.config2.InstabugLog;

import app.registry.AttachmentRegistry;

import xc.Result;
import xc.ResultKt;
import xc.Unit;

public abstract class NotificationStyler {

    /**
     * Only the light theme picks the first color; any other theme value, including null, picks the
     * second.
     */
    private static final int pickByTheme(int lightColor, int darkColor) {
        InstabugColorTheme theme = SdkAppContext.q();
        return theme == InstabugColorTheme.InstabugColorThemeLight ? lightColor : darkColor;
    }

    public static final Typeface loadCustomFont(Context context) {
        Typeface customFontTypeface = null;

        // With the feature off, no font lookup is attempted and null is returned, so every
        // typeface step below is a no-op.
        if (AttachmentRegistry.isFeatureEnabled("CUSTOM_FONT")) {
            Object loadResult;

            try {
                // A null context skips the lookup and produces a null font without going through
                // the failure path.
                Typeface loadedFont = context != null ? ResourcesCompat.getFont(context, R.font.instabug_custom_font) : null;
                loadResult = Result.b(loadedFont);
            } catch (Throwable t) {
                Result.Companion resultCompanion = Result.b;
                loadResult = Result.b(ResultKt.createFailure(t));
            }
            // A failed lookup is only logged; the notification is still styled with default fonts.
            Throwable exception = Result.d(loadResult);
            if (exception != null) {
                InstabugLog.log("IBG-BR", "Chats notification view: custom font not overridden");
            }
            // A failed load yields null rather than the failure object, so callers only ever see a
            // Typeface or null.
            customFontTypeface = (Typeface) (Result.g(loadResult) ? null : loadResult);
        }
        return customFontTypeface;
    }

    /**
     * Touches the SDK facade before styling; always returns null.
     */
    private static final Presenter ensureInitialized() {
        SdkFacade.getInstance().getEventHandler();
        return null;
    }

    /**
     * Applies the chosen typeface onto the dismiss button, when one was
     * supplied.
     *
     * @param button the freshly-looked-up dismiss button.
     * @return [Unit.INSTANCE] when a typeface was applied, null otherwise.
     */
    private static final Unit applyDismissButtonTypeface(Typeface typeface, Button button) {
        Unit result;
        ensureInitialized();
        if (typeface != null) {
            button.setTypeface(typeface);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Applies the chosen typeface onto the sender-name text view, when one
     * was supplied.
     *
     * @param textView the freshly-looked-up sender-name view.
     * @return [Unit.INSTANCE] when a typeface was applied, null otherwise.
     */
    private static final Unit applySenderNameTypeface(Typeface typeface, TextView textView) {
        Unit result;
        ensureInitialized();
        if (typeface != null) {
            textView.setTypeface(typeface);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Resolves and styles the dismiss button when present: applies the
     * custom-font typeface when non-null, tints the background white,
     * and sets the text color to #9B9B9B.
     *
     * @param view the notification root view.
     */
    private static final Unit styleDismissButton(View view, Typeface typeface) {
        Unit result;
        // The cast means this id must belong to a Button if present.
        Button button = (Button) view.findViewById(R.id.dismissButton);
        if (button != null) {
            applyDismissButtonTypeface(typeface, button);
            styleDismissButtonColors(button);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Applies the chosen typeface onto the sender-message text view, when
     * one was supplied.
     *
     * @param textView the freshly-looked-up sender-message view.
     * @return [Unit.INSTANCE] when a typeface was applied, null otherwise.
     */
    private static final Unit applySenderMessageTypeface(TextView textView, Typeface typeface) {
        Unit result;
        ensureInitialized();
        if (typeface != null) {
            textView.setTypeface(typeface);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Runs the styling chain for a freshly-inflated notification
     * root view.
     *
     * @param view the notification root view.
     */
    public static final void styleNotificationView(View view) {
        // A null root view means nothing is styled and no font is loaded.
        if (view != null) {
            // The font is loaded once and shared by all four views. Each step below looks up its
            // own view and skips it when absent, so partial layouts are tolerated.
            Typeface customFont = loadCustomFont(view.getContext());


            styleReplyButton(view, customFont);

            styleDismissButton(view, customFont);

            styleSenderName(view, customFont);

            styleSenderMessage(view, customFont);

            // The background is styled last and does not depend on the font.
            styleLayoutBackground(view);
        }
    }


    /**
     * Finds the sender-message view, applies the font, then sets its theme color; returns null
     * when the view is absent.
     */
    private static final Unit styleSenderMessage(View view, Typeface typeface) {
        Unit result;
        TextView messageTextView = (TextView) view.findViewById(R.id.senderMessageTextView);
        if (messageTextView != null) {
            applySenderMessageTypeface(messageTextView, typeface);
            styleMessageText(messageTextView);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Finds the sender-name view, applies the font, then sets its theme color; returns null when
     * the view is absent.
     */
    private static final Unit styleSenderName(View view, Typeface typeface) {
        Unit result;
        TextView senderNameTextView = (TextView) view.findViewById(R.id.senderNameTextView);
        if (senderNameTextView != null) {
            applySenderNameTypeface(typeface, senderNameTextView);
            styleSenderNameText(senderNameTextView);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }


    /**
     * Finds the reply button, applies the font, then tints it; returns null when the button is
     * absent.
     */
    private static final Unit styleReplyButton(View view, Typeface typeface) {
        Unit result;
        Button btn = (Button) view.findViewById(R.id.replyButton);
        if (btn != null) {
            applyReplyButtonTypeface(typeface, btn);
            styleReplyButtonColors(btn);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Applies the chosen typeface onto the reply button, when one was
     * supplied.
     *
     * @param button the freshly-looked-up reply button.
     * @return [Unit.INSTANCE] when a typeface was applied, null otherwise.
     */
    private static final Unit applyReplyButtonTypeface(Typeface typeface, Button button) {
        ensureInitialized();
        Unit result = null;
        if (typeface != null) {
            button.setTypeface(typeface);
            result = Unit.INSTANCE;
            return result;
        }
        return result;
    }

    private static final void styleLayoutBackground(View view) {

        ensureInitialized();

        // The cast means this id must belong to a RelativeLayout if present, or a
        // ClassCastException is thrown.
        View backgroundView = (RelativeLayout) view.findViewById(R.id.instabug_notification_layout);

        if (backgroundView != null) {
            // Color ints are ARGB. For example, -12434878 is 0xFF424242, an opaque dark grey used
            // on every non-light theme.
            int backgroundColor = pickByTheme(-1, -12434878);
            backgroundView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Styles the dismiss button by tinting the background white
     * and setting the text color to #9B9B9B.
     *
     * @param button the freshly-looked-up dismiss button.
     */
    private static final void styleDismissButtonColors(Button button) {
        tintButton(button, -1); // 0xffff_ffff
        button.setTextColor(-6579301);  // 0xff_9b9b_9b
    }

    /**
     * Tints a button with the supplied color.
     * On api 21+ the background tint list is set; on lower apis the
     * background drawable is color-filtered with [PorterDuff.Mode.MULTIPLY].
     *
     * @param button the button to tint.
     * @param color the color int.
     */
    private static final void tintButton(Button button, int color) {
        // The background drawable is only read on the older-API path, where it is assumed to be
        // non-null.
        if (PlatformChecks.Version.d() >= 21) {
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            button.setBackgroundTintList(colorStateList);
        } else {
            Drawable drawable = button.getBackground();
            // MULTIPLY scales each drawable pixel by the color. White (-1) therefore leaves the
            // background unchanged.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Styles the reply button by tinting the background with the color
     * supplied by the SDK facade and setting the text color to white.
     *
     * @param button the freshly-looked-up reply button.
     */
    private static final void styleReplyButtonColors(Button button) {
        // The reply tint is read on every call, so a changed facade value shows on the next styled
        // view.
        final int replyButtonColor = SdkFacade.getInstance().getScreenshotQuality();
        tintButton(button, replyButtonColor);
        button.setTextColor(-1);   // 0xffffff
    }

    /**
     * Sets the sender-name text view's color by theme: #4A4A4A on the
     * light theme, white otherwise.
     *
     * @param textView the freshly-looked-up sender-name text view.
     */
    private static final void styleSenderNameText(TextView textView) {
        ensureInitialized();
        // -11908534 is 0xFF4A4A4A on the light theme; -1 is white.
        int senderNameColor = pickByTheme(-11908534, -1);
        textView.setTextColor(senderNameColor);
    }

    /**
     * Sets the sender-message text view's color by theme: #8A8A8F on the
     * light theme, #D7D7D7 otherwise.
     *
     * @param textView the freshly-looked-up sender-message text view.
     */
    private static final void styleMessageText(TextView textView) {
        ensureInitialized();
        // -7697777 is 0xFF8A8A8F on the light theme; -2631721 is 0xFFD7D7D7 otherwise.
        int senderMsgTextColor = pickByTheme(-7697777, -2631721);
        textView.setTextColor(senderMsgTextColor);
    }
}

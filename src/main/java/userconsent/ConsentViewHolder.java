/*
 * Renders one consent row: a themed checkbox, its description text and a required marker shown
 * only for mandatory items. Each child view is found with findViewById on first use and cached in
 * a Kotlin lazy, so a recycled holder reuses its lookups. bind sets up the checkbox, the required
 * marker, a row click handler and the text. User changes, from the checkbox or from tapping the
 * row, pass through one listener that writes the new state into the ConsentItem and notifies the
 * callback only for mandatory items.
 */
package userconsent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.R;
import com.instabug.bug.userConsent.ConsentItem;

import app.logs.Presenter;

import app.config2.ThemeStyler;

import attachments.AttachmentRegistry;

public final class ConsentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each Lazy wraps a findViewById lookup on itemView that runs once, on the first getValue; an
     * id missing from the layout yields null.
     */
    private final Lazy checkBoxText;

    private final Lazy consentCheckBox;

    private final Lazy consentRootLayout;

    private final Lazy requiredLayout;

    private final Lazy requiredImage;

    private final Lazy requiredText;

    /**
     * The same view given to the superclass, kept to reach its Context for the default description
     * string.
     */
    private final View rootView;

    public ConsentViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        rootView = view;
        
        consentCheckBox = LazyKt.lazy(new Function0() {
            @Override
            public final CheckBox invoke() {
                return (CheckBox) ConsentViewHolder.this.itemView.findViewById(R.id.cb_consent);
            }
        });

        requiredLayout = LazyKt.lazy(new Function0() {
            @Override
            public final LinearLayout invoke() {
                return (LinearLayout) ConsentViewHolder.this.itemView.findViewById(R.id.layout_required);
            }
        });
        
        requiredImage = LazyKt.lazy(new Function0() {
            @Override
            public final AppCompatImageView invoke() {
                return (AppCompatImageView) ConsentViewHolder.this.itemView.findViewById(R.id.required_iv);
            }
        });
        
        checkBoxText = LazyKt.lazy(new Function0() {
            @Override
            public final TextView invoke() {
                return (TextView) ConsentViewHolder.this.itemView.findViewById(R.id.tv_checkbox);
            }
        });
        
        consentRootLayout = LazyKt.lazy(new Function0() {
            @Override
            public final LinearLayout invoke() {
                return (LinearLayout) ConsentViewHolder.this.itemView.findViewById(R.id.consent_root_layout);
            }
        });
        
        requiredText = LazyKt.lazy(new Function0() {
            @Override
            public final TextView invoke() {
                return (TextView) ConsentViewHolder.this.itemView.findViewById(R.id.required_tv);
            }
        });
    }

    /**
     * Detaches the recycled row's stale listener before setting the checked state, so it does not
     * see this item's initial state; the new listener is attached afterwards.
     */
    private final ConsentItem bindConsent(final ConsentItem consentItem, final ConsentCallback consentCallback) {
        CheckBox consentCheckBox = getConsentCheckBox();
        Intrinsics.checkNotNullExpressionValue(consentCheckBox, "renderConsentCheckBox$lambda$6$lambda$5");
        applyCheckBoxDrawable(consentCheckBox);
        consentCheckBox.setOnCheckedChangeListener(null);
        consentCheckBox.setChecked(consentItem.isChecked());
        consentCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onCheckChanged(consentItem, consentCallback, compoundButton, isChecked));
        return consentItem;
    }

    /**
     * Builds a fresh StateListDrawable on every bind. The negative state_checked entry matches
     * when the box is not checked and uses ic_unchecked; the positive entry uses ic_checked,
     * tinted with the primary colour from AttachmentRegistry.
     */
    private final void applyCheckBoxDrawable(CheckBox checkBox) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, ContextCompat.getDrawable(checkBox.getContext(), R.drawable.ic_unchecked));
        Drawable drawable = ContextCompat.getDrawable(checkBox.getContext(), R.drawable.ic_checked);
        if (drawable != null) {
            // Tinting applies to the drawable returned by ContextCompat; a null drawable skips
            // tinting and leaves the checked state with no image.
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(AttachmentRegistry.getPrimaryColor()));
        } else {
            drawable = null;
        }
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable);
        checkBox.setButtonDrawable(stateListDrawable);
    }

    /**
     * Shared by checkbox taps and row clicks. The item is updated on every change, but the
     * callback fires only for mandatory items; for example, ticking an optional item changes
     * isChecked without calling invoke.
     */
    private static final void onCheckChanged(ConsentItem consentItem, ConsentCallback consentCallback, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(consentItem, "$it");
        Intrinsics.checkNotNullParameter(consentCallback, "$onMandatoryCheckStateChanged");

        consentItem.setChecked(isChecked);
        if (consentItem.isMandatory()) {
            consentCallback.invoke();
        }
    }

    /**
     * Applies ThemeStyler's secondary text style, using the given presenter, to both the checkbox
     * text and the required text.
     */
    private final void applyRequiredText(Presenter presenter, TextView textView, TextView textView2, ImageView imageView) {
        ThemeStyler.styleTextViewSecondary(textView, presenter);
        ThemeStyler.styleTextViewSecondary(textView2, presenter);
    }

    /**
     * Each getter unwraps its cached lazy, so the first call performs the view lookup and later
     * calls reuse it.
     */
    private final TextView getCheckBoxText() {
        return (TextView) checkBoxText.getValue();
    }

    private final CheckBox getConsentCheckBox() {
        return (CheckBox) consentCheckBox.getValue();
    }

    private final LinearLayout getRootLayout() {
        return (LinearLayout) consentRootLayout.getValue();
    }

    private final AppCompatImageView getRequiredImage() {
        return (AppCompatImageView) requiredImage.getValue();
    }

    private final LinearLayout getRequiredLayout() {
        return (LinearLayout) requiredLayout.getValue();
    }

    private final TextView getRequiredText() {
        return (TextView) requiredText.getValue();
    }

    /**
     * A row tap toggles the checkbox rather than the item. setChecked fires the listener attached
     * in bindConsent, so tapping an unchecked mandatory row sets the item checked and calls the
     * callback once.
     */
    private static final void onRowClick(ConsentViewHolder consentViewHolder, View view) {
        Intrinsics.checkNotNullParameter(consentViewHolder, "this$0");
        final CompoundButton button = consentViewHolder.getConsentCheckBox();
        button.setChecked(!button.isChecked());
    }

    /**
     * Item and callback must be non-null; the presenter is passed straight through to the text
     * styling without a check.
     */
    public final void bind(ConsentItem consentItem, ConsentCallback consentCallback, Presenter presenter) {
        Intrinsics.checkNotNullParameter(consentItem, "item");
        Intrinsics.checkNotNullParameter(consentCallback, "onMandatoryCheckStateChanged");

        bindConsent(consentItem, consentCallback);
        // GONE rather than INVISIBLE, so optional rows take no space for the required marker.
        getRequiredLayout().setVisibility(consentItem.isMandatory() ? View.VISIBLE : View.GONE);

        TextView checkBoxText = getCheckBoxText();
        getRootLayout().setOnClickListener(view -> onRowClick(this, view));
        CharSequence description = consentItem.getDescription();

        CharSequence text;
        // A null description falls back to the default consent string resource, read through the
        // row's own context.
        if (description == null) {
            Context context = this.rootView.getContext();
            text = context.getText(com.instabug.bug.R.string.ibg_consent_default_description);
        } else {
            text = description;
        }
        checkBoxText.setText(text);

        // The three views are null-checked before styling, so a missing id throws
        // NullPointerException here rather than inside ThemeStyler.
        TextView textView = getCheckBoxText();
        Intrinsics.checkNotNullExpressionValue(textView, "checkBoxTextView");
        TextView textView2 = getRequiredText();
        Intrinsics.checkNotNullExpressionValue(textView2, "requiredTextView");
        AppCompatImageView appCompatImageView = getRequiredImage();
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, "requiredImage");
        applyRequiredText(presenter, textView, textView2, appCompatImageView);
    }
}

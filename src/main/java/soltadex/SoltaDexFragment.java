/*
 * A reporting-form screen variant that takes its header text, hint text and button descriptions
 * from string resources, and hides the attachments row. The Companion's create builds an instance
 * and stores an optional message under "bug_message" in its arguments; newInstance delegates to
 * it. Its presenter is obtained from ServiceLocator.createNetworkLog with this fragment as the
 * argument.
 */
package soltadex;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import com.instabug.bug.R;

import app.di2.ServiceLocator;

import userconsent.ConsentPresenter;

public final class SoltaDexFragment extends com.instabug.bug.view.reporting.ReportingFormFragment {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final SoltaDexFragment create(String str) {
            SoltaDexFragment soltaDexFragment = new SoltaDexFragment();
            // A null message leaves the fragment with no arguments Bundle at all, rather than an
            // empty one.
            if (str != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bug_message", str);
                soltaDexFragment.setArguments(bundle);
            }
            return soltaDexFragment;
        }
    }

    @Override
    protected int getCloseButtonDescription() {
        // Each of these two overrides returns a resource ID for a button's content description
        // rather than a resolved string.
        return R.string.ibg_core_ic_close_frustrating_experience_content_description;
    }

    @Override
    public String getUrl() {
        // Returns the localized header text; the following check only asserts the string is
        // non-null.
        String strU = getString(R.string.frustrating_experience_header);
        Intrinsics.checkNotNullExpressionValue(strU, "getLocalizedString(R.str\u2026rating_experience_header)");
        return strU;
    }

    @Override
    public String getDescription() {
        // Returns the localized hint text, checked for non-null the same way as the header.
        String strU = getString(R.string.IBGSoltaDexHint);
        Intrinsics.checkNotNullExpressionValue(strU, "getLocalizedString(R.str\u2026rustratingExperienceHint)");
        return strU;
    }

    @Override
    protected int getSendButtonDescription() {
        return R.string.ibg_frustrating_experience_send_content_description;
    }

    @Override
    protected ConsentPresenter createPresenter() {
        return ServiceLocator.createNetworkLog(this);
    }

    /**
     * Calls the base setup first, then hides attachmentsRow (8 is View.GONE) so the base setup cannot show it
     * again.
     */
    @Override
    protected void onContentReady(View view, Bundle bundle) {
        super.onContentReady(view, bundle);
        attachmentsRow.setVisibility(8);
    }

    public static final SoltaDexFragment newInstance(String str) {
        return Companion.create(str);
    }
}

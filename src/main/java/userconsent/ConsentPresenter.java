/*
 * Declares what a consent screen's presenter offers beyond PresenterProvider: lifecycle hooks from
 * create to destroy, back and refresh handling, saving and restoring state through a Bundle, and
 * activity results. It also covers attachment handling, link, title and subtitle updates, and
 * queries for loading, enabled, visible and pending-consent state.
 */
package userconsent;

import android.content.Intent;
import android.os.Bundle;

import app.logs.Attachment;
import ui.base.PresenterProvider;

public interface ConsentPresenter extends PresenterProvider {
    void removeAttachment(Attachment attachment);

    void onFinish();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean showAttachment(Attachment attachment);

    String getTitle();

    String getUrl();

    void showLink(String title, String url);

    void onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onBack();

    boolean hasPendingConsent();

    void onSaveState(Bundle b);

    void onRestoreState(Bundle b);

    boolean isLoading();

    boolean isEnabled();

    boolean isVisible();

    void showMessage(String message);

    void setSubtitle(String subtitle);

    void onRefresh();
}

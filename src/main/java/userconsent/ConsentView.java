/*
 * Declares the operations a consent screen offers its presenter on top of ViewHost: showing and
 * hiding loading, empty and error states, item lists, attachments, title, description and links,
 * plus access to its Context and Activity and several ways to close.
 */
package userconsent;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;

import java.util.List;

import ui.base.ViewHost;

import app.logs.Attachment;

public interface ConsentView extends ViewHost {
    void showEmpty();

    String getStringById(int i);

    void finish();

    void clearState();

    String getDescription();

    String getUrl();

    void showLoading();

    Context getContext();

    String getMessage();

    void setProgressVisible(boolean z);

    void showAttachment(Attachment attachment);

    void showError(String message);

    void showItems(List items);

    void refresh();

    void showSelected(List list);

    void showLink(Spanned spanned, String link);

    void hideLoading();

    void showTitle(String title);

    Activity getActivity();

    void hideEmpty();

    void dismiss();

    void showDescription(Spanned spanned);

    void onBack();

    void close();
}

package com.melrerex.openhouse.ui.base;

import android.app.ProgressDialog;

import com.melrerex.openhouse.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.ObservableTransformer;

/**
 * Base of the app's Activities: a lifecycle-bound Activity with one modal loading dialog that its
 * fragments show while a request runs.
 */
public abstract class BaseRxActivity extends RxAppCompatActivity {

    private ProgressDialog loadingDialog;

    /** Shows the loading dialog while the stream runs and hides it when the stream ends. */
    public <T> ObservableTransformer<T, T> applyLoadingDialogToObservable() {
        return upstream -> upstream
                .doOnSubscribe(d -> showLoadingDialog())
                .doFinally(this::hideLoadingDialog);
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}

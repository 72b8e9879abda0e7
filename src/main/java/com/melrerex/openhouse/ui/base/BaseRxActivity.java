package com.melrerex.openhouse.ui.base;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrerex.openhouse.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.ObservableTransformer;

/**
 * Base of the app's Activities: a lifecycle-bound Activity that shows its screens as fragments in
 * one container, with one modal loading dialog that its fragments show while a request runs.
 */
public abstract class BaseRxActivity extends RxAppCompatActivity {

    private ProgressDialog loadingDialog;

    /** The view that holds the Activity's fragments. */
    protected int getContainerId() {
        return R.id.container;
    }

    /**
     * Shows the fragment in the container; each one after the first goes on the back stack. A move
     * that a screen's timer makes after the app was left still happens, and shows on return.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(getContainerId(), fragment);
        if (fragmentManager.findFragmentById(getContainerId()) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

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

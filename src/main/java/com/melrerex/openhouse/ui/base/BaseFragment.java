package com.melrerex.openhouse.ui.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.ObservableTransformer;

/**
 * Base for fragments that inflate and bind their views here; subclasses supply the layout and
 * their post-binding setup.
 */
public abstract class BaseFragment extends RxFragment {

    protected Activity mActivity;

    private Unbinder unbinder;

    /**
     * Returns the hosting activity's transformer that applies its loading dialog
     * to a stream.
     *
     * @return transformer to be wrapped around a stream.
     */
    public <T> ObservableTransformer<T, T> applyLoadingDialogToObservable() {
        // The cast assumes the host is a BaseRxActivity; any other host throws ClassCastException
        // here and in the two dialog methods below.
        return ((BaseRxActivity) getActivity()).applyLoadingDialogToObservable();
    }

    public void showLoadingDialog()
    {
        ((BaseRxActivity) getActivity()).showLoadingDialog();
    }

    public void hideLoadingDialog()
    {
        ((BaseRxActivity) getActivity()).hideLoadingDialog();
    }

    @Override public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        // Kept as the context for the colour lookups in onResume and onPause.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        // Binding happens before onViewBound so subclasses can use their @BindView fields there.
        unbinder = ButterKnife.bind(this, view);
        onViewBound(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so subclasses must not touch them after
        // onDestroyView.
        unbinder.unbind();
    }

    /**
     * Inflates the root view; view binding is done afterwards by
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    /**
     * Convenient method that will be called at the end of
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)},
     * when root view binding will already be completed
     */
    protected void onViewBound(View view, Bundle savedInstanceState) { }

    @Override
    public void onResume()
    {
        super.onResume();
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(
                    Utils.getColor(mActivity, R.color.dark));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(
                    Utils.getColor(mActivity, R.color.dark));
        }
    }
}

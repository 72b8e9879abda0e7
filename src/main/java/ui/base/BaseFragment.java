package ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.config2.LocalizedStrings;
import attachments.AttachmentRegistry;

/**
 * Base fragment that wires up MVP lifecycle events.
 *
 * <p>Subclasses supply their own layout via {@link #getLayoutRes()} and
 * wiring logic via {@link #setupViews(View, Bundle)}.</p>
 *
 * @param <P> the concrete {@link PresenterProvider} implementation
 */
public abstract class BaseFragment<P extends PresenterProvider> extends Fragment implements ViewHost{

    public PresenterProvider presenter;
    protected View rootView;

    /**
     * Inflates the layout, touches the presenter, and
     * delegates view wiring to {@link #setupViews(View, Bundle)}.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        // The presenter field may be unset; the returned value is ignored.
        if (presenter != null) {
            presenter.getPresenter();
        }
        // Subclasses wire views here, after rootView is assigned, so findViewSafe works inside
        // setupViews.
        setupViews(rootView, savedInstanceState);
        return rootView;
    }

    /** Releases the {@link #rootView} reference to avoid leaking the view hierarchy. */
    @Override
    public void onDestroyView() {
        // Dropping rootView makes findViewSafe return null afterwards instead of touching a
        // destroyed hierarchy.
        rootView = null;
        super.onDestroyView();
    }



    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    /** Returns the XML layout resource to inflate for this fragment. */
    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * Hook for wiring views after the layout has been inflated.
     *
     * @param view               the inflated root view
     * @param savedInstanceState previously saved state, or {@code null}
     */
    protected abstract void setupViews(View view, Bundle savedInstanceState);

    /**
     * Finds a view within {@link #rootView}.
     * Returns {@code null} if {@link #rootView} has already been released.
     */
    protected View findViewSafe(@IdRes int id) {
        // Callers must handle null both when rootView is released and when the id is not found.
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    protected String formatString(@StringRes int id, Object ...replacements){
        // Strings are resolved with the registry's locale rather than the context's default, so
        // overridden locales apply.
        return LocalizedStrings.getFormattedString(AttachmentRegistry.getLocale(getContext()),id, getContext(), replacements);
    }

    protected String getTextString(@StringRes int id){
        return LocalizedStrings.getString(AttachmentRegistry.getLocale(getContext()),id, getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** Returns this fragment itself as the hosting fragment. */
    @Override
    public Fragment getHostFragment() {
        return this;
    }

    /** The Activity the fragment is in, or null when detached. */
    protected androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Finishes the hosting activity. */
    @Override
    public void close2() {
        // getActivity() is evaluated twice; a null on the second call is not guarded.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

package ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.instabug.library.R;

import app.config2.KeyboardUtils;
import app.config2.ThemeStyler;
import attachments.AttachmentRegistry;
import app.logs.Presenter;

/**
 * Base fragment that provides a toolbar layout (title + left/right
 * action buttons) hosting a content layout specific to the concrete
 * screen.
 *
 * <p>Subclasses implement {@link #getContentLayoutId()}, {@link #getTitle()},
 * {@link #onContentReady(View, Bundle)}, and
 * {@link #onRightButtonAction()} to supply their content and handle
 * user interactions.</p>
 *
 * @param <P> the concrete {@link PresenterProvider} implementation
 */
public abstract class ToolbarFragment<P extends PresenterProvider> extends BaseFragment<P> {

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.instabug_fragment_toolbar;
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        // Toolbar views are looked up first so setTitle and styling below find them.
        setupToolbarViews();
        // findViewSafe may return null, in which case no content is inflated but onContentReady is
        // still called.
        ViewStub contentStub = (ViewStub) findViewSafe(R.id.instabug_content);
        if (contentStub != null) {
            contentStub.setLayoutResource(getContentLayoutId());
            contentStub.inflate();
        }
        // Runs before the title is set, so subclasses can prepare data that getTitle reads.
        onContentReady(view, savedInstanceState);
        setTitle(getTitle());
        getPresenter();
        // Styling runs last so it also covers views inflated from the content stub.
        ThemeStyler.styleView(view, null);
    }

    private void setupToolbarViews(){
        rightButton = (ImageButton) findViewSafe(R.id.instabug_btn_toolbar_right);
        toolbarView = (View) findViewSafe(R.id.instabug_toolbar);
        titleView = (TextView) findViewSafe(R.id.instabug_fragment_title);
        if (rightButton != null) {
            // Right-button clicks hide the keyboard before running the subclass action.
            rightButton.setOnClickListener(this::onRightButtonClick);
        }
        leftButton = (ImageButton) findViewSafe(R.id.instabug_btn_toolbar_left);
        if (leftButton != null) {
            leftButton.setOnClickListener(this::onLeftButtonClick);
        }
        // Styling runs after the lookups; styleTextViewHint receives a null titleView if the id
        // was missing.
        applyToolbarStyle();
    }

    private void onRightButtonClick(View view){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The keyboard is hidden only when an activity is attached; the action runs either
            // way.
            KeyboardUtils.hideKeyboard(activity);
        }
        onRightButtonAction();

    }
    private void onLeftButtonClick(View view){
        onCloseClicked();
    }
    private void applyToolbarStyle() {
        if (toolbarView != null) {
            // The toolbar color comes from the registry's primary color, not from the theme.
            toolbarView.setBackgroundColor(AttachmentRegistry.getPrimaryColor());
        }
        getPresenter();
        ThemeStyler.styleTextViewHint(titleView, null);
    }


    /**
     * Always returns null; the provider's result is ignored.
     */
    protected Presenter getPresenter(){
        if (presenter != null) {
            presenter.getPresenter();
        }
        return null;
    }

    @LayoutRes
    protected abstract int getContentLayoutId();

    /** Called right after the content layout is inflated; subclasses should set up views here. */
    protected abstract void onContentReady(View initialView, Bundle savedInstanceState);

    /** Invoked when the right toolbar button is clicked. */
    abstract protected void onRightButtonAction();

    /** Returns the display title to show in the toolbar. */
    protected abstract String getTitle();


    protected void setTitle(String title) {
        // Does nothing after rootView is released, so calls after view destruction are ignored.
        if (rootView == null) return;
        TextView titleView = (TextView) findViewSafe(R.id.instabug_fragment_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void onCloseClicked() {
        // Hides the keyboard before delegating to back navigation; logs a warning when detached.
        ComponentActivity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
            activity.onBackPressed();
        } else {
            Log.w("ToolbarFragment", "onCloseButtonClicked can't be executed due to null getActivity() reference");
        }
    }
    protected ImageButton rightButton;
    protected ImageButton leftButton;
    private TextView titleView;
    private View toolbarView;
}

package ui.base;

import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.instabug.library.R;

import app.config.SdkFacade;

/**
 * Base activity that provides a toolbar hosting a content
 * layout specific to the concrete screen.
 *
 * <p>Subclasses must implement {@link #getContentLayoutId()} and
 * {@link #onContentInflated()} to supply their content view and
 * set up views after inflation.</p>
 */
public abstract class ToolbarActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.instabug_toolbar_activity;
    }
    private void setupToolbar(){
        // The toolbar id may be absent from the inflated layout, so every toolbar step is skipped
        // when it is not found.
        toolbar = findViewById(R.id.instabug_toolbar);
        if (toolbar != null) {
            // The background color comes from the facade's getScreenshotQuality value.
            toolbar.setBackgroundColor(SdkFacade.getInstance().getScreenshotQuality());
            setSupportActionBar(toolbar);
            // getSupportActionBar() is called twice, so it may yield null on either call; the null
            // check guards only the first.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // The navigation icon is a close glyph rather than a back arrow.
            toolbar.setNavigationIcon(R.drawable.ibg_core_ic_close);
        }
    }

    /** Child activities should return the layout resource ID for their content. */
    protected abstract int getContentLayoutId();

    /** Called after the content layout has been inflated; set up views and logic here. */
    protected abstract void onContentInflated();

    /**
     * Stub-inflates the content layout received from
     * {@link #getContentLayoutId()} and calls {@link #onContentInflated()}.
     */
    @Override
    protected void initViews() {
        // The toolbar is set up before the content stub is inflated, so subclasses see a
        // configured toolbar in onContentInflated.
        setupToolbar();
        ViewStub contentStub = (ViewStub) findViewById(R.id.instabug_content);
        // The layout resource must be set before inflate(), and a ViewStub can be inflated only
        // once, so initViews must not run twice.
        contentStub.setLayoutResource(getContentLayoutId());
        contentStub.inflate();
        onContentInflated();
    }

    /** The toolbar for this activity */
    @Nullable
    protected Toolbar toolbar;

}

package ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's own Activities: shows the subclass's layout and lets it set up its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The layout the Activity shows. */
    protected abstract int getLayout();

    /** Sets up the views once the layout is shown. */
    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, so subclasses can find their views there.
        setContentView(getLayout());
        initViews();
    }
}

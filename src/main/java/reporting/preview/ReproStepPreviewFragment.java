/*
 * Full-screen preview of one reproduction step's image, hosted by an activity that may implement
 * ScreenView. The step model arrives through the fragment arguments. While the fragment lives, the
 * step message replaces the host's toolbar title. The presenter decodes the image off the main
 * thread and reports back through showBitmap and setLoading, and the image stays hidden until that
 * callback arrives.
 */
package reporting.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingContainerActivity;

import app.screen2.ScreenView;

import ui.base.BaseFragment;

public class ReproStepPreviewFragment
        extends BaseFragment<ReproStepPreviewPresenter>
        implements View.OnClickListener, ReproStepPreviewView {

    private ImageView previewImage;
    private ReproStepCacheModel cacheModel;
    private String reportId;
    /**
     * Set in onAttach only when the activity is a ScreenView; every toolbar change is skipped
     * while it stays null.
     */
    private ScreenView callback;
    private ProgressBar progressBar;

    public static ReproStepPreviewFragment newInstance(ReproStepCacheModel cacheModel) {
        ReproStepPreviewFragment fragment = new ReproStepPreviewFragment();
        // The model travels as fragment arguments rather than a field, so it can be rebuilt from
        // the bundle in onCreate.
        fragment.setArguments(cacheModel.toBundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new ReproStepPreviewPresenter(this);
        if (getArguments() != null)
            cacheModel = ReproStepCacheModel.fromBundle(getArguments());

        // onAttach runs before onCreate in the fragment lifecycle, so callback is already known
        // here.
        if (callback != null) {
            // The current toolbar title is kept in reportId so onDestroy can put it back after the
            // step message replaces it.
            reportId = callback.getToolbarTitle();
            if (cacheModel != null)
                callback.setToolbarTitle(cacheModel.getMessage());

            callback.updateToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPreviewFocus();
    }

    @Override
    protected void setupViews(View container, Bundle savedInstanceState) {
        if (getActivity() instanceof ReportingContainerActivity)
            ((ReportingContainerActivity)getActivity()).setBackButtonDescription(R.string.feature_request_go_back);

        container.setOnClickListener(this);
        // previewImage and progressBar are assigned here and used later by showBitmap and
        // setLoading, which rely on this method having run first.
        previewImage = (ImageView) findViewSafe(R.id.step_preview);
        progressBar = (ProgressBar) findViewSafe(R.id.step_preview_prgressbar);
        ReproStepPreviewPresenter presenter = (ReproStepPreviewPresenter) this.presenter;
        if (previewImage != null) {
            previewImage.setVisibility(View.INVISIBLE);
            // Every occurrence of "Image" is dropped from the name, so a name such as "Image2" is
            // read out as "2".
            if (cacheModel != null)
                previewImage.setContentDescription(cacheModel.getName().replace("Image", ""));
        }

        if (cacheModel != null && presenter != null) {
            // Starts the decode; the presenter shows the progress bar at once and hides it when
            // the bitmap arrives.
            presenter.loadPreview(cacheModel.getPath());
        }

        this.presenter = presenter;

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ibg_bug_fragment_repro_step_preview;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof ScreenView) {
            try {
                callback = (ScreenView) getActivity();
            } catch (Exception e) {
                throw new RuntimeException("Must implement LanvaLinActivityCallBack");
            }

        }
    }

    @Override
    public void onDestroy() {
        // Presenter disposal and the title restore both depend on callback being set; without a
        // ScreenView host the pending decode is not disposed here.
        if (callback != null) {
            if (this.presenter != null)
                ((ReproStepPreviewPresenter) this.presenter).dispose();
            // Puts back the title saved in onCreate, replacing the step message.
            if (reportId != null)
                callback.setToolbarTitle(reportId);
        }

        super.onDestroy();
    }

    private void requestPreviewFocus() {
        if (previewImage != null)
            previewImage.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home && getActivity() != null)
            getActivity().onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void close() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setImageBitmap(bitmap);
        // Focus moves to the image once it has content.
        previewImage.requestFocusFromTouch();
    }

    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }
}

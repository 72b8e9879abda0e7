package reporting.preview;

import android.graphics.Bitmap;

import app.config2.SdkLogger;

import java.util.concurrent.Callable;

import ui.base.BasePresenter;
import ui.base.PresenterProvider;

import util.BitmapUtils;

public class ReproStepPreviewPresenter extends BasePresenter<ReproStepPreviewView> implements PresenterProvider<ReproStepPreviewView> {
    private ec.b_2 disposable;

    public ReproStepPreviewPresenter(ReproStepPreviewView view) {
        super(view);
    }

    private bc.a_2 decodeBitmap(String path) {
        return bc.a_2.t(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return BitmapUtils.decode(path);
            }
        });
    }

    public void loadPreview(String path) {
        // With no live view there is nothing to show, so no decode is started.
        if (viewRef == null) return;
        ReproStepPreviewView view = viewRef.get();
        if (view == null) return;
        view.setLoading(true);
        // The decode runs on tc.a_2.b() and its result is delivered on dc.a_2.a(), so the view
        // callbacks are not made on the decoding thread.
        this.disposable = decodeBitmap(path)
                .G(tc.a_2.b())
                .A(dc.a_2.a())
                .k(new gc.a_2() {
                    @Override
                    public void a(Object o) {
                        // On a decode error, loading is never set back to false; the screen is
                        // closed instead.
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        SdkLogger.logError("IBG-BR", "Error: " + throwable.getMessage() + ", while previewing bitmap");
                        // This holds the view captured when loading began, not a fresh viewRef
                        // lookup.
                        view.close();
                    }
                })
                .C(new gc.a_2() {
                    @Override
                    public void a(Object o) {
                        onSuccess((Bitmap) o);
                    }

                    public void onSuccess(Bitmap bitmap) {
                        view.setLoading(false);
                        view.showBitmap(bitmap);
                    }
                });
    }

    public void dispose() {
        // Safe to call repeatedly or before loadPreview; only a live subscription is disposed.
        if (this.disposable != null && !disposable.isDisposed()) this.disposable.dispose();
    }
}

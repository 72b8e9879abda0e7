/*
 * Loads the step image for the preview view. The decode runs on a background scheduler and the
 * result is applied on the main thread. The subscription is kept so that the fragment can cancel
 * it through dispose.
 */
package reporting.preview;

import android.graphics.Bitmap;

import app.config2.InstabugLog;

import java.util.concurrent.Callable;

import ui.base.BasePresenter;
import ui.base.PresenterProvider;

import util.BitmapUtils;

public class ReproStepPreviewPresenter extends BasePresenter implements PresenterProvider {
    private io.reactivex.disposables.Disposable disposable;

    public ReproStepPreviewPresenter(ReproStepPreviewView view) {
        super(view);
    }

    private io.reactivex.Observable decodeBitmap(String path) {
        // fromCallable runs the decode only when subscribed, on the io thread chosen in
        // loadPreview.
        return io.reactivex.Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return BitmapUtils.decode(path);
            }
        });
    }

    public void loadPreview(String path) {
        // With no view to report to, nothing is decoded.
        if (viewRef == null) return;
        ReproStepPreviewView view = (ReproStepPreviewView) viewRef.get();
        if (view == null) return;
        view.setLoading(true);
        // The decode runs on Schedulers.io() and its result is delivered on the main thread, so the view
        // callbacks are not made on the decoding thread.
        this.disposable = decodeBitmap(path)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    // On failure the error is logged and the view closes; setLoading(false) is not
                    // called on this path.
                    public void onError(Throwable throwable) {
                        InstabugLog.logError("IBG-BR", "Error: " + throwable.getMessage() + ", while previewing bitmap");
                        view.close();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSuccess((Bitmap) o);
                    }

                    public void onSuccess(Bitmap bitmap) {
                        view.setLoading(false);
                        view.showBitmap(bitmap);
                    }
                }, new io.reactivex.functions.Consumer() {
                    // An error consumer is still needed, because RxJava treats an error that
                    // reaches a subscriber without one as unhandled.
                    @Override
                    public void accept(Object o) {
                        // Already logged and handled in doOnError.
                    }
                });
    }

    public void dispose() {
        // Disposing stops a pending decode from calling back into a view that is being destroyed;
        // calling it twice, or before loadPreview, does nothing.
        if (this.disposable != null && !disposable.isDisposed()) this.disposable.dispose();
    }
}

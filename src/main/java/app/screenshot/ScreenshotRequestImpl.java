/*
 * Carries out one screenshot request. start() gets the activity from its holder and reports a null
 * activity or low memory to the listener, then stops. Otherwise it starts the hierarchy extraction
 * and then asks the capture strategy for a bitmap. The strategy receives a wrapping callback
 * instead of the listener, so a successful capture first waits for the extracted rects and has
 * them painted over the bitmap before the listener is called. Errors from the strategy pass
 * straight through to the listener.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Toast;

import com.instabug.library.R;
import com.instabug.library.internal.utils.memory.LowMemoryException;

import app.activityref.ActivityHolder;
import app.config2.LocalizedStrings;
import app.config2.InstabugLog;
import app.memory.MemoryUtils;

import attachments.AttachmentRegistry;

import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

import screenshot.ScreenshotRequestListener;

import util.ExceptionUtilsKt;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public final class ScreenshotRequestImpl implements ScreenshotRequest {
    private final ScreenshotRequestListener.ScreenshotCallback listener;
    private final ActivityHolder activityRef;
    private final CaptureStrategy capturingStrategy;
    private final HierarchyExtractor hierarchyExtractor;

    public ScreenshotRequestImpl(ScreenshotRequestListener.ScreenshotCallback listener, ActivityHolder activityRef, CaptureStrategy capturingStrategy, HierarchyExtractor hierarchyExtractor) {
        this.listener = listener;
        this.activityRef = activityRef;
        this.capturingStrategy = capturingStrategy;
        this.hierarchyExtractor = hierarchyExtractor;
    }

    // Masks the captured bitmap with the rects of the extracted hierarchy before passing it on.
    private final ScreenshotRequestListener.ScreenshotCallback createCallback(final Future maskingRects) {
        return new ScreenshotRequestListener.ScreenshotCallback() {
            @Override
            public void onError(Throwable throwable) {
                ScreenshotRequestImpl.this.getListener().onError(throwable);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                Object objSuccess;
                ScreenshotRequestImpl screenshotRequestImpl = ScreenshotRequestImpl.this;
                Future future = maskingRects;
                try {
                    Result.Companion companion = Result.Companion;
                    // This blocks the thread that delivered the bitmap until extraction finishes.
                    // An exception from get(), such as an ExecutionException when extraction
                    // failed, is caught below.
                    Object obj = future.get();
                    objSuccess = KotlinResult.b(screenshotRequestImpl.drawMasks(bitmap, (List) obj));
                } catch (Throwable th) {
                    Result.Companion companion2 = Result.Companion;
                    objSuccess = KotlinResult.b(ResultKt.createFailure(th));
                }
                Throwable error = KotlinResult.d(objSuccess);
                if (error != null) {
                    // A masking failure is recorded through AttachmentRegistry and logged with a
                    // combined message before the listener is told.
                    String strCombineMessage = ExceptionUtilsKt.combineMessage("couldn't mask bitmap", error);
                    AttachmentRegistry.attachException(error, strCombineMessage);
                    InstabugLog.error("IBG-Core", strCombineMessage, error);
                }
                Throwable error2 = KotlinResult.d(objSuccess);
                ScreenshotRequestImpl screenshotRequestImpl2 = ScreenshotRequestImpl.this;
                if (error2 != null) {
                    screenshotRequestImpl2.getListener().onError(error2);
                }
                ScreenshotRequestImpl screenshotRequestImpl3 = ScreenshotRequestImpl.this;
                if (!KotlinResult.g(objSuccess)) {
                    screenshotRequestImpl3.getListener().onSuccess((Bitmap) objSuccess);
                }
            }
        };
    }

    /**
     * Paints every rect with a default Paint directly onto the given bitmap and returns that same
     * bitmap. The Canvas needs a mutable bitmap, an empty list leaves the bitmap unchanged, and
     * rects are drawn at their coordinates with no offset.
     */
    private final Bitmap drawMasks(Bitmap bitmap, List rects) {
        Canvas canvas = new Canvas(bitmap);
        Paint it = new Paint();
        Iterator iter = rects.iterator();
        while (iter.hasNext()) {
            Rect rect = (Rect) iter.next();
            canvas.drawRect(rect, it);
        }
        return bitmap;
    }

    private final void captureScreen(Activity it) {
        // Extraction starts first so the rects can be computed while the strategy captures. The
        // future must also exist before the callback that reads it is built.
        Future future = this.hierarchyExtractor.extract(it);
        this.capturingStrategy.capture(it, createCallback(future));
    }

    /**
     * Returns true when the request was aborted. In that case the listener has already received a
     * LowMemoryException and a toast has been posted to the UI thread, as the request runs on the
     * screenshot queue, which has no Looper.
     */
    private final boolean checkLowMemory(Activity it, ScreenshotRequestListener.ScreenshotCallback listener) {
        if (!MemoryUtils.isLowMemory(it)) {
            return false;
        }
        InstabugLog.warn("IBG-Core", "Couldn't take initial screenshot due to low memory");
        // The listener gets the error before the toast is posted, and start() then returns without
        // capturing.
        listener.onError(new LowMemoryException("Your activity is currently in low memory"));
        // The message is looked up using the locale from AttachmentRegistry, with the activity as
        // context.
        String localizedTitle = LocalizedStrings.getString(AttachmentRegistry.getLocale(it), R.string.instabug_str_capturing_screenshot_error, it);
        it.runOnUiThread(() -> Toast.makeText(it, localizedTitle, 0).show());
        return true;
    }

    @Override
    public ScreenshotRequestListener.ScreenshotCallback getListener() {
        return this.listener;
    }

    @Override
    public ActivityHolder getActivityRef() {
        return this.activityRef;
    }

    @Override
    public void start() {
        Activity activity = getActivityRef().getActivity();
        // If the holder no longer provides an activity, this is reported to the listener as an
        // error and nothing is captured.
        if (activity == null) {
            getListener().onError(new Exception("Can't capture screenshot due to null activity"));
        } else if (!checkLowMemory(activity, getListener())) {
            InstabugLog.info("IBG-Core", "start capture screenshot");
            captureScreen(activity);
        }
    }
}

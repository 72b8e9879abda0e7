/*
 * The presenter for the reproduction steps list. It turns stored visual user steps into
 * AttachmentItems with downsampled screenshot thumbnails and hands them to a RensaFenView.
 * fetchSteps runs loadSteps on the io scheduler, waits a second and delivers the list on the main
 * thread through onStepsReady, which caches it in steps; row positions in the view index straight
 * into that cache. deleteStep trims the cache, removes the step from VisualUserStepsStore, deletes
 * its file asynchronously and pushes the shorter list to the view. dispose cancels a pending load
 * and releases the store.
 */
package bugreport.steps;

import core.FileReadResult;
import core.ModuleInitializer;
import disk.DeleteUriAction;
import disk.DiskCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.config2.DirectoryUtils;
import app.config2.FileUtils;
import app.config2.InstabugLog;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import attachments.AttachmentRegistry;

import io.reactivex.schedulers.Schedulers;

import visualsteps.VisualUserStep;
import visualsteps.VisualUserStepsStore;

import app.di2.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ui.base.BasePresenter;
import ui.base.PresenterProvider;

import ui.list.AttachmentItem;

public class RensaFenPresenter extends BasePresenter implements PresenterProvider {
    /**
     * The reproduction steps currently shown in the list
     */
    private ArrayList<AttachmentItem> steps = new ArrayList<>();

    /**
     * Subscription of the latest load, kept so that dispose can cancel it.
     */
    private Disposable disposable;

    public RensaFenPresenter(RensaFenView view) {
        super(view);
    }

    /**
     * Returns the path of the first file whose path contains the base part of the given path, or null
     */
    private String findPathFor(ArrayList<File> files, String oldPath) {
        // Only the part of the path up to FileUtils.getNameEndIndex is matched, using contains
        // rather than equals, so the first listed file whose path includes that part wins.
        String oldName = oldPath.substring(0, FileUtils.getNameEndIndex(oldPath));
        for (File file : files) {
            if (file.getPath().contains(oldName)) {
                return file.getPath();
            }
        }
        return null;
    }

    private void onStepsReady(RensaFenView view, ArrayList<AttachmentItem> steps) {
        // The cache is replaced, and progress is hidden before the list is shown.
        this.steps = steps;
        view.hideProgress();
        view.onStepsLoaded(steps);

    }

    private Observable createStepsObservable() {
        // fromCallable defers loadSteps until subscription, so the work runs on the io scheduler
        // chosen in fetchSteps.
        return Observable.fromCallable(this::loadSteps);
    }

    /**
     * @param position the position of the removed step
     */
    public void deleteStep(Context context, int position, AttachmentItem step) {
        InstabugLog.log("IBG-BR", "Deleting visual user step, Screen name: " + step);
        // Out-of-range positions, including -1 from a holder with no adapter position, change
        // nothing and skip the view update.
        if (position >= 0 && steps.size() > position) {
            // The store entry is removed by path while the cache is trimmed by position, so the
            // position has to match this list's order.
            VisualUserStepsStore.removeStep(step.getPath());
            steps.remove(position);

            // The file is deleted asynchronously and its callbacks only log; the list and view
            // update below do not wait for it.
            ModuleInitializer.getDiskExecutor(context).prepare(new DeleteUriAction(Uri.parse(step.getUrl()))).executeAsync(new DiskCallback<Boolean>() {
                @Override
                public void onFailure(Throwable throwable) {
                    InstabugLog.error("IBG-BR", "Deleting visual user steps operation failed due to: " + throwable.getMessage());
                }

                @Override
                public void onSuccess(Boolean result) {
                    InstabugLog.log("IBG-BR", "Deleting visual user steps operation succeeded");
                }
            });

            // viewRef comes from BasePresenter; when the view is gone, only the data changes.
            if (viewRef != null) {
                RensaFenView view = (RensaFenView) viewRef.get();
                if (view != null) {
                    view.onStepsLoaded(steps);
                }
            }
        }
    }

    /**
     * Loads the steps whose screenshot file can still be found and read.
     * Meant to run on a background thread.
     */
    public ArrayList<AttachmentItem> loadSteps() {
        ArrayList<AttachmentItem> result = new ArrayList<>();

        // Runs on whatever thread calls it; fetchSteps reaches it through createStepsObservable on
        // the io scheduler.
        ArrayList<VisualUserStep> attachments = VisualUserStepsStore.getSteps();

        File attachmentsDir = (File) ServiceLocator.getScreenshotsDirProvider().get();
        // Without a screenshots directory the file list is empty, so findPathFor gives null for
        // every step and the result is empty.
        ArrayList<File> files = attachmentsDir != null ? DirectoryUtils.listFiles(attachmentsDir) : new ArrayList<>();

        // The numbering counter goes up for each added item and for each matched step whose file
        // no longer exists. With three steps where the second's file is missing, the first is
        // numbered 1 and the third 3.
        int attachmentNum = 1;
        for (VisualUserStep attachment : attachments) {
            if (attachment.getScreenshotPath() == null) {
                continue;
            }

            String path = findPathFor(files, attachment.getScreenshotPath());

            if (path == null) {
                continue;
            }
            boolean isExternal = new File(path).exists();

            if (!isExternal && attachment.getScreenshotPath() != null) {
                attachmentNum++;
            }

            if (attachment.getScreenName() == null || attachment.getScreenshotPath() == null || !isExternal) {
                continue;
            }

            FileReadResult screenshotFileInfo = AttachmentRegistry.readFile(path);


            // A failed read drops the step without moving the counter on.
            if (screenshotFileInfo.isSuccessful()) {
                byte[] imageBytes = screenshotFileInfo.getBytes();
                //downsample
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each side, so a 1080x1920 screenshot decodes to 540x960.
                // decodeByteArray returns null for bytes it cannot decode, and the item is still
                // added with that null thumbnail.
                options.inSampleSize = 2;
                Bitmap thumbnail = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
                result.add(new AttachmentItem(
                        attachmentNum++,
                        attachment.getTitle(),
                        attachment.getScreenshotPath(),
                        FileUtils.toFileUri(path),
                        thumbnail)
                );
            }
        }
        return result;
    }

    /**
     * A non-empty cache is shown at once, with no progress. An empty one, including an empty
     * earlier load, starts a new load on every call.
     */
    public void fetchSteps() {
        if (viewRef != null) {
            RensaFenView view = (RensaFenView) viewRef.get();
            if (view != null && !steps.isEmpty()) {
                view.onStepsLoaded(steps);
            } else {
                if (view != null) {
                    view.showProgress();

                    // The result is held for one second after loading and then moved to the main
                    // thread. The view captured here, not viewRef, receives it, so only dispose
                    // stops a late delivery.
                    disposable = createStepsObservable()
                            .subscribeOn(Schedulers.io())
                            .delay(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> onStepsReady(view, (ArrayList<AttachmentItem>) o));
                }
            }
        }
    }

    public void dispose() {
        // Only an active subscription is disposed, but the store is released on every call.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        VisualUserStepsStore.release();
    }
}

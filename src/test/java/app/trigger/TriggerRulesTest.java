/*
 * Checks the invocation triggers and the prompt options under Robolectric. The screenshot observer
 * is fed content-change notifications whose rows come from the Images provider registered under
 * the media-store authority; the shake detector is fed accelerometer readings; the three-finger
 * swipe detector is fed touch events built by touch and swipe. Every trigger gets the same
 * listener, which records "start" or the captured URI in fired, and the tests check that list. The
 * last two tests check how plugin options become prompt options and that options with one id are
 * equal.
 */
package app.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import app.capture.ScreenshotObserver;
import app.capture.ThreeFingerSwipeDetector;
import app.invocation.InvocationDialogManager;
import app.prompt.ExtendedPromptOption;
import app.prompt.PromptOption;

import com.instabug.library.core.plugin.PluginPromptOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;


@RunWith(RobolectricTestRunner.class)
public class TriggerRulesTest {
    /**
     * A CopyOnWriteArrayList, so entries added on the observer's thread are seen by the test
     * thread that polls it.
     */
    private final List<Object> fired = new CopyOnWriteArrayList<>();
    private final CaptureListener listener = new CaptureListener() {
        @Override
        public void start() {
            fired.add("start");
        }

        @Override
        public void onCapture(Uri screenshotUri) {
            fired.add(screenshotUri);
        }
    };

    /** The media store's images: row 1 a screenshot, row 2 a camera photo. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and each row gives id, file name and path in
            // that order, so the projection must list three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only an id of "1" gives the screenshot row; any other id gives the camera photo.
            boolean screenshot = uri.getLastPathSegment().equals("1");
            cursor.addRow(new Object[]{1, screenshot ? "Screenshot_1.png" : "IMG_2.jpg",
                    screenshot ? "/sdcard/Pictures/Screenshots/Screenshot_1.png" : "/sdcard/DCIM/Camera/IMG_2.jpg"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void awaitFired(int count) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about 2 s, and returns as soon as count entries have
        // fired; it never fails itself, so the caller asserts.
        for (int i = 0; i < 100 && fired.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aScreenshotIsTakenUpOnceBothItsInsertAndUpdateAreTold() throws Exception {
        // Registers Images under MediaStore.AUTHORITY, so media queries through the content
        // resolver reach it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        ScreenshotObserver observer = new ScreenshotObserver(new Handler(Looper.getMainLooper()), context.getContentResolver(), listener);
        Uri screenshot = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        Uri photo = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2");

        // Going by the inline comment below, 4 is the insert flag and 8 the update flag; a change
        // on the collection URI itself names no image.
        observer.onChange(false, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4);
        observer.onChange(false, screenshot, 8);   // an update before the insert starts over
        observer.onChange(false, screenshot, 4);
        // Nothing should fire, so this waits the full ~2 s before checking that nothing did.
        awaitFired(1);
        assertTrue(fired.isEmpty());

        // The photo gets both insert and update but is not a screenshot; the screenshot then gets
        // insert followed by update and is the one taken up.
        observer.onChange(false, photo, 4);
        observer.onChange(false, photo, 8);
        observer.onChange(false, screenshot, 4);
        observer.onChange(false, screenshot, 8);
        awaitFired(1);
        assertEquals(1, fired.size());
        // The reported URI carries the file path from the provider's row, not the content URI.
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", ((Uri) fired.get(0)).getPath());
    }

    @Test
    public void aShakeIsAReadingAbove2point5gAndCountsOnceASecond() {
        Context context = RuntimeEnvironment.getApplication();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Adds the accelerometer to the shadowed SensorManager so start() finds one.
        shadowOf((android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(context, listener);
        detector.start();
        assertTrue(detector.isEnabled());

        // Magnitude sqrt(20² + 5² + 9.8²) ≈ 22.8 m/s², about 2.3 g, under 2.5 g, so nothing fires.
        detector.onEvent(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 5f, 9.8f}).setTimestamp(1).build());
        assertTrue(fired.isEmpty());
        // sqrt(30² + 5² + 9.8²) ≈ 32.0 m/s², about 3.3 g; after two such readings exactly one
        // shake has fired.
        detector.onEvent(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 5f, 9.8f}).setTimestamp(2).build());
        detector.onEvent(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 5f, 9.8f}).setTimestamp(3).build());
        assertEquals(1, fired.size());
        // Under Robolectric this advances the shadow clock by 1000 ms, so the next reading falls
        // outside the one-second window.
        SystemClock.sleep(1000);
        detector.onEvent(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 5f, 9.8f}).setTimestamp(4).build());
        assertEquals(2, fired.size());
    }

    /**
     * One pointer per x, ids 0 upward, each 40 px below the last (y 200, 240, 280), all at the
     * given event time.
     */
    private static MotionEvent touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200 + 40 * i;
        }
        // Down time 0, precision 1, and meta state, buttons, device, edge flags, source and flags
        // all 0.
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Three fingers put down at x 300, moved left by step each 10 ms, then lifted. */
    private static void swipe(ThreeFingerSwipeDetector detector, int fingers, float step) {
        float[] xs = new float[fingers];
        Arrays.fill(xs, 300);
        // First finger down, then each further finger with ACTION_POINTER_DOWN and its index
        // shifted into the action, each event listing the fingers down so far.
        detector.onEvent(touch(0, MotionEvent.ACTION_DOWN, xs[0]));
        for (int i = 1; i < fingers; i++) {
            detector.onEvent(touch(0, MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT), Arrays.copyOf(xs, i + 1)));
        }
        // Five moves at 10 ms steps shift every finger by step; with step 40 that is 200 px left
        // over 50 ms, and a negative step moves right.
        for (int t = 1; t <= 5; t++) {
            for (int i = 0; i < fingers; i++) {
                xs[i] -= step;
            }
            detector.onEvent(touch(10 * t, MotionEvent.ACTION_MOVE, xs));
        }
        // Lifts the fingers from the last index down at 60 ms, then the first one with ACTION_UP.
        for (int i = fingers - 1; i > 0; i--) {
            detector.onEvent(touch(60, MotionEvent.ACTION_POINTER_UP | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT), Arrays.copyOf(xs, i + 1)));
        }
        detector.onEvent(touch(60, MotionEvent.ACTION_UP, xs[0]));
    }

    @Test
    public void threeFingersFlungLeftStartAnInvocationTwoFingersOrRightDoNot() {
        Robolectric.buildActivity(Activity.class).setup();
        ThreeFingerSwipeDetector detector = new ThreeFingerSwipeDetector(RuntimeEnvironment.getApplication(), listener);
        detector.start();
        // Idles the main looper so whatever start() posted there runs before isEnabled is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detector.isEnabled());

        swipe(detector, 2, 40);
        swipe(detector, 3, -40);
        // Two fingers moving left, and three moving right, fire nothing.
        assertTrue(fired.isEmpty());
        swipe(detector, 3, 40);
        // Three fingers moving left fire a single "start".
        assertEquals(Arrays.asList("start"), fired);
    }

    @Test
    public void aPluginOptionWithoutOrderBecomesAnExtendedOption() {
        // Going by the asserts, 3 becomes the option id and 2 the order.
        PromptOption ordered = InvocationDialogManager.getInstance().convertPlugin(
                new PluginPromptOption(3, 2, 0, "Ask a question", "Ask the team", (prompt, uri) -> { }), null);
        PromptOption unordered = InvocationDialogManager.getInstance().convertPlugin(
                new PluginPromptOption(7, -1, 0, "Other", null, (prompt, uri) -> { }), ordered);
        assertEquals(PromptOption.class, ordered.getClass());
        assertEquals(2, ordered.getOrder());
        assertEquals(3, ordered.getOptionId());
        assertTrue(unordered instanceof ExtendedPromptOption);
        assertEquals(-1, unordered.getOrder());
        assertEquals(ordered, unordered.getParentOption());
    }

    @Test
    public void optionsWithOneIdAreOneEntryInASet() {
        PromptOption first = new PromptOption();
        first.setOptionId(3);
        first.setTitle("Report a bug");
        PromptOption second = new PromptOption();
        second.setOptionId(3);
        second.setTitle("Report a problem");
        // Two options with one id are equal and hash alike whatever their titles, so the set holds
        // one.
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }
}

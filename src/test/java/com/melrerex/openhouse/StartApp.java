/*
 * Runs the whole app once under Robolectric and dumps its first screen. NATIVE graphics and the
 * fixed 360x640dp qualifiers make the drawn bitmap hold real pixels at a known size. The class
 * rule starts the SDK server, and the test body starts the other backends. The launcher Activity
 * is then resolved from the package manager, so the manifest decides which screen opens.
 * Screenshots are awaited before the backends stop, because the class rule ends only after the
 * main looper is reset.
 */
package com.melrerex.openhouse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the backends' stand-ins (the SDK's server before the app, which
 * starts the SDK), then the app through its Application
 * and the manifest's launcher Activity, prints the texts of the visible screen and saves a
 * screenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /**
     * A class rule wraps the single test, so the server and its base URL property are set up
     * before the test body launches the app.
     */
    @ClassRule
    public static final SdkServerRule SDK_SERVER = new SdkServerRule();

    @Test
    public void start() throws Exception {
        Backends backends = Backends.start();
        // The launch intent comes from the manifest's launcher entry; without one it is null, and
        // getComponent below would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name, and asSubclass throws ClassCastException if it is not an
        // Activity; setup() creates, starts and resumes it, so the decor view is laid out.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // The size comes from the layout done by setup(); createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
        // The class rule's after() runs once the main looper is reset, so the test waits for
        // pending screenshots here, before the backends go.
        SdkServerRule.awaitScreenshots();
        backends.stop();
    }

    /**
     * Walks the view tree depth-first in child order. Any view for which isShown() is false is
     * skipped together with its whole subtree. A TextView prints its text, or else its hint in
     * brackets (an empty field hinted "Password" prints "[Password]"). A view with neither prints
     * nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

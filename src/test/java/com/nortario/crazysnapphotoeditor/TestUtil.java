/*
 * Static helpers the Robolectric tests share. Work posted to the main looper runs here only when
 * the looper is advanced, so idle, tap and drag advance it, and waitFor keeps advancing it while
 * other threads finish. touch builds one MotionEvent and dispatches it through the view's normal
 * path; tap and drag put such events together into whole gestures. draw, near and count render a
 * view and count pixels close to a colour, and saveCreation and solid make fixture images.
 */
package com.nortario.crazysnapphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.nortario.crazysnapphotoeditor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: running the main looper, touches, and reading pixels.
 */
public class TestUtil {

    /**
     * Robolectric gives every test its own external storage; the app and FileProvider read it once
     * a process, so each test starts them anew.
     */
    public static void freshStorage() throws Exception {
        // Points the app folder at this test's external storage, ending in a slash because callers
        // append folder names to it.
        Utils.appFolder = Environment.getExternalStorageDirectory() + "/";
        // sCache is a private static field of FileProvider, reached by reflection; emptying it
        // makes FileProvider build its paths again from the new storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        // Three passes of 100 ms, so work that posts further work still runs within the call.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper until condition holds, for work that other threads post back (Glide,
     * AsyncTask).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, stopping as soon as condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to finish and post their results back.
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with one pointer and no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Returns whether the view took the event; a StickerView returns false for a press off its
        // bitmap.
        boolean taken = view.dispatchTouchEvent(event);
        // The event goes back to the pool and is not used after this.
        event.recycle();
        return taken;
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // Four evenly spaced steps: from x 0 to 100 the moves land at 25, 50, 75 and 100.
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    public static Bitmap draw(View view) {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean near(int pixel, int rgb) {
        // Each channel must differ by at most 23 and the pixel must be mostly opaque; the alpha of
        // rgb is ignored, so 0x2E7D32 works as given, and 0x30 0x80 0x30 matches it with
        // differences 2, 3 and 2.
        return Math.abs(Color.red(pixel) - Color.red(rgb)) < 24 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 24 && Color.alpha(pixel) > 200;
    }

    public static int count(Bitmap bitmap, int rgb) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so each row follows the one before it with no gap in the
        // array.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            if (near(pixel, rgb)) n++;
        }
        return n;
    }

    /**
     * A JPEG in the folder SaveImage writes to, as a saved creation.
     */
    public static File saveCreation(String name, Bitmap bitmap) throws IOException {
        // Built from Utils.appFolder, so freshStorage must run first for the file to land in this
        // test's storage.
        File folder = new File(Utils.appFolder + "PhotoEditor");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, alpha included, with the given colour.
        bitmap.eraseColor(color);
        return bitmap;
    }
}

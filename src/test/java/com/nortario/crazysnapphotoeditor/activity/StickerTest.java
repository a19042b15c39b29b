/*
 * Robolectric tests of the sticker layer in AddTextAndStickerActivity, run with native graphics so
 * that rendered views yield real pixels. setUp sets Utils.imageHolder to a 300 × 200 white image
 * and starts the activity. Helpers open the sticker dialog and add a sticker from its grid.
 * Touches go to flMain, and results are read from pixels: BLUE and BROWN locate the two animal
 * stickers, and DELETE_HANDLE pixels show edit mode. The save tests hold back or break the
 * background write to check what the UI thread does first and how a failed write ends.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;
import com.nortario.crazysnapphotoeditor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.nortario.crazysnapphotoeditor.TestUtil.count;
import static com.nortario.crazysnapphotoeditor.TestUtil.drag;
import static com.nortario.crazysnapphotoeditor.TestUtil.draw;
import static com.nortario.crazysnapphotoeditor.TestUtil.freshStorage;
import static com.nortario.crazysnapphotoeditor.TestUtil.idle;
import static com.nortario.crazysnapphotoeditor.TestUtil.near;
import static com.nortario.crazysnapphotoeditor.TestUtil.solid;
import static com.nortario.crazysnapphotoeditor.TestUtil.tap;
import static com.nortario.crazysnapphotoeditor.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    // animalstickers: sticker_1 a blue circle, sticker_2 a brown square, both 120 px
    static final int BLUE = 0x1565C0, BROWN = 0x795548, DELETE_HANDLE = 0xF44336;
    private AddTextAndStickerActivity activity;
    private FrameLayout flMain, flSticker;

    @Before
    public void setUp() {
        Utils.imageHolder = solid(300, 200, Color.WHITE);
        activity = Robolectric.buildActivity(AddTextAndStickerActivity.class).setup().get();
        flMain = activity.findViewById(R.id.flMain);
        flSticker = activity.findViewById(R.id.flSticker);
        idle();
    }

    private GridView openStickers() {
        activity.findViewById(R.id.btnSticker).performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.gvStickerList);
    }

    /**
     * Adds the sticker at a grid position of the current category and returns it as the last child
     * of flSticker, where new stickers are appended.
     */
    private StickerView addSticker(int position) {
        GridView grid = openStickers();
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
        return (StickerView) flSticker.getChildAt(flSticker.getChildCount() - 1);
    }

    /**
     * A sticker counts as in edit mode when its own rendering holds more than 100 pixels of the
     * delete handle's colour; the saved frame is checked to hold none.
     */
    static boolean inEdit(View sticker) {
        return count(draw(sticker), DELETE_HANDLE) > 100;
    }

    @Test
    public void stickerFromTheDialogIsAddedInEditMode() {
        GridView grid = openStickers();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("animalstickers/sticker_1.png", grid.getAdapter().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // imgC2 switches the grid from the two animal stickers to three monster stickers.
        dialog.findViewById(R.id.imgC2).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("monsterstickers/sticker_1.png", grid.getAdapter().getItem(0));
        idle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, flSticker.getChildCount());
        StickerView first = (StickerView) flSticker.getChildAt(0);
        // Picking an item closes the dialog and adds one sticker in edit mode; adding another
        // takes edit mode away from the first.
        assertTrue(inEdit(first));

        StickerView second = addSticker(0);
        assertEquals(2, flSticker.getChildCount());
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));
    }

    @Test
    public void stickersAreDraggedScaledSelectedAndDeleted() throws Exception {
        StickerView circle = addSticker(0);
        StickerView square = addSticker(1);
        float cx = flSticker.getWidth() / 2f, cy = flSticker.getHeight() / 2f;

        // Both stickers start centred; the drag starts on the square, which was added last and so
        // lies on top, and moves it 80 px right, uncovering the circle beneath.
        drag(flMain, cx, cy, cx + 80, cy);
        Bitmap frame = draw(flMain);
        assertTrue(near(frame.getPixel((int) cx + 80, (int) cy), BROWN));
        assertTrue(near(frame.getPixel((int) cx, (int) cy), BLUE));

        // the square is 90 px inside its 120 px bitmap; its scale handle sits on the corner
        assertFalse(near(draw(flMain).getPixel((int) cx + 80 + 55, (int) cy), BROWN));
        // Before the drag, 55 px right of the square's centre lies outside its 45 px half-width;
        // dragging the corner handle from (60, 60) to (90, 90) off the centre must grow the square
        // over that point.
        drag(flMain, cx + 80 + 60, cy + 60, cx + 80 + 90, cy + 90);
        assertTrue(near(draw(flMain).getPixel((int) cx + 80 + 55, (int) cy), BROWN));

        // Only the circle lies at cx - 40, so the tap gives it edit mode, takes edit mode from the
        // square and raises the circle to child index 1, the top.
        tap(flMain, cx - 40, cy);
        assertTrue(inEdit(circle));
        assertFalse(inEdit(square));
        assertEquals(circle, flSticker.getChildAt(1));

        // A tap on empty space at (5, 5) clears edit mode.
        tap(flMain, 5, 5);
        assertFalse(inEdit(circle));

        tap(flMain, cx + 80, cy);
        assertTrue(inEdit(square));
        // After the scale drag the square's corner sits 90 px from its centre; tapping the
        // top-left corner there removes the sticker.
        tap(flMain, cx + 80 - 90, cy - 90);
        assertEquals(1, flSticker.getChildCount());
        assertEquals(circle, flSticker.getChildAt(0));
        // The private mViews list is read by reflection: it must drop the deleted sticker too,
        // keeping only the circle.
        Field mViews = AddTextAndStickerActivity.class.getDeclaredField("mViews");
        mViews.setAccessible(true);
        assertEquals(List.of(circle), mViews.get(activity));
    }

    @Test
    public void saveWritesTheFrameAsAJpegAndOpensShare() throws Exception {
        freshStorage();
        addSticker(1);
        int cx = flSticker.getWidth() / 2, cy = flSticker.getHeight() / 2;
        drag(flMain, cx, cy, cx - 80, cy);
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued instead of run, so the save stops after its UI-thread part.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Utils.finalEditedImage = null;
        save();
        // the frame is captured on the UI thread, before the background work writes it
        assertNotNull(Utils.finalEditedImage);
        // The queued task runs on its own thread, and the test waits until ShareImageActivity is
        // started.
        new Thread(background.get(0)).start();
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(ShareImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        String appName = activity.getString(R.string.app_name);
        File file = new File(Utils.urlForShareImage);
        assertEquals(new File(Utils.appFolder, appName), file.getParentFile());
        // The file lies in a folder named after the app, and its name is the app name, an
        // underscore, eight digits and three underscore-separated two-digit groups, then .jpg.
        assertTrue(file.getName().matches(appName + "_\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(flMain.getWidth(), saved.getWidth());
        assertEquals(flMain.getHeight(), saved.getHeight());
        assertEquals(saved.getWidth(), Utils.finalEditedImage.getWidth());
        // the sticker where it was dragged, out of edit mode
        assertTrue(near(saved.getPixel(cx - 80, cy), BROWN));
        // The square's 45 px half-width, moved 80 px left, spans cx - 125 to cx - 35, so cx + 30
        // must be background.
        assertFalse(near(saved.getPixel(cx + 30, cy), BROWN));
        assertEquals(0, count(saved, DELETE_HANDLE));
    }

    @Test
    public void saveThatCannotWriteStaysOnTheEditor() throws Exception {
        freshStorage();
        File notAFolder = new File(Utils.appFolder, "file");
        notAFolder.createNewFile();
        // appFolder now points beneath a plain file, so the image cannot be written there.
        Utils.appFolder = notAFolder + "/";
        save();
        // The failure toast can come after save returns, so the test waits for it.
        waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private void save() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Save is a menu item with an action view, so the test clicks that view rather than
        // performing the menu action.
        toolbar.getMenu().findItem(R.id.action_save).getActionView().performClick();
    }
}

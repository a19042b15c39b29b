/*
 * Robolectric tests of the first two screens. One starts the app through its launcher intent,
 * follows Start's image pick, first cancelled and then answered with a file URI, and then follows
 * the My Creation button. The other builds CollageActivity on a red bitmap, switches layouts from
 * the thumbnail list and follows Next into the editor. Static Utils fields carry images between
 * the screens, so the tests read those fields directly. The helpers turn the next started intent
 * into a class name, check every slot of a collage and tell whether a list item carries the
 * outline background.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.StartApp;
import com.nortario.crazysnapphotoeditor.fragment.Collage_1;
import com.nortario.crazysnapphotoeditor.fragment.Collage_6;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.nortario.crazysnapphotoeditor.TestUtil.idle;
import static com.nortario.crazysnapphotoeditor.TestUtil.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Gives each test its own temporary folder for the photo file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String started(Activity activity) {
        // getNextStartedActivity also removes the intent it returns, so each call sees only
        // activities started since the last one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startPicksAPhotoForTheCollage() throws Exception {
        // The launcher intent must lead to MainActivity, or this cast fails.
        MainActivity activity = (MainActivity) StartApp.launch();
        Button btnStart = activity.findViewById(R.id.btnStart);
        assertEquals(activity.getString(R.string.start), btnStart.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMyCreation).getVisibility());
        ShadowActivity shadow = shadowOf(activity);

        btnStart.performClick();
        // The pick request is taken here, so after the cancelled result started returns null only
        // if nothing new began.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled result must not open the collage screen.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(started(activity));

        // A real 120 by 90 PNG on disk, so the activity opens and decodes a file URI as it would a
        // picked image.
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            solid(120, 90, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        btnStart.performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The decoded photo keeps its size in Utils.tempBitmap, and the collage screen starts.
        assertEquals(CollageActivity.class.getName(), started(activity));
        assertEquals(120, Utils.tempBitmap.getWidth());
        assertEquals(90, Utils.tempBitmap.getHeight());

        // My Creation opens the gallery directly, without a result.
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), started(activity));
    }

    private static void assertSlots(View collage, int slots) {
        for (int i = 1; i <= slots; i++) {
            // Slot ids are looked up by name, from iv_Image1 up to iv_Image followed by the slot
            // count.
            int id = collage.getResources().getIdentifier("iv_Image" + i, "id", collage.getContext().getPackageName());
            ImageView slot = collage.findViewById(id);
            // assertSame requires every slot to hold the very bitmap in Utils.tempBitmap, not a
            // copy of it.
            assertSame(Utils.tempBitmap, ((BitmapDrawable) slot.getDrawable()).getBitmap());
            // Only one slot carries a colour filter: the fifth of the ten-slot layout, so with
            // slots 10 and i 5 the expected value is true and every other case is false.
            assertEquals(i == 5 && slots == 10, slot.getColorFilter() != null);
        }
    }

    private static boolean outlined(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The shadow records which resource the background drawable was created from, here the
        // outline drawable.
        return shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.out_line;
    }

    @Test
    public void collageShowsThePhotoAndLeadsToTheEditor() {
        // The red bitmap stands in for the photo Start would have decoded.
        Utils.tempBitmap = solid(120, 90, Color.RED);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
        // Idle lets the fragment commit from onCreate run, so a layout is attached to flCollage.
        idle();
        FrameLayout flCollage = activity.findViewById(R.id.flCollage);
        RecyclerView rvCollage = activity.findViewById(R.id.rvCollage);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.flCollage) instanceof Collage_1);
        // The first layout is shown at start with its five slots, and list item 0 is outlined.
        assertSlots(flCollage, 5);
        assertTrue(outlined(rvCollage, 0));

        // Position 5 is the sixth entry of fragments, which is Collage_6.
        rvCollage.findViewHolderForAdapterPosition(5).itemView.performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.flCollage) instanceof Collage_6);
        assertSlots(flCollage, 10);
        // The outline moves to the chosen item and leaves the first.
        assertTrue(outlined(rvCollage, 5) && !outlined(rvCollage, 0));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_next, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTextAndStickerActivity.class.getName(), editor.getComponent().getClassName());
        // Next renders flCollage at its own size into Utils.imageHolder.
        assertEquals(flCollage.getWidth(), Utils.imageHolder.getWidth());
        assertEquals(flCollage.getHeight(), Utils.imageHolder.getHeight());
        // The editor is built with the intent Next produced, as it would be started.
        AddTextAndStickerActivity editing = Robolectric.buildActivity(AddTextAndStickerActivity.class, editor).setup().get();
        ImageView imgEditStickerText = editing.findViewById(R.id.imgEditStickerText);
        // The editor shows the collage bitmap itself, read from Utils.imageHolder.
        assertSame(Utils.imageHolder, ((BitmapDrawable) imgEditStickerText.getDrawable()).getBitmap());
        assertNotNull(Utils.imageHolder);
    }
}

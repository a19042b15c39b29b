/*
 * Robolectric tests of the saved-creations gallery in MyCreationActivity. setUp saves three images
 * with staggered modification times before building the activity, so the list the activity loads
 * holds them. It then keeps the list view and the toolbar's delete item, whose visibility shows
 * whether selection mode is on. Each test drives cards through their view holders: a plain click
 * opens ShareImageActivity with the file handed over in Utils fields, a long click starts
 * selection mode, clicks there toggle marks, and the delete action removes the marked files.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.adapter.OpenMyCreationAdapter;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static com.nortario.crazysnapphotoeditor.TestUtil.freshStorage;
import static com.nortario.crazysnapphotoeditor.TestUtil.idle;
import static com.nortario.crazysnapphotoeditor.TestUtil.saveCreation;
import static com.nortario.crazysnapphotoeditor.TestUtil.solid;
import static com.nortario.crazysnapphotoeditor.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private File[] files = new File[3];
    private MyCreationActivity activity;
    private RecyclerView rvMyCreation;
    private MenuItem delete;

    @Before
    public void setUp() throws Exception {
        freshStorage();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            files[i] = saveCreation("PhotoEditor_" + i + ".jpg", solid(40, 30, Color.GREEN));
            // Times become now - 60 s, now - 50 s and now - 40 s for i = 0, 1, 2, so files[2] is
            // the newest; they are set before the activity is built, since the gallery's order
            // depends on them.
            files[i].setLastModified(now - 60000 + i * 10000);
        }
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle();
        rvMyCreation = activity.findViewById(R.id.rvMyCreation);
        delete = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete);
    }

    private OpenMyCreationAdapter.MyViewHolder card(int position) {
        // Returns the holder for an adapter position, position 0 being the newest file;
        // RecyclerView gives null for a position with no laid-out holder.
        return (OpenMyCreationAdapter.MyViewHolder) rvMyCreation.findViewHolderForAdapterPosition(position);
    }

    /**
     * Checks what a plain click hands over: ShareImageActivity is started, Utils carries the
     * file's path and a bitmap 40 px wide like the saved image, and the gallery finishes.
     * getNextStartedActivity removes the intent it returns.
     */
    private void assertOpensShare(File file) {
        assertEquals(ShareImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), Utils.urlForShareImage);
        assertEquals(40, Utils.finalEditedImage.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryListsTheNewestFirstAndOpensOne() throws Exception {
        OpenMyCreationAdapter adapter = (OpenMyCreationAdapter) rvMyCreation.getAdapter();
        assertEquals(Arrays.asList(files[2].getAbsolutePath(), files[1].getAbsolutePath(), files[0].getAbsolutePath()),
                adapter.selectImageList);
        ImageView preview = card(0).roundedImageView;
        // The thumbnail is not yet set right after setup, so the test waits for it before
        // clicking.
        waitFor(() -> preview.getDrawable() != null);
        preview.performClick();
        assertOpensShare(files[2]);
    }

    @Test
    public void selectedCreationsAreDeleted() {
        card(0).roundedImageView.performLongClick();
        assertEquals(View.VISIBLE, card(0).imgbtn_select.getVisibility());
        assertTrue(delete.isVisible());
        card(1).roundedImageView.performClick();
        assertEquals(View.VISIBLE, card(1).imgbtn_select.getVisibility());
        // In selection mode the click on card 1 marks it instead of opening it, so no activity is
        // started.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        // Positions 0 and 1 hold files[2] and files[1], so only files[0] survives; deleting also
        // hides the menu item and empties the static selection list.
        assertFalse(files[2].exists() || files[1].exists());
        assertTrue(files[0].exists());
        assertEquals(1, rvMyCreation.getAdapter().getItemCount());
        assertFalse(delete.isVisible());
        assertTrue(MyCreationActivity.selected_pos_list.isEmpty());
    }

    @Test
    public void unmarkingTheLastSelectionEndsSelectionMode() {
        card(1).roundedImageView.performLongClick();
        card(1).roundedImageView.performClick();
        card(1).roundedImageView.performLongClick();
        // Long click, click, long click marks, unmarks and marks position 1 again, leaving it in
        // the list once.
        assertEquals(Arrays.asList(1), MyCreationActivity.selected_pos_list);
        // a position held twice in a row is let go of whole
        MyCreationActivity.selected_pos_list.add(1);
        card(1).imgbtn_select.performClick();
        idle();
        // Unmarking through the select button while the list holds 1 twice empties it, which ends
        // selection mode: the mark goes, the delete item hides and a plain click opens the file
        // again.
        assertEquals(View.GONE, card(1).imgbtn_select.getVisibility());
        assertFalse(delete.isVisible());
        card(1).roundedImageView.performClick();
        assertOpensShare(files[1]);
    }
}

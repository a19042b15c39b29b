/*
 * Robolectric tests of the text dialog in AddTextAndStickerActivity and of its
 * CropBitmapTransparency method. setUp opens the dialog from btnText over a 300 by 200 grey image
 * and keeps the dialog and its preview TextView; the helpers click a control and then let the
 * looper run. One test walks through typing, font, colour, pattern and size before saving a
 * sticker. Another checks that each step tried without text shows a toast and changes nothing, and
 * the last traces the crop on a hand-made bitmap.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;
import com.nortario.crazysnapphotoeditor.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortario.crazysnapphotoeditor.TestUtil.count;
import static com.nortario.crazysnapphotoeditor.TestUtil.idle;
import static com.nortario.crazysnapphotoeditor.TestUtil.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode draws real pixels, which the colour count on the cropped text bitmap needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {
    private AddTextAndStickerActivity activity;
    private Dialog dialog;
    private TextView tvMainText;

    @Before
    public void setUp() {
        // Set before the activity is built, because the editor shows Utils.imageHolder when it is
        // created, as CollageTest checks.
        Utils.imageHolder = solid(300, 200, Color.LTGRAY);
        activity = Robolectric.buildActivity(AddTextAndStickerActivity.class).setup().get();
        activity.findViewById(R.id.btnText).performClick();
        // The text dialog is the most recently shown dialog, opened by the click on btnText.
        dialog = ShadowDialog.getLatestDialog();
        idle();
        // The preview whose text, colour, shader and size the tests read.
        tvMainText = dialog.findViewById(R.id.tvMainText);
    }

    private void click(int id) {
        // The idle lets anything the click posts run before the test looks at the result.
        dialog.findViewById(id).performClick();
        idle();
    }

    private void typeText(String text) {
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        // Done commits the typed text to the preview.
        click(R.id.imgBtnAddTextDone);
    }

    private void pick(int panel, int list, int position) {
        click(panel);
        // The panel click has already idled, so the list is laid out and the view holder at
        // position exists.
        RecyclerView recyclerView = dialog.findViewById(list);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void textStickerShowsTheStyledText() {
        typeText("Hello world");
        // The typed text reaches the preview and the input panel is hidden.
        assertEquals("Hello world", tvMainText.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rlAddText).getVisibility());

        pick(R.id.llTextStyle, R.id.gvFontstyle, 3);
        // The chosen font position is stored under posOfFontStyle in the positionPref preferences.
        assertEquals(3, activity.getSharedPreferences("positionPref", 0).getInt("posOfFontStyle", 0));
        click(R.id.llTextStyle);

        click(R.id.llTextColor);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker without choosing a colour leaves the preview in the primary
        // colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getResources().getColor(R.color.primary), tvMainText.getCurrentTextColor());

        pick(R.id.llTextPattern, R.id.gvTextPattern, 2);
        // A pattern paints the text through a BitmapShader on the preview's paint.
        assertTrue(tvMainText.getPaint().getShader() instanceof BitmapShader);

        click(R.id.llTextSize);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlTextSize).getVisibility());
        ((SeekBar) dialog.findViewById(R.id.skbTextSize)).setProgress(20);
        // Checked before any idle, so the size follows the seek bar at once.
        assertEquals(50f, tvMainText.getTextSize(), 0.01f);
        idle();

        // Saving closes the dialog and adds exactly one StickerView to flSticker.
        click(R.id.imgSave);
        assertTrue(!dialog.isShowing());
        FrameLayout flSticker = activity.findViewById(R.id.flSticker);
        assertEquals(1, flSticker.getChildCount());
        assertTrue(flSticker.getChildAt(0) instanceof StickerView);

        // cropped to the glyphs, which are pattern_02's green
        Bitmap text = AddTextAndStickerActivity.txtBitmap;
        // Cropping removes the transparent margin, so the bitmap is smaller than the preview both
        // ways.
        assertTrue(text.getWidth() < tvMainText.getWidth() && text.getHeight() < tvMainText.getHeight());
        // Cropping a second time changes nothing, which shows the first crop was already tight.
        Bitmap again = activity.CropBitmapTransparency(text);
        assertEquals(text.getWidth(), again.getWidth());
        assertEquals(text.getHeight(), again.getHeight());
        // More than 50 pixels close to that green show the pattern was drawn into the glyphs.
        assertTrue(count(text, 0x2E7D32) > 50);
    }

    @Test
    public void textMistakesAreToldAndChangeNothing() {
        // With no text, save only shows a toast and the dialog stays open.
        click(R.id.imgSave);
        assertEquals(activity.getString(R.string.add_text_first_to_continue), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The size panel also refuses without text and stays hidden.
        click(R.id.llTextSize);
        assertEquals(activity.getString(R.string.please_add_text_first), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.rlTextSize).getVisibility());

        // Empty input is refused: a toast, the input panel stays visible, and no sticker is added.
        typeText("");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlAddText).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.flSticker)).getChildCount());
    }

    @Test
    public void cropBitmapTransparencyHugsTheOpaquePixels() {
        // A bitmap with no opaque pixel crops to null.
        Bitmap bitmap = solid(10, 10, Color.TRANSPARENT);
        assertNull(activity.CropBitmapTransparency(bitmap));
        // The opaque box runs from (2, 3) to (6, 8), giving width 6 - 2 + 1 = 5 and height 8 - 3 +
        // 1 = 6.
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 8, Color.BLUE);
        Bitmap cropped = activity.CropBitmapTransparency(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(6, cropped.getHeight());
        // The red pixel becomes the top-left of the crop and the blue one lands at (6 - 2, 8 - 3)
        // = (4, 5).
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(4, 5));
    }
}

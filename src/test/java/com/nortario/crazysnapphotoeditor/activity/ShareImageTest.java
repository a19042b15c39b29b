/*
 * Robolectric tests of ShareImageActivity's share buttons. setUp fills Utils.finalEditedImage and
 * Utils.urlForShareImage with a bitmap and the file saved from it before starting the activity,
 * which then shows that same bitmap. Each app button must send the file to its app's package
 * through a content URI, and the more button must send it through a chooser. A button whose app
 * cannot be started must show that app's not-installed message instead.
 */
package com.nortario.crazysnapphotoeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.nortario.crazysnapphotoeditor.R;
import com.nortario.crazysnapphotoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import static com.nortario.crazysnapphotoeditor.TestUtil.freshStorage;
import static com.nortario.crazysnapphotoeditor.TestUtil.saveCreation;
import static com.nortario.crazysnapphotoeditor.TestUtil.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    /**
     * The three arrays run in step: index i gives a button, the package its intent must target and
     * the message shown when that app is missing.
     */
    static final int[] BUTTONS = {R.id.ivWhatsapp, R.id.ivFacebook, R.id.ivTwitter, R.id.ivInstagram};
    static final String[] PACKAGES = {"com.whatsapp", "com.facebook.katana", "com.twitter.android", "com.instagram.android"};
    static final int[] MISSING = {R.string.whatsapp_doesnt_installed, R.string.facebook_doesnt_installed,
            R.string.twitter_doesnt_installed, R.string.instagram_doesnt_installed};
    private ShareImageActivity activity;
    private File file;

    @Before
    public void setUp() throws Exception {
        freshStorage();
        Utils.finalEditedImage = solid(40, 30, Color.BLUE);
        file = saveCreation("PhotoEditor_saved.jpg", Utils.finalEditedImage);
        Utils.urlForShareImage = file.getPath();
        activity = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
    }

    /**
     * Reading the URI back through the content resolver and comparing its length with the file's
     * shows that the provider serves the saved file itself.
     */
    private void assertSendsTheFile(Intent sent) throws Exception {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.nortario.crazysnapphotoeditor.provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void eachButtonSharesTheSavedFile() throws Exception {
        ImageView imgFinalImg = activity.findViewById(R.id.imgFinalImg);
        // assertSame: the activity shows the very bitmap object held in Utils, not one decoded
        // again from the file.
        assertSame(Utils.finalEditedImage, ((BitmapDrawable) imgFinalImg.getDrawable()).getBitmap());
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            // Each click's intent is taken off the queue in turn, so every loop pass checks its
            // own button.
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(PACKAGES[i], sent.getPackage());
            assertSendsTheFile(sent);
        }
        activity.findViewById(R.id.ivShareMore).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, which must carry the same file.
        assertSendsTheFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void missingAppIsToldAndBackOpensMyCreation() {
        // With activity checking on, Robolectric fails a start whose intent no activity resolves,
        // as when none of the apps is installed; each click must then show a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(activity.getString(MISSING[i]), ShadowToast.getTextOfLatestToast());
        }
        activity.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the post form and its preview: picking the two images through PickImageDialog, saving the
 * form, and how InstaLayoutActivity shows the result. openForm reaches the form as a user does,
 * following the intent the launch screen's Start button produced. pick answers the picker's
 * GET_CONTENT request through Robolectric, so the picked file is copied into the cache folder and
 * its path can be read back from Global. save types POST into the form and clicks save; the
 * preview is built from the intent this starts. Native graphics mode lets real bitmaps decode from
 * the PNG.
 */
package com.example.socialappforinsta;

import static com.example.socialappforinsta.LaunchScreenTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/** The post form: picking the two images, saving the post, its preview and the way back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {

    /**
     * A real PNG from the app's resources; its bytes are compared with the cached copy.
     */
    static final File IMAGE = new File("src/main/res/drawable/start_normal.png");
    /**
     * IDS, KEYS and POST are parallel: POST[i] is typed into view IDS[i] and expected back in the
     * extra KEYS[i], fourteen entries each.
     */
    static final int[] IDS = {R.id.profile_name, R.id.write_caption, R.id.like_count, R.id.comment_count,
            R.id.liked_person, R.id.comment_person1, R.id.comment_text1, R.id.comment_person2, R.id.comment_text2,
            R.id.comment_person3, R.id.comment_text3, R.id.comment_person4, R.id.comment_text4, R.id.post_time};
    static final String[] KEYS = {"s_profile_name_", "s_write_caption_", "s_like_count_", "s_comment_count_",
            "s_liked_person_", "s_comment_person1_", "s_comment_text1_", "s_comment_person2_", "s_comment_text2_",
            "s_comment_person3_", "s_comment_text3_", "s_comment_person4_", "s_comment_text4_", "s_post_time_"};
    /**
     * POST[7] is empty, so the preview is expected to hide the second comment row even though its
     * text, POST[8], is set. The array is mutable, and countsThatAreNotIntsShowAsTypedOrGrouped
     * restores what it changes.
     */
    static final String[] POST = {"ana", "Sunset", "1234567", "56", "bo", "cy", "Nice", "", "hidden",
            "dee", "Wow", "eve", "Great", "2 HOURS AGO"};

    BackendServer backend;

    @Before
    public void resetFields() {
        // Clears the static configuration left by earlier tests; the launch in openForm then
        // writes it.
        LaunchScreenTest.setFields(null);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Launches the app as its user does and taps Start. */
    static CreateUserActivity openForm(boolean online) throws Exception {
        // Must come before the activity is built, so the launch already sees no network.
        if (!online) {
            LaunchScreenTest.goOffline();
        }
        // The online path needs a server already started by the caller.
        MainActivity main = online ? LaunchScreenTest.launchOnline()
                : Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.start).performClick();
        // Builds the form from the exact intent Start produced, so any extras it carries arrive.
        return Robolectric.buildActivity(CreateUserActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    static void pick(Activity form, int viewId, int resultCode, Uri image) {
        form.findViewById(viewId).performClick();
        // PickImageDialog.show() adds its fragment and starts the GET_CONTENT request; the
        // assertions check the request's action and type.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // Delivers the result for that request to the fragment's onActivityResult. A null image
        // gives an intent with no data, which is reported as "No image was picked" whatever the
        // result code.
        shadowOf(form).receiveResult(request.intent, resultCode, new Intent().setData(image));
    }

    static Intent save(CreateUserActivity form) {
        for (int i = 0; i < IDS.length; i++) {
            ((EditText) form.findViewById(IDS[i])).setText(POST[i]);
        }
        form.findViewById(R.id.btn_save_post).performClick();
        // Null when the click starts no activity at once, as in the online case.
        return shadowOf(form).getNextStartedActivity();
    }

    static void assertCarriesPost(Intent preview) {
        assertEquals(InstaLayoutActivity.class.getName(), preview.getComponent().getClassName());
        // The extras must carry the same paths Global holds; a path is "" while its image has not
        // been picked.
        assertEquals(Global.get_Main_img_Bitmap(), preview.getStringExtra("BitmapImage"));
        assertEquals(Global.get_Profile_img_Bitmap(), preview.getStringExtra("BitProfileImage"));
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], POST[i], preview.getStringExtra(KEYS[i]));
        }
    }

    static String text(Activity activity, int id) {
        // Trimmed, because the preview may pad its texts.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    static boolean showsPicture(Activity activity, int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // ColorDrawable counts as no picture, since the form's image views start with one.
        return drawable != null && !(drawable instanceof ColorDrawable);
    }

    @Test
    public void pickedMainImageIsStoredAndShown() throws Exception {
        CreateUserActivity form = openForm(false);
        pick(form, R.id.main_post_img, Activity.RESULT_OK, Uri.fromFile(IMAGE));

        File stored = new File(Global.get_Main_img_Bitmap());
        assertEquals(form.getCacheDir(), stored.getParentFile());
        assertArrayEquals(Files.readAllBytes(IMAGE.toPath()), Files.readAllBytes(stored.toPath()));
        assertTrue(((ImageView) form.findViewById(R.id.main_post_img)).getDrawable() instanceof BitmapDrawable);
        // Each image has its own path, so picking the main image leaves the profile path empty.
        assertEquals("", Global.get_Profile_img_Bitmap());
    }

    @Test
    public void pickedProfileImageGoesToProfileViewAndKey() throws Exception {
        CreateUserActivity form = openForm(false);
        pick(form, R.id.profile_image, Activity.RESULT_OK, Uri.fromFile(IMAGE));

        assertEquals(form.getCacheDir(), new File(Global.get_Profile_img_Bitmap()).getParentFile());
        assertTrue(((ImageView) form.findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) form.findViewById(R.id.main_post_img)).getDrawable() instanceof ColorDrawable);
        assertEquals("", Global.get_Main_img_Bitmap());
    }

    @Test
    public void failedPickShowsMessageAndKeepsStoredPath() throws Exception {
        CreateUserActivity form = openForm(false);
        pick(form, R.id.main_post_img, Activity.RESULT_OK, Uri.fromFile(IMAGE));
        String kept = Global.get_Main_img_Bitmap();

        // A cancelled pick and an unreadable file each show a message. For missing.png, opening
        // the stream throws, the temporary file is deleted, and "could not be read" is reported;
        // neither case replaces the stored path.
        pick(form, R.id.main_post_img, Activity.RESULT_CANCELED, null);
        assertEquals("No image was picked", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.main_post_img, Activity.RESULT_OK, Uri.fromFile(new File("missing.png")));
        assertEquals("The picked image could not be read", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, Global.get_Main_img_Bitmap());
    }

    @Test
    public void saveOfflineOpensPreviewAtOnce() throws Exception {
        // Offline, save is expected to start the preview directly from the click.
        Intent preview = save(openForm(false));

        assertEquals(1, Global.get_First_layout_ID());
        assertCarriesPost(preview);
    }

    @Test
    public void saveOnlineOpensPreviewAfterEachAdPath() throws Exception {
        backend = BackendServer.start(LaunchScreenTest.ADS);
        CreateUserActivity form = openForm(true);
        // Three ad paths: both interstitial ids from the configuration, only the Google id (the
        // Facebook id blanked to " "), and neither. The ad classes fail to load when an id is
        // blank after trimming, so " " takes the failure path; each path must still open the
        // preview.
        String[][] ids = {{MainActivity.str_fb_interstitial, MainActivity.str_google_interstitial},
                {" ", MainActivity.str_google_interstitial}, {" ", " "}};
        for (String[] id : ids) {
            MainActivity.str_fb_interstitial = id[0];
            MainActivity.str_google_interstitial = id[1];
            // Online, save starts nothing at once and shows a dialog instead. The preview follows
            // only after await idles the looper and runs the ad callbacks.
            assertEquals(null, save(form));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            await(LaunchScreenTest::dialogGone);
            assertCarriesPost(shadowOf(form).getNextStartedActivity());
        }
    }

    @Test
    public void previewShowsPost() throws Exception {
        CreateUserActivity form = openForm(false);
        pick(form, R.id.main_post_img, Activity.RESULT_OK, Uri.fromFile(IMAGE));
        pick(form, R.id.profile_image, Activity.RESULT_OK, Uri.fromFile(IMAGE));
        InstaLayoutActivity preview = Robolectric.buildActivity(InstaLayoutActivity.class, save(form)).setup().get();

        assertEquals(Color.WHITE, preview.getWindow().getStatusBarColor());
        assertFalse(preview.getSupportActionBar().isShowing());
        assertEquals("ana", text(preview, R.id.profile_name));
        assertEquals("Sunset", text(preview, R.id.write_caption));
        assertEquals("Liked by bo", text(preview, R.id.liked_person));
        // 1234567 is expected grouped as "1,234,567".
        assertEquals("and 1,234,567 others", text(preview, R.id.like_count));
        assertEquals("cy Nice", text(preview, R.id.comment_person1));
        // Expected gone because the second commenter, POST[7], is empty, while the third row stays
        // visible.
        assertEquals(View.GONE, preview.findViewById(R.id.cmt2).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.cmt3).getVisibility());
        assertEquals("View all 56 comments", text(preview, R.id.comment_count));
        assertEquals("2 HOURS AGO", text(preview, R.id.post_time));
        // The images may appear only after looper tasks run, so the test polls instead of
        // asserting at once.
        await(() -> showsPicture(preview, R.id.main_post_img) && showsPicture(preview, R.id.profile_image)
                && showsPicture(preview, R.id.comment_image));
    }

    @Test
    public void countsThatAreNotIntsShowAsTypedOrGrouped() throws Exception {
        CreateUserActivity form = openForm(false);
        // "1.2k" is not a number and is expected as typed. 3000000000 exceeds the int maximum of
        // 2147483647, yet it is expected grouped as "3,000,000,000".
        POST[2] = "1.2k";
        POST[3] = "3000000000";
        try {
            InstaLayoutActivity preview = Robolectric.buildActivity(InstaLayoutActivity.class, save(form)).setup().get();
            assertEquals("and 1.2k others", text(preview, R.id.like_count));
            assertEquals("View all 3,000,000,000 comments", text(preview, R.id.comment_count));
        } finally {
            // Restored in finally, so later tests see the original POST even when an assertion
            // fails.
            POST[2] = "1234567";
            POST[3] = "56";
        }
    }

    @Test
    public void createOnPreviewOpensForm() throws Exception {
        InstaLayoutActivity preview = Robolectric.buildActivity(InstaLayoutActivity.class, save(openForm(false)))
                .setup().get();

        // The preview's create button is expected to lead back to a new form.
        preview.findViewById(R.id.create_user).performClick();
        assertEquals(CreateUserActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}

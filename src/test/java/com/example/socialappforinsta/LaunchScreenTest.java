/*
 * Tests MainActivity's launch under Robolectric: the configuration it fetches from BackendServer
 * into its static str_ fields, the install report the server counts, the push setup and the two
 * buttons. The fields and the SDK statics are static, so they outlive each test; @Before sets them
 * to known values, and each test checks what the launch changed. Online tests start the server,
 * launch, and poll with await until the progress dialog closes. Offline tests clear the active
 * network before building the activity. PostTest reuses these helpers.
 */
package com.example.socialappforinsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The launch screen: its configuration fetch, install report, push start and buttons. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    /**
     * Key under which the data file holds this app's configuration, and the package name the
     * server counts install reports for.
     */
    static final String PACKAGE = "com.example.socialappforinsta";
    static final String ADS = "stubs/backend/ads.json";
    /**
     * Parallel to fields(): KEYS[i] is the JSON key expected in fields()[i]. For example,
     * "visible_extra" pairs with str_extra and "app_status" with str_status. A new field must go
     * into both lists at the same position.
     */
    static final String[] KEYS = {"fb_banner", "fb_interstitial", "google_banner", "google_interstitial",
            "google_native", "startapp_id", "fb_native", "startapp_source", "rating", "fb_interstitial_two",
            "fb_interstitial_three", "fb_native_two", "fb_native_three", "visible_extra", "app_status"};

    /**
     * Set only by tests that need the server; it stays null otherwise.
     */
    BackendServer backend;

    @Before
    public void resetFields() {
        // "before" differs from every value a launch is expected to write ("1", " ", or data from
        // the file), so an untouched field can be told apart.
        setFields("before");
        MobileAds.applicationCode = null;
        StartAppSDK.appId = null;
        OneSignal.started = null;
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Chained assignments give all fifteen fields the same value, the same fifteen that fields()
     * returns.
     */
    static void setFields(String value) {
        MainActivity.str_fb_banner = MainActivity.str_fb_interstitial = MainActivity.str_google_banner = MainActivity.str_google_interstitial =
                MainActivity.str_google_native = value;
        MainActivity.str_startapp_id = MainActivity.str_fb_native = MainActivity.str_startapp_source = MainActivity.str_rating = value;
        MainActivity.str_fb_interstitial_two = MainActivity.str_fb_interstitial_three =
                MainActivity.str_fb_native_two = MainActivity.str_fb_native_three = value;
        MainActivity.str_extra = MainActivity.str_status = value;
    }

    static String[] fields() {
        return new String[] {MainActivity.str_fb_banner, MainActivity.str_fb_interstitial,
                MainActivity.str_google_banner, MainActivity.str_google_interstitial, MainActivity.str_google_native,
                MainActivity.str_startapp_id, MainActivity.str_fb_native, MainActivity.str_startapp_source,
                MainActivity.str_rating, MainActivity.str_fb_interstitial_two, MainActivity.str_fb_interstitial_three,
                MainActivity.str_fb_native_two, MainActivity.str_fb_native_three,
                MainActivity.str_extra, MainActivity.str_status};
    }

    /** Runs the main looper until done holds, letting background threads answer meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time: 15 seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle() runs the tasks posted to the main looper, such as the ad SDK callbacks, so
            // that done can become true. Background threads need real time, hence the sleep
            // between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" only after a round in which done was still false past the
            // deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static boolean dialogGone() {
        // Requires that a dialog was shown at all, so await on this times out for a launch that
        // shows none.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the app is expected to skip the fetch, so no dialog appears and
        // no server is needed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Launches MainActivity online against the stand-in backend and waits for its configuration. */
    static MainActivity launchOnline() throws Exception {
        // Starts no server itself; failedRequestMarksExtra relies on that to make the request
        // fail.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(LaunchScreenTest::dialogGone);
        return activity;
    }

    @Test
    public void launchShowsButtonsAndStartsPushNotifications() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.start).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.privacy_policy).hasOnClickListeners());
        // Only Builder.init() sets started, and @Before clears it, so a non-null value proves the
        // push setup ran during this launch.
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.started.inFocusDisplay);
        assertTrue(OneSignal.started.unsubscribeWhenNotificationsAreDisabled);
    }

    @Test
    public void onlineLaunchFillsConfigurationAndStartsAdSdks() throws Exception {
        backend = BackendServer.start(ADS);
        launchOnline();

        // Expected values are read from the same file the server answers from, under the same
        // package key.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ADS)), StandardCharsets.UTF_8))
                .getJSONObject(PACKAGE);
        String[] fields = fields();
        for (int i = 0; i < KEYS.length; i++) {
            // The message is the key, so a failure names the mismatched entry.
            assertEquals(KEYS[i], data.getString(KEYS[i]), fields[i]);
        }
        assertEquals(data.getString("startapp_id"), StartAppSDK.appId);
        assertEquals(MainActivity.str_fb_banner, MobileAds.applicationCode);
    }

    @Test
    public void answerOtherThanSuccessLeavesConfiguration() throws Exception {
        // "{}" has no entry for the package, so the server answers status "failed" with "unknown
        // package"; the test expects no field written and StartApp never started.
        File empty = File.createTempFile("ads", ".json");
        Files.write(empty.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        backend = BackendServer.start(empty.getPath());
        launchOnline();

        for (String field : fields()) {
            assertEquals("before", field);
        }
        assertNull(StartAppSDK.appId);
    }

    @Test
    public void failedRequestMarksExtra() throws Exception {
        // No server is listening, so the request fails. The test expects only str_extra set, to
        // "1", and it still waits for the dialog to close.
        launchOnline();

        assertEquals("1", MainActivity.str_extra);
        assertEquals("before", MainActivity.str_fb_banner);
    }

    @Test
    public void offlineLaunchBlanksConfiguration() {
        goOffline();
        // No waiting: an offline launch is expected to set every field to " " during setup and to
        // show no dialog.
        Robolectric.buildActivity(MainActivity.class).setup();

        for (String field : fields()) {
            assertEquals(" ", field);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlyFirstLaunchReportsInstall() throws Exception {
        backend = BackendServer.start(ADS);
        launchOnline();
        // The report arrives from a background request, so the test polls until the server counts
        // exactly one.
        await(() -> backend.downloads(PACKAGE) == 1);

        launchOnline();
        // An absence cannot be awaited, so a fixed pause gives a second report time to reach the
        // server before the count is checked.
        Thread.sleep(500);
        assertEquals(1, backend.downloads(PACKAGE));
    }

    @Test
    public void startOpensPostForm() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.start).performClick();
        // getNextStartedActivity removes the recorded intent, so each call sees the next one.
        assertEquals(CreateUserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensPage() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.privacy_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The test expects a VIEW intent carrying the privacy page's address as its data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://privacy.example/", intent.getDataString());
    }
}

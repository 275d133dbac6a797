package com.fenleria.hueforkids;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.widget.TextView;

import com.fenleria.hueforkids.colorswatch.ColorSwatchActivity;
import com.fenleria.hueforkids.colorswatch.SwatchFragment;
import com.fenleria.hueforkids.host.Phone;
import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.onboarding.BridgeSearchActivity;
import com.fenleria.hueforkids.pushnotification.MyFirebaseMessagingService;
import com.fenleria.hueforkids.settings.SettingsActivity;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    @Test
    public void withoutWifiTheSplashOffersToPlayWithoutBridge() {
        // Wi-Fi goes off after boot and before the splash is built, so the splash sees no
        // connection.
        Phone.wifi(false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 50 ms of looper time lets the dialog fragment's transaction commit before getFragments
        // is read.
        Phone.waitFor(() -> false, 0, 50);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        assertEquals(splash.getString(R.string.no_wifi_message), ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        // The no button of the Wi-Fi dialog must start the card screen.
        dialog.getView().findViewById(R.id.btn_no).performClick();
        assertEquals(name(SwipeColorActivity.class), nextStarted());
    }

    @Test
    public void settingsListsTheBridgeGroupsAndSavesThePick() {
        linkBridge();
        AppCompatSpinner spinner = (AppCompatSpinner) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.spinner_settings_group);
        // The adapter appears only once the groups have come back from the bridge, so its presence
        // marks the load as done.
        assertTrue(Phone.waitFor(() -> spinner.getAdapter() != null, 0, 5000));
        String[] names = {"Living room", "All lights", "Kitchen"};
        assertEquals(names.length, spinner.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Group) spinner.getAdapter().getItem(i)).getName());
        }
        // Position 2 (Kitchen) must save id "2" and position 0 (Living room) id "1", so what is
        // stored is the group's id, not its position; this wait advances the clock 20 ms per
        // check.
        spinner.setSelection(2, false);
        assertTrue(Phone.waitFor(() -> "2".equals(AppPrefs.getInstance().getTargetGroupId()), 20, 2000));
        // A selection reported without an item view, as while state is restored, is saved too.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertEquals("1", AppPrefs.getInstance().getTargetGroupId());
    }

    @Test
    public void settingsClosesTheLoadingDialogWhenTheBridgeAnswersWithAnError() throws Exception {
        // Port 0 takes a free loopback port, and every path answers 503, standing in for a bridge
        // that errors.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            AppPrefs.getInstance().setLastConnectedIP("127.0.0.1:" + failing.getAddress().getPort());
            AppPrefs.getInstance().setLastConnectedUsername("known");
            Robolectric.buildActivity(SettingsActivity.class).setup();
            // The first wait is for the loading dialog to appear, and the second is for it to be
            // dismissed after the 503.
            assertTrue(Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null, 0, 2000));
            assertTrue(Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 0, 5000));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            failing.stop(0);
        }
    }

    @Test
    public void colourGridSpeaksAndSendsTheTappedColour() {
        linkBridge();
        ActivityController<ColorSwatchActivity> screen = Robolectric.buildActivity(ColorSwatchActivity.class).setup();
        ColorSwatchActivity activity = screen.get();
        SwatchFragment swatches = (SwatchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The fragment's private speech engine is read by field name, and calling its init
        // listener with SUCCESS plays the engine becoming ready, so that taps are spoken.
        TextToSpeech tts = ReflectionHelpers.getField(swatches, "tts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        RecyclerView grid = (RecyclerView) swatches.getView();
        assertEquals(24, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid at 1000 by 2000 creates the item views, so that child
        // 0 exists to be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.getChildAt(0).performClick();
        assertEquals("Amber", shadowOf(tts).getLastSpokenText());
        // The expected xy comes from the first swatch's colour through the same Hue utility; only
        // y is compared, within 1e-4.
        float[] amber = PHUtilities.calculateXY(-16640, "");
        assertTrue(Phone.waitFor(() -> {
            List<?> xy = (List<?>) Phone.bridge.getGroupAction("0").get("xy");
            return xy != null && Math.abs(((Number) xy.get(1)).floatValue() - amber[1]) < 1e-4;
        }, 0, 5000));
        // Destroying the screen must shut its speech engine down.
        screen.destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void drawerOpensEachScreenAndBackClosesItFirst() {
        SwipeColorActivity activity = Robolectric.buildActivity(SwipeColorActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so Back must close it rather than finish the
        // activity.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // The phone draws frames while the drawer slides shut.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each check draws the decor view and advances the clock 50 ms, giving the closing slide
        // frames until the drawer reports shut.
        assertTrue(Phone.waitFor(() -> {
            activity.getWindow().getDecorView().draw(frame);
            return !drawer.isDrawerOpen(Gravity.START);
        }, 50, 2000));
        assertFalse(activity.isFinishing());

        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Items and expected screens pair by index; each selection must start its screen, and by
        // the end the card screen itself is finishing.
        int[] items = {R.id.nav_settings, R.id.nav_home, R.id.nav_play_colors, R.id.nav_connect_hue};
        Class<?>[] screens = {SettingsActivity.class, SwipeColorActivity.class, ColorSwatchActivity.class, BridgeSearchActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(navigation.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), nextStarted());
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a messaging event from "sender" whose extras alternate key and value, so pushed("a",
     * "b") adds a=b.
     */
    private static Intent pushed(String... extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void pushedNotificationOpensTheCardScreen() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with no notification body key posts nothing.
        Robolectric.buildService(MyFirebaseMessagingService.class, pushed("colour", "red")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        // A message with a body posts a notification titled with the app name, whose tap opens the
        // card screen.
        Robolectric.buildService(MyFirebaseMessagingService.class, pushed("gcm.notification.body", "New cards!")).create().startCommand(0, 2);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New cards!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SwipeColorActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void installReferrerIsLoggedAsCampaignInfo() {
        // The broadcast is sent only to the app's own package; the referrer must come out as a
        // campaign_info event in the FirebaseAnalytics log.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=shop&utm_medium=banner&utm_campaign=spring"));
        Phone.waitFor(() -> false, 0, 50);
        String logged = log("FirebaseAnalytics").toString();
        assertTrue(logged, logged.contains("campaign_info"));
        // The referrer's keys must appear with their values, and content, name and term must
        // appear even though the referrer lacks them.
        for (String key : new String[]{"utm_content", "utm_source=shop", "utm_name", "utm_medium=banner", "utm_term", "utm_campaign=spring"}) {
            assertTrue(key, logged.contains(key));
        }
    }
}

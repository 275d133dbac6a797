package com.fenleria.hueforkids.swipecolor;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenleria.hueforkids.AppTest;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.host.Phone;
import com.fenleria.hueforkids.learning.LearningObject;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.TitledFragmentAdapter;
import com.fenleria.hueforkids.ui.errors.BillingInventory;
import com.google.gson.Gson;
import com.philips.lighting.hue.sdk.utilities.PHUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardsTest extends AppTest {

    private SwipeColorActivity cardScreen() {
        return Robolectric.buildActivity(SwipeColorActivity.class).setup().get();
    }

    /**
     * Moves the pager without animation, gives the looper 50 ms, then takes the fragment at that
     * index from the adapter and fires its speech engine's init with SUCCESS, so that later taps
     * are spoken.
     */
    private static <T extends BaseSwipeFragment<?>> T tab(SwipeColorActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        Phone.waitFor(() -> false, 0, 50);
        @SuppressWarnings("unchecked")
        T fragment = (T) ((TitledFragmentAdapter) pager.getAdapter()).getItem(index);
        // The phone's speech engine answers.
        TextToSpeech tts = ReflectionHelpers.getField(fragment, "textToSpeech");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return fragment;
    }

    /**
     * Reads the last text handed to this fragment's own speech engine, found by field name.
     */
    private static String spoken(BaseSwipeFragment<?> fragment) {
        TextToSpeech tts = ReflectionHelpers.getField(fragment, "textToSpeech");
        return shadowOf(tts).getLastSpokenText();
    }

    private static void tap(BaseSwipeFragment<?> fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void cardTabsAnnounceMoveAndLightTheGroup() {
        linkBridge();
        // With group "1" as the target, both the power-on at start and each card's colour must
        // arrive at group "1".
        AppPrefs.getInstance().setTargetGroupId("1");
        SwipeColorActivity activity = cardScreen();
        // The lights of the target group are turned on at the card screen's start.
        assertTrue(Phone.waitFor(() -> Boolean.TRUE.equals(Phone.bridge.getGroupAction("1").get("on")), 0, 5000));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        String[] titles = {"Fruits", "Vegetables", "Flowers", "Vehicles", "Crayons", "Rainbow"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        SkuFragment fruits = tab(activity, 0);
        tap(fruits, R.id.btn_reload);
        assertEquals("Red Apple", spoken(fruits));
        // The expected x comes from the apple card's colour through the same Hue utility; only x
        // is compared, within 1e-4.
        float[] red = PHUtilities.calculateXY(0xFFAD2627, "");
        assertTrue(Phone.waitFor(() -> {
            List<?> sent = (List<?>) Phone.bridge.getGroupAction("1").get("xy");
            return sent != null && Math.abs(((Number) sent.get(0)).floatValue() - red[0]) < 1e-4;
        }, 0, 5000));
        // Next and Prev each speak the card they move to, and reload speaks Red Apple again after
        // the moves.
        tap(fruits, R.id.btn_next);
        assertEquals("Green Avacado", spoken(fruits));
        tap(fruits, R.id.btn_prev);
        assertEquals("Yellow Banana", spoken(fruits));
        tap(fruits, R.id.btn_reload);
        assertEquals("Red Apple", spoken(fruits));

        // A tab that leaves the pager's reach gives up its view and its speech engine.
        TextToSpeech fruitsVoice = ReflectionHelpers.getField(fruits, "textToSpeech");
        ColorFragment crayons = tab(activity, 4);
        assertTrue(shadowOf(fruitsVoice).isShutdown());
        // The crayons tab holds 24 colours starting with Amber, and the rainbow tab holds 7 ending
        // on reload with Violet.
        assertEquals(24, crayons.getAdapter().getCount());
        assertEquals("Amber", crayons.getAdapter().getItem(0).getName());
        ColorFragment rainbow = tab(activity, 5);
        assertEquals(7, rainbow.getAdapter().getCount());
        tap(rainbow, R.id.btn_reload);
        assertEquals("Violet", spoken(rainbow));
    }

    @Test
    public void soldSetIsOfferedAndTheStoreLeavesItUnpaid() {
        // The offer needs the inventory that the app saves at start, so the test waits for it
        // first.
        assertTrue(Phone.waitFor(() -> AppPrefs.getInstance().getInventory() != null, 0, 5000));
        SkuFragment flowers = tab(cardScreen(), 2);
        View offer = flowers.getView().findViewById(R.id.rl_in_app_content);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("Flowers set", ((TextView) flowers.getView().findViewById(R.id.tv_inapp_name)).getText().toString());
        assertEquals("A set of flowers to learn colours with.", ((TextView) flowers.getView().findViewById(R.id.tv_inapp_description)).getText().toString());
        Button buy = flowers.getView().findViewById(R.id.bt_buy_now);
        assertEquals("Buy now for $1.99", buy.getText().toString());
        // The tap must leave the offer shown, log a purchase failure under Answers and load no
        // cards for the set.
        buy.performClick();
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertTrue(log("Answers").toString().contains("Purchase Failure"));
        assertEquals(0, flowers.getAdapter().getCount());
    }

    @Test
    public void ownedSetLoadsItsCards() {
        assertTrue(Phone.waitFor(() -> AppPrefs.getInstance().getInventory() != null, 0, 5000));
        // The test's own call records the purchase.
        AppPrefs.getInstance().saveInventory(new Gson().fromJson(
                "{\"purchaseMap\":{\"hfk_vehicle_set1\":{\"sku\":\"hfk_vehicle_set1\"}}}", BillingInventory.class));
        // The saved purchase map names the vehicle set, so this tab must hide the offer and load
        // every vehicle card.
        SkuFragment vehicles = tab(cardScreen(), 3);
        assertEquals(LearningObject.Companion.getVehicles().size(), vehicles.getAdapter().getCount());
        assertEquals(View.GONE, vehicles.getView().findViewById(R.id.rl_in_app_content).getVisibility());
        tap(vehicles, R.id.btn_reload);
        // The first vehicle card's text starts with a space and is spoken as stored.
        assertEquals(" Train", spoken(vehicles));
    }

    /**
     * Depth-first search of a view tree for the first view of the type whose text equals text, or
     * for any such view when text is null; returns null when none matches. A non-null text needs a
     * TextView type, since the match casts to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rating dialog shows on the fourth card screen session. */
    private Dialog ratingDialog() {
        // Sessions 1 to 3 each open a new card screen and must show no rating dialog, and the
        // fourth must show it.
        for (int session = 1; session < 4; session++) {
            cardScreen();
            Dialog earlier = ShadowDialog.getLatestDialog();
            assertTrue(earlier == null || !earlier.isShowing());
        }
        cardScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingAtTheThresholdOpensTheStorePage() {
        Dialog dialog = ratingDialog();
        // A rating of 4 must open the store page and log both the rating and the redirect.
        find(dialog.getWindow().getDecorView(), RatingBar.class, null).setRating(4f);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.fenleria.hueforkids", store.getDataString());
        assertTrue(log("Answers").toString().contains("4"));
        assertTrue(log("Answers").toString().contains("PlayStore Redirection"));
    }

    @Test
    public void lowerRatingAsksForFeedback() {
        Dialog dialog = ratingDialog();
        View root = dialog.getWindow().getDecorView();
        // A rating of 2 must instead take feedback text, sent with the button found by its submit
        // label.
        find(root, RatingBar.class, null).setRating(2f);
        find(root, EditText.class, null).setText("More animals");
        find(root, Button.class, app.getString(R.string.submit)).performClick();
        String logged = log("Answers").toString();
        // Both the feedback event and the typed text must reach the Answers log.
        assertTrue(logged.contains("User Feedback") && logged.contains("More animals"));
    }
}

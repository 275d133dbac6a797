package com.fenleria.hueforkids;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.fenleria.hueforkids.analytics.CampaignTrackingReceiver;
import com.fenleria.hueforkids.dialogs.ThemedInfoDialog;
import com.fenleria.hueforkids.host.Phone;
import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.learning.HFKColor;
import com.fenleria.hueforkids.learning.LightState;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.ConnectivityUtils;
import com.fenleria.hueforkids.ui.errors.BillingHelper;
import com.fenleria.hueforkids.ui.errors.BillingInventory;
import com.fenleria.hueforkids.ui.errors.BillingResult;
import com.fenleria.hueforkids.ui.errors.BillingException;
import com.fenleria.hueforkids.ui.handlers.DialogMessageHandler;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void referrerSplitsIntoPairs() {
        // The input covers each pair shape: a repeated key (a), a key with no '=' (b), an empty
        // value (c), a value holding a second '=' (d) and an encoded space (e); the asserts below
        // fix what each becomes.
        Bundle extras = CampaignTrackingReceiver.parseReferrer("a=1&b&c=&d=x=y&a=2&e=%20");
        // The later a=2 replaces the earlier a=1.
        assertEquals("2", extras.getString("a"));
        // Only the text between the first and second '=' is kept, so d=x=y gives x.
        assertEquals("x", extras.getString("d"));
        // Values are not URL-decoded: %20 stays as written.
        assertEquals("%20", extras.getString("e"));
        // A key with no value is dropped, whether the '=' is missing or nothing follows it.
        assertFalse(extras.containsKey("b") || extras.containsKey("c"));
    }

    @Test
    public void parcelsKeepTheirFields() {
        LightState state = new LightState();
        state.setOn(true);
        state.setBrightness(200);
        state.setCt(300);
        state.setEffect("none");
        state.setXy(Arrays.asList(0.3f, 0.4f));
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading starts at the current position, which is the end of the data after the write, so
        // the parcel is rewound first.
        parcel.setDataPosition(0);
        LightState back = LightState.CREATOR.createFromParcel(parcel);
        // The transition time was never set and must come back as null, not 0.
        assertEquals(Arrays.asList(true, 200, 300, "none", null, Arrays.asList(0.3f, 0.4f)),
                Arrays.asList(back.getOn(), back.getBrightness(), back.getCt(), back.getEffect(), back.getTransitionTime(), back.getXy()));

        // A state with nothing set comes back with nothing set.
        parcel = Parcel.obtain();
        new LightState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        back = LightState.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(null, null), Arrays.asList(back.getOn(), back.getBrightness()));

        // The system reads a colour out of a bundle through its CREATOR.
        Bundle bundle = new Bundle();
        bundle.putParcelable("color", new HFKColor(-256, "Yellow"));
        parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // HFKColor's class loader lets the bundle resolve the class when getParcelable unparcels
        // the entry.
        Bundle read = parcel.readBundle(HFKColor.class.getClassLoader());
        HFKColor color = read.getParcelable("color");
        assertEquals(-256, color.getColor());
        assertEquals("Yellow", color.getName());
    }

    @Test
    public void blackNeedsTwoZeroCoordinates() {
        LightState state = new LightState();
        // A fresh state has no xy list and is not black.
        assertFalse(state.isBlack());
        // One coordinate is too few, even when it is zero.
        state.setXy(Collections.singletonList(0f));
        assertFalse(state.isBlack());
        // Both coordinates must be zero, so 0 and 0.1 is not black.
        state.setXy(Arrays.asList(0f, 0.1f));
        assertFalse(state.isBlack());
        state.setXy(Arrays.asList(0f, 0f));
        assertTrue(state.isBlack());
    }

    @Test
    public void groupLightsSkipEmptyIds() {
        // The getter drops both the empty string and the null that Gson read, keeping "1" and "3"
        // in order.
        assertEquals(Arrays.asList("1", "3"), new Gson().fromJson("{\"lights\":[\"1\",\"\",null,\"3\"]}", Group.class).getLights());
        // With no JSON behind it, the list is empty rather than null.
        assertTrue(new Group().getLights().isEmpty());
    }

    @Test
    public void pausedHandlerShowsTheQueuedDialogOnResume() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogMessageHandler handler = new DialogMessageHandler();
        handler.setFragmentManager(activity);
        // While paused, the handler must hold the dialog message instead of showing it.
        handler.pause();
        ThemedInfoDialog dialog = ThemedInfoDialog.newInstance("Title", "Message", "OK", "No", false);
        handler.sendMessage(handler.obtainMessage(100003, dialog));
        // Runs the main looper for 50 ms so that a delivered message would have been handled; the
        // condition never holds, so this only waits.
        Phone.waitFor(() -> false, 0, 50);
        assertFalse(dialog.isAdded());
        handler.resume();
        Phone.waitFor(() -> false, 0, 50);
        // resume delivers the held message, which adds and shows the dialog.
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void billingResultsTellSuccessFromFailure() {
        assertTrue(new BillingResult(0, "OK").isSuccess());
        // The exception carries its code and text as a BillingResult, here a failure for code 6.
        BillingResult failure = new BillingException(6, "Store error").getError();
        assertTrue(failure.isFailure());
        // substring(0, 11) takes exactly the 11 characters of "Store error", so getMessage only
        // has to begin with the given text and may add more after it.
        assertEquals("Store error", new BillingException(6, "Store error").getMessage().substring(0, 11));
        assertTrue(failure.toString().contains("Store error"));
    }

    @Test
    public void inventoryIsSavedAndReadBack() {
        BillingHelper helper = new BillingHelper(app, ConnectivityUtils.getBillingKey());
        BillingInventory[] loaded = new BillingInventory[1];
        List<String> skus = Arrays.asList("hfk_flowers_set1", "hfk_vehicle_set1");
        // The store records a purchase, but it does not verify against the app's key.
        Phone.store.recordPurchase("hfk_flowers_set1");
        // The inventory query runs in the setup callback so that it starts only after setup ends;
        // its own callback fills loaded[0], which the wait below polls.
        helper.startSetup(result -> helper.queryInventoryAsync(true, skus, null, (r, inventory) -> loaded[0] = inventory));
        assertTrue(Phone.waitFor(() -> loaded[0] != null, 0, 5000));
        assertFalse(loaded[0].isPurchased("hfk_flowers_set1"));

        AppPrefs.getInstance().saveInventory(loaded[0]);
        // The saved inventory keeps store details for an SKU that was not bought: the vehicle
        // set's price reads $1.99.
        assertEquals("$1.99", AppPrefs.getInstance().getInventory().getSkuDetails("hfk_vehicle_set1").getPrice());
        // Writing unparsable JSON under the inventory's key makes getInventory return null instead
        // of throwing; commit writes it before the read.
        app.getSharedPreferences("HueSharedPrefs", 0).edit().putString("Inventory Key", "{").commit();
        assertNull(AppPrefs.getInstance().getInventory());
    }
}

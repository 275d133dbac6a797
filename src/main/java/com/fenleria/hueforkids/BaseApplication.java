/*
 * Application subclass that holds a static reference to itself and owns the in-app billing helper.
 * onCreate stores the instance, initialises analytics and Crashlytics, then starts billing setup.
 * setupBilling chains two asynchronous callbacks: setup completion, then an inventory query for
 * two SKUs. On success the inventory is saved to AppPrefs. If the query fails, or the app
 * terminates, the helper is disposed and the field is cleared.
 */
package com.fenleria.hueforkids;

import android.app.Application;

import kotlin.collections.CollectionsKt;

import com.crashlytics.android.Crashlytics;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.ConnectivityUtils;
import com.fenleria.hueforkids.ui.errors.BillingHelper;
import com.fenleria.hueforkids.ui.errors.BillingInventory;
import com.fenleria.hueforkids.ui.errors.BillingResult;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import timber.log.Timber;

public final class BaseApplication
  extends Application
{
  private static BaseApplication instance;
  /**
   * Companion forwards to the static accessors; its setInstance is private, so only this class can
   * replace the stored instance.
   */
  public static final Companion Companion = new Companion();
  private BillingHelper billingHelper;
  
  public static final void setInstance(BaseApplication application)
  {
    instance = application;
  }
  
  public static final BaseApplication getInstance()
  {
    return instance;
  }
  
  /**
   * Returns null after a failed inventory query or after onTerminate, so callers must check before
   * use.
   */
  public final BillingHelper getBillingHelper()
  {
    return billingHelper;
  }
  
  public void onCreate()
  {
    super.onCreate();
    Companion.setInstance(this);
    AnalyticsTracker.getInstance().init(this);
    Fabric.with(this, new Crashlytics());
    AnalyticsTracker.getInstance().init(this);
    Fabric.with(this, new Crashlytics());
    setupBilling();
  }
  
  public void onTerminate()
  {
    super.onTerminate();
    BillingHelper localBillingHelper = billingHelper;
    if (localBillingHelper != null) {
      localBillingHelper.dispose();
    }
    // Clearing the field makes later getBillingHelper calls return null instead of a disposed
    // helper.
    billingHelper = null;
  }
  
  public final void setBillingHelper(BillingHelper helper)
  {
    billingHelper = helper;
  }
  
  private final void setupBilling()
  {
    billingHelper = new BillingHelper(this, ConnectivityUtils.getBillingKey());
    BillingHelper localBillingHelper = billingHelper;
    if (localBillingHelper != null) {
      localBillingHelper.startSetup(new BillingHelper.OnSetupFinishedListener()
      {
        public final void onSetupFinished(BillingResult result)
        {
          // A failed setup stops here, so no inventory query is made and the helper stays in the
          // field.
          if (!result.isSuccess())
          {
            Timber.e("Problem setting up In-app Billing: " + result);
            AnalyticsTracker.getInstance().logEvent("InApp Setup Failure");
            return;
          }
          // Only the flowers and vehicles SKUs declared on SwipeColorActivity are queried.
          List skus = CollectionsKt.listOf(new String[] { SwipeColorActivity.Companion.getFlowersSku(), SwipeColorActivity.Companion.getVehiclesSku() });
          BillingHelper helper = BaseApplication.this.getBillingHelper();
          if (helper != null)
          {
            helper.queryInventoryAsync(true, skus, null, new BillingHelper.OnInventoryListener()
            {
              public final void onInventoryLoaded(BillingResult inventoryResult, BillingInventory inventory)
              {
                if (inventoryResult.isFailure())
                {
                  Timber.e("Could not query user inventory for app %s", inventoryResult);
                  Crashlytics.log(1, "InApp Setup Failure", inventoryResult.getMessage());
                  // The field is read again rather than reusing helper, so this acts on whatever
                  // the field holds when the callback runs.
                  BillingHelper currentHelper = BaseApplication.this.getBillingHelper();
                  if (currentHelper != null) {
                    currentHelper.dispose();
                  }
                  BaseApplication.this.setBillingHelper(null);
                  return;
                }
                Timber.i("Success getting inventory.");
                // On success the loaded inventory is persisted through AppPrefs; the helper itself
                // stays in the field.
                AppPrefs.getInstance().saveInventory(inventory);
              }
            });
          }
        }
      });
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public final BaseApplication getInstance()
    {
      return BaseApplication.getInstance();
    }
    
    private final void setInstance(BaseApplication application)
    {
      BaseApplication.setInstance(application);
    }
  }
}

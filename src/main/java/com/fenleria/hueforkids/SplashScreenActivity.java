/*
 * Launch screen that decides where the app goes first. With Wi-Fi, after a delay it reads the last
 * bridge IP and username from AppPrefs. If either is empty it opens bridge search; otherwise it
 * registers as a HueBridgeManager listener and connects. Bridge callbacks then route it to the
 * colour screen, the pushlink screen or bridge search. Without Wi-Fi, a non-cancelable dialog
 * offers a retry or continuing without a bridge. The listener is removed when it leaves, and
 * pending delayed work is dropped in onDestroy.
 */
package com.fenleria.hueforkids;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.hueforkids.dialogs.ThemedInfoDialog;
import com.fenleria.hueforkids.onboarding.BridgeSearchActivity;
import com.fenleria.hueforkids.onboarding.HueBridgeManager;
import com.fenleria.hueforkids.onboarding.PHPushlinkActivity;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.fenleria.hueforkids.ui.ConnectivityUtils;
import timber.log.Timber;

public class SplashScreenActivity
  extends AppCompatActivity
  implements HueBridgeManager.BridgeListener
{
  /**
   * Created during construction, so it uses the main thread's looper and the delayed runnable runs
   * on the UI thread.
   */
  private final Handler handler = new Handler();

  private void autoConnect()
  {
    // Nothing navigates until 2000 ms have passed, so the splash stays visible at least that long.
    handler.postDelayed(new Runnable()
    {
      public void run()
      {
        String ipAddress = AppPrefs.getInstance().getLastConnectedIP();
        String username = AppPrefs.getInstance().getLastConnectedUsername();
        // Either value missing means there are no stored credentials, so the flow falls back to
        // searching for a bridge.
        if ((TextUtils.isEmpty(ipAddress)) || (TextUtils.isEmpty(username)))
        {
          SplashScreenActivity.this.startActivity(new Intent(SplashScreenActivity.this, BridgeSearchActivity.class));
          SplashScreenActivity.this.finish();
          return;
        }
        // The listener is registered before connecting, so the connection result is delivered to
        // this screen.
        HueBridgeManager.getInstance().addListener(SplashScreenActivity.this);
        HueBridgeManager.getInstance().connectWithCredentials(ipAddress, username);
      }
    }, 2000L);
  }
  
  private void openSwipeColorActivity()
  {
    startActivity(new Intent(this, SwipeColorActivity.class));
    finish();
    HueBridgeManager.getInstance().removeListener(this);
  }
  
  /**
   * This is only logged; the screen stays open until another callback arrives or the user leaves.
   */
  public void onAuthenticationFailed(int code, String message)
  {
    Timber.e("PushLinkError");
  }
  
  public void onAuthenticationRequired(PHAccessPoint accessPoint)
  {
    // Pushlink authentication is started on the manager before the pushlink screen opens, and then
    // this screen detaches.
    HueBridgeManager.getInstance().startPushlinkAuthentication(accessPoint);
    startActivity(new Intent(this, PHPushlinkActivity.class));
    HueBridgeManager.getInstance().removeListener(this);
    finish();
  }
  
  public void onAccessPointsFound() {
    Timber.v("OnAccessPointsFound");
  }

  public void onBridgeConnected(String ipAddress, String username)
  {
    openSwipeColorActivity();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_activity);
    ButterKnife.bind(this);
    // setStatusBarColor exists only from API 21, which is why older devices keep their default
    // status bar.
    if (Build.VERSION.SDK_INT >= 21)
    {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.BLACK);
    }
    if (ConnectivityUtils.isWifiConnected(this))
    {
      autoConnect();
      return;
    }
    ThemedInfoDialog dialog = ThemedInfoDialog.newInstance(getString(R.string.oops), getString(R.string.no_wifi_message), getString(R.string.ok), getString(R.string.find_bridge), true);
    dialog.setCancelable(false);
    dialog.setPositiveClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Wi-Fi is checked again on retry; if it is still off, the app closes instead of showing
        // the dialog again.
        if (ConnectivityUtils.isWifiConnected(SplashScreenActivity.this))
        {
          SplashScreenActivity.this.autoConnect();
          return;
        }
        SplashScreenActivity.this.finish();
      }
    });
    dialog.setNegativeClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Continuing without Wi-Fi opens the colour screen without any bridge connection.
        SplashScreenActivity.this.openSwipeColorActivity();
      }
    });
    dialog.show(getSupportFragmentManager(), "");
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // A reconnect still waiting for its delay is dropped with the screen.
    handler.removeCallbacksAndMessages(null);
    HueBridgeManager.getInstance().removeListener(this);
  }
  
  /**
   * Any connection error is treated as a stale saved bridge, so the user is sent to search for
   * one.
   */
  public void onError(String message, int code)
  {
    Timber.e("Error while tried to connect to last known ip address of bridge. Redirecting to BridgeSearchActivity");
    startActivity(new Intent(this, BridgeSearchActivity.class));
    HueBridgeManager.getInstance().removeListener(this);
    finish();
  }
}

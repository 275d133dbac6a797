/*
 * Shows the push-link step, where the user presses the bridge button while HueBridgeManager waits
 * to authenticate. onCreate registers this activity as a manager listener, tints the status bar
 * black and sizes the instruction text, and onDestroy unregisters it. A connection callback
 * replaces the task with SwipeColorActivity. An authentication failure with code 1 or 1158 swaps
 * the animation and instructions for the not-connected layout, whose refresh icon returns to
 * BridgeSearchActivity; the other callbacks only log.
 */
package com.fenleria.hueforkids.onboarding;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.fenleria.hueforkids.BaseActivity;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.ConnectivityUtils;

import logging.util.AppLogger;

public class PHPushlinkActivity extends BaseActivity implements HueBridgeManager.BridgeListener {

    @BindView(R.id.ll_bridge_not_connected)
    LinearLayout mLlBridgeNotConnected;
    @BindView(R.id.rl_animation)
    RelativeLayout mRlAnimation;
    @BindView(R.id.space2)
    Space space2;
    @BindView(R.id.iv_refresh_bridge)
    ImageView ivRefreshBridge;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.tv_press_the_button)
    TextView mTvPressTheButton;
    @BindView(R.id.tv_no_bridge_found)
    TextView mTvNoBridgeFound;
    @BindView(R.id.tv_connect_to_bridge)
    TextView mTvConnectToBridge;

    /**
     * Hides the animation and both instruction lines and shows the not-connected layout holding
     * the refresh icon.
     */
    private void showNotConnectedState() {
        mRlAnimation.setVisibility(View.GONE);
        mTvConnectToBridge.setVisibility(View.GONE);
        mTvPressTheButton.setVisibility(View.GONE);
        mLlBridgeNotConnected.setVisibility(View.VISIBLE);
    }

    /**
     * Resizes the last six characters of each instruction string, using one dimension on the first
     * string and another on the second; for a 30-character text the span covers indices 24 to 30.
     */
    private void setPressButtonText() {
        int sizeBigText = getResources().getDimensionPixelSize(R.dimen.text_5x2);
        int sizeMediumText = getResources().getDimensionPixelSize(R.dimen.text_2x);
        String text = getString(R.string.please_press_the_button);
        final SpannableString ss1 = new SpannableString(text);
        ss1.setSpan(new AbsoluteSizeSpan(sizeBigText), text.length()-6, text.length(), 0);
        mTvPressTheButton.setText(ss1);
        String text2 = getString(R.string.to_connect_to_the_bridge);
        final SpannableString ss2 = new SpannableString(text2);
        ss2.setSpan(new AbsoluteSizeSpan(sizeMediumText), text2.length()-6, text2.length(), 0);
        mTvConnectToBridge.setText(ss2);
    }

    @Override
    public void onAuthenticationFailed(final int code, final String message) {
        // Only these two codes change the screen, and the change is posted to the main thread;
        // other failures are ignored.
        if (code == 1
                || code == 1158) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showNotConnectedState();
                }
            });
        }
    }

    @Override
    public void onAuthenticationRequired(final PHAccessPoint accessPoint) {
        // This screen is opened after authentication was already requested, so a further request
        // is only logged.
        AppLogger.error("Auth Required !!! This shouldn't happen here");
    }

    @Override
    public void onError(final String message, final int code) {
        AppLogger.error("Error in PushLinkActivity, %s, %d", message, code);
    }

    @Override
    public void onBridgeConnected(final String ipAddress, final String username) {
        AppLogger.info("OnBridgeConnected");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Intent nextIntent = new Intent(getApplicationContext(), SwipeColorActivity.class);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK is added only from Honeycomb on; with it the new task replaces this
                // one, and finish also closes this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(nextIntent);
                finish();
            }
        });
    }

    @Override
    public void onAccessPointsFound() {
        AppLogger.error("Access points found here ?.. that can't be good !");
    }

    @OnClick(R.id.iv_refresh_bridge)
    public void onClick() {
        // go back to bridge activity.
        startActivity(new Intent(this, BridgeSearchActivity.class));
        // Finishing removes this screen so that Back from the new search screen, whose onCreate
        // starts a fresh search, does not return here.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("OnCreate");
        setContentView(R.layout.activity_pushlink);

        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so manager callbacks stop once the activity is
        // destroyed.
        HueBridgeManager.getInstance().addListener(this);
        ConnectivityUtils.setStatusBarColor(this, ContextCompat.getColor(this,android.R.color.black));
        setPressButtonText();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLogger.info("OnDestroy");
        HueBridgeManager.getInstance().removeListener(this);

    }
}

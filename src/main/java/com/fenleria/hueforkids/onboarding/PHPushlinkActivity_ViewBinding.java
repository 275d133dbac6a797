/*
 * Attaches a PHPushlinkActivity to its layout by looking up each required view by id, casting it
 * to the field's type and storing it in the activity. The refresh-bridge icon is both stored as a
 * field and wired to the activity's no-argument onClick. unbind nulls every field and detaches
 * that listener.
 */
package com.fenleria.hueforkids.onboarding;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.hueforkids.R;

public class PHPushlinkActivity_ViewBinding implements Unbinder {
  private PHPushlinkActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View refreshBridgeView;

  public PHPushlinkActivity_ViewBinding(final PHPushlinkActivity target, View source) {
    this.target = target;

    View view;
    target.mLlBridgeNotConnected = Utils.findRequiredViewAsType(source, R.id.ll_bridge_not_connected, "field 'mLlBridgeNotConnected'", LinearLayout.class);
    target.mRlAnimation = Utils.findRequiredViewAsType(source, R.id.rl_animation, "field 'mRlAnimation'", RelativeLayout.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space2, "field 'space2'", Space.class);
    // The view is fetched once without a type, then cast separately, so the same instance serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_refresh_bridge, "field 'ivRefreshBridge' and method 'onClick'");
    target.ivRefreshBridge = Utils.castView(view, R.id.iv_refresh_bridge, "field 'ivRefreshBridge'", ImageView.class);
    refreshBridgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.mTvPressTheButton = Utils.findRequiredViewAsType(source, R.id.tv_press_the_button, "field 'mTvPressTheButton'", TextView.class);
    target.mTvNoBridgeFound = Utils.findRequiredViewAsType(source, R.id.tv_no_bridge_found, "field 'mTvNoBridgeFound'", TextView.class);
    target.mTvConnectToBridge = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_bridge, "field 'mTvConnectToBridge'", TextView.class);
  }

  @Override
  public void unbind() {
    PHPushlinkActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBridgeNotConnected = null;
    target.mRlAnimation = null;
    target.space2 = null;
    target.ivRefreshBridge = null;
    target.space = null;
    target.mTvPressTheButton = null;
    target.mTvNoBridgeFound = null;
    target.mTvConnectToBridge = null;

    // Detaching the listener drops its reference to the activity.
    refreshBridgeView.setOnClickListener(null);
    refreshBridgeView = null;
  }
}

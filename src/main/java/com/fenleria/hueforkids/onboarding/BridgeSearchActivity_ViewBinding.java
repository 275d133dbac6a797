/*
 * Connects a BridgeSearchActivity to its layout. The constructor looks up each view by id, casts
 * it where a type is needed and stores it in the activity's fields, then routes clicks on the
 * refresh and cancel icons to the activity's onClick. unbind reverses this by nulling those fields
 * and removing both click listeners.
 */
package com.fenleria.hueforkids.onboarding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.hueforkids.R;

public class BridgeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private BridgeSearchActivity target;

  /**
   * Held, like cancelView, so that unbind can detach the click listener it set.
   */
  private View refreshView;

  private View cancelView;

  public BridgeSearchActivity_ViewBinding(final BridgeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
    target.mBridgeList = Utils.findRequiredViewAsType(source, R.id.bridge_list, "field 'mBridgeList'", ListView.class);
    target.mSearchingTextLL = Utils.findRequiredView(source, R.id.ll_searching_text, "field 'mSearchingTextLL'");
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_info_text1, "field 'mInfoTextView'", TextView.class);
    target.mInfoTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_info_text2, "field 'mInfoTextView2'", TextView.class);
    target.mLlSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'mLlSearchContainer'", LinearLayout.class);
    target.mTvNoBridge = Utils.findRequiredViewAsType(source, R.id.tv_no_bridge, "field 'mTvNoBridge'", TextView.class);
    target.mLlBridgeNotFound = Utils.findRequiredViewAsType(source, R.id.ll_bridge_not_found, "field 'mLlBridgeNotFound'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onClick'");
    refreshView = view;
    // The clicked view is passed through, and onClick switches on its id to tell refresh from
    // cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BridgeSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHeader = null;
    target.mBridgeList = null;
    target.mSearchingTextLL = null;
    target.mInfoTextView = null;
    target.mInfoTextView2 = null;
    target.mLlSearchContainer = null;
    target.mTvNoBridge = null;
    target.mLlBridgeNotFound = null;

    // Removing the listeners drops their references to the activity.
    refreshView.setOnClickListener(null);
    refreshView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects ThemedInfoDialog's title, message, OK and cancel views to the views in source by id,
 * and routes the two button clicks to onClickOk and onClickCancel. The required lookups throw if
 * an id is missing, and the message names the field involved. unbind reverses everything and can
 * run only once.
 */
package com.fenleria.hueforkids.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleria.hueforkids.R;

public class ThemedInfoDialog_ViewBinding implements Unbinder {
  private ThemedInfoDialog target;

  private View okButtonView;

  private View cancelButtonView;

  public ThemedInfoDialog_ViewBinding(ThemedInfoDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkButton' and method 'onClickOk'");
    target.mOkButton = Utils.castView(view, R.id.btn_ok, "field 'mOkButton'", Button.class);
    // The raw view is kept so that unbind can remove its listener later.
    okButtonView = view;
    // The debouncing listener ignores repeat clicks that arrive before it resets, so a double tap
    // calls onClickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "field 'mCancelButton' and method 'onClickCancel'");
    target.mCancelButton = Utils.castView(view, R.id.btn_no, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemedInfoDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mOkButton = null;
    target.mCancelButton = null;

    // Removing the listeners stops the views from holding references to the dialog through the
    // anonymous handlers.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

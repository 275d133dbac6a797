/*
 * Provides a shared activity shell. onCreate installs a base layout and keeps its container, and
 * the overridden setContentView inflates subclass layouts into that container instead of replacing
 * the window content. A DialogMessageHandler is bound to the activity in onResume, paused in
 * onPause and unbound in onDestroy.
 */
package com.fenleria.hueforkids;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.fenleria.hueforkids.ui.handlers.DialogMessageHandler;

public class BaseActivity
  extends AppCompatActivity
{
  private FrameLayout contentContainer;
  private DialogMessageHandler lifecycleHelper;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // super.setContentView is required here because this class's own setContentView inflates into
    // contentContainer, which is still null at this point.
    super.setContentView(R.layout.activity_base);
    contentContainer = ((FrameLayout)findViewById(R.id.base_container));
    lifecycleHelper = new DialogMessageHandler();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    if (lifecycleHelper != null) {
      lifecycleHelper.setFragmentManager(null);
    }
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The toolbar's Up arrow behaves exactly like the back button.
    case android.R.id.home: 
      onBackPressed();
      return true;
    default: 
      return super.onOptionsItemSelected(item);
    }
  }
  
  protected void onPause()
  {
    super.onPause();
    if (lifecycleHelper != null) {
      lifecycleHelper.pause();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    if (lifecycleHelper != null) {
      lifecycleHelper.setFragmentManager(this);
    }
    if (lifecycleHelper != null) {
      lifecycleHelper.resume();
    }
  }
  
  /**
   * Works only after onCreate has set contentContainer; with attachToRoot true, the inflated views
   * are added under the container.
   */
  public void setContentView(int layoutResId)
  {
    getLayoutInflater().inflate(layoutResId, contentContainer, true);
  }
}

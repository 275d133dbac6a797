/*
 * Abstract activity that adds a toolbar and a navigation drawer on top of BaseActivity. The drawer
 * layout is inflated into the base container, and subclass layouts then go into this class's own
 * container. Selecting a navigation item starts the matching screen and closes the drawer. Back
 * closes an open drawer before leaving the activity.
 */
package com.fenleria.hueforkids;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.fenleria.hueforkids.colorswatch.ColorSwatchActivity;
import com.fenleria.hueforkids.onboarding.BridgeSearchActivity;
import com.fenleria.hueforkids.settings.SettingsActivity;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;

public abstract class DrawerActivity
  extends BaseActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  /**
   * Hides BaseActivity's private field of the same name; this one points at the inner container of
   * the drawer layout.
   */
  private FrameLayout contentContainer;
  
  public void onBackPressed()
  {
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    // When the start drawer is open, back closes it instead of leaving the activity.
    if (drawerLayout.isDrawerOpen(GravityCompat.START))
    {
      drawerLayout.closeDrawer(GravityCompat.START);
      return;
    }
    super.onBackPressed();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // This calls BaseActivity.setContentView, so the drawer layout is nested inside the base
    // container rather than replacing it.
    super.setContentView(R.layout.activity_base_drawer);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    contentContainer = ((FrameLayout)findViewById(R.id.container));
    DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    if (drawerLayout != null) {
      drawerLayout.setDrawerListener(drawerToggle);
    }
    // syncState makes the toolbar's drawer icon match the drawer's current open or closed state.
    drawerToggle.syncState();
    NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
    if (navigationView != null) {
      navigationView.setNavigationItemSelectedListener(this);
    }
  }
  
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.nav_settings) {
      startActivity(new Intent(this, SettingsActivity.class));
    } else if (itemId == R.id.nav_home) {
      startActivity(new Intent(this, SwipeColorActivity.class));
    } else if (itemId == R.id.nav_connect_hue) {
      startActivity(new Intent(this, BridgeSearchActivity.class));
      // Only the connect-Hue item finishes this activity, so back from bridge search does not
      // return here; the other items keep it on the back stack.
      finish();
    } else if (itemId == R.id.nav_play_colors) {
      startActivity(new Intent(this, ColorSwatchActivity.class));
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    // Returning true marks the item as handled, including ids matched by no branch.
    return true;
  }
  
  public void setContentView(int layoutResId)
  {
    getLayoutInflater().inflate(layoutResId, contentContainer, true);
  }
}

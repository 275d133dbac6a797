/*
 * Shows the colour swatch screen by putting its layout into the drawer-based activity that the
 * superclass sets up.
 */
package com.fenleria.hueforkids.colorswatch;

import android.os.Bundle;

import com.fenleria.hueforkids.DrawerActivity;
import com.fenleria.hueforkids.R;

public final class ColorSwatchActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_color_swatch);
    }
}

package com.fenleria.hueforkids.settings;

import android.view.View;
import android.widget.AdapterView;

import b.c.b.f;

import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.ui.AppPrefs;

public final class GroupSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        f.b(adapterView, "adapterView");
        f.b(view, "view");
        // Stores the picked group's identifier. setupSpinner reads it back to restore the
        // selection next time.
        AppPrefs.getInstance().setTargetGroupId(((Group)this.adapter.getItem(i)).getIdentifier());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        f.b(adapterView, "adapterView");
    }

    GroupSelectionListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    final GroupAdapter adapter;

}

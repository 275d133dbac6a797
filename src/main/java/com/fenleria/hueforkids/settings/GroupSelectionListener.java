/*
 * Stores the identifier of the group chosen in the spinner as the target group in AppPrefs,
 * looking the group up by position in the adapter this listener was built with.
 */
package com.fenleria.hueforkids.settings;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.ui.AppPrefs;

public final class GroupSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Intrinsics.checkParameterIsNotNull(adapterView, "adapterView");
        AppPrefs.getInstance().setTargetGroupId(((Group)this.adapter.getItem(position)).getIdentifier());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing the selection leaves the stored target group unchanged.
        Intrinsics.checkParameterIsNotNull(adapterView, "adapterView");
    }

    GroupSelectionListener(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    final GroupAdapter adapter;

}

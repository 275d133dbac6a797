/*
 * Spinner adapter for groups that shows each Group's name in the android.R.id.text1 view of the
 * row ArrayAdapter builds, for both the closed spinner and its dropdown list.
 */
package com.fenleria.hueforkids.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenleria.hueforkids.learning.Group;

import java.util.List;

public final class GroupAdapter extends ArrayAdapter<Group> {
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Calls super.getView, not super.getDropDownView, so dropdown rows come from the
        // constructor's resource and the layout set with setDropDownViewResource is not used. That
        // layout must contain a TextView with id text1.
        View v = super.getView(position, convertView, parent);
        TextView textView = (TextView)v.findViewById(android.R.id.text1);
        Group item = (Group)this.getItem(position);
        textView.setText((CharSequence)(item != null?item.getName():null));
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View v = super.getView(position, convertView, parent);
        TextView textView = (TextView)v.findViewById(android.R.id.text1);
        Group item = (Group)this.getItem(position);
        // A null item gives the TextView null text, so the row is shown empty.
        textView.setText((CharSequence)(item != null?item.getName():null));
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        return v;
    }

    /**
     * Only objects backs the adapter's items; SettingsActivity passes the same list as both groups
     * and objects.
     */
    GroupAdapter(SettingsActivity activity, List groups, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
        this.groups = groups;
    }

    final SettingsActivity activity;
    final List groups;

}

/*
 * Shows LearningObject items on the shared item_card layout, putting the object's drawable in
 * iv_card and its name in tv_card_name. ColorAdapter fills the same card with a colour instead.
 */
package com.fenleria.hueforkids.swipecolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.learning.LearningObject;

/**
 * Cards showing a learning object's picture and name.
 */
public class ItemListAdapter extends ItemAdapter<LearningObject> {
    private final LayoutInflater inflater;

    public ItemListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card keeps its old picture and name until the two setters below overwrite
        // both children.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_card, parent, false);
        LearningObject item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_card)).setImageResource(item.getObjectDrawable());
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(item.getName());
        return view;
    }
}

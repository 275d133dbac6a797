/*
 * Base for the card adapters: it keeps the items in an ArrayList that getItem and getCount read,
 * and leaves getView to subclasses. addAll only appends, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.fenleria.hueforkids.swipecolor;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A BaseAdapter over a list of items; subclasses make the card views.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final List<T> items = new ArrayList<T>();

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever items shift.
        return position;
    }
}

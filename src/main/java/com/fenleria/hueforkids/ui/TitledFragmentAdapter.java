package com.fenleria.hueforkids.ui;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.s;

import java.util.List;

public final class TitledFragmentAdapter extends s{
    private final List<i> fragments;
    private final List<String> titles;

    public TitledFragmentAdapter(n fm, List<? extends i> mFragments, List<String> mFragmentTitles) {
        super(fm);
        // Stores the caller's list itself; titles must have at least as many entries as fragments.
        fragments = (List<i>) mFragments;
        titles = mFragmentTitles;
    }

    // Every item is reported as changed, so pages are rebuilt on each data change
    @Override
    public int a(Object obj) {
        return -2;
    }

    @Override
    public i a(int position) {
        // Position wraps by the page count, e.g. with 3 fragments position 4 gives index 1; an
        // empty list throws on the modulo.
        return this.fragments.get(position % this.b());
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    @Override
    public CharSequence b(int position) {
        return this.titles.get(position % this.b());
    }
}

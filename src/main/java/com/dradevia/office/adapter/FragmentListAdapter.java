package com.dradevia.office.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ai;
import android.support.v4.app.z;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends ai {

    /**
     * Kept in add order; a position passed to a indexes straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();


    public FragmentListAdapter(z fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }

    @Override
    public int b() {
        // Page count follows fragments only; titles must hold as many entries or c throws.
        return fragments.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are never destroyed.
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }
}

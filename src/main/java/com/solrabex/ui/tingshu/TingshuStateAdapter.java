/*
 * Backs a ViewPager2 with two parallel lists. addFragment appends a fragment and its tab title
 * together and tells the pager a page was added at the end. createFragment returns the stored
 * instance for a position, and getTitleList exposes the title list for tab labels.
 */
package com.solrabex.ui.tingshu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 adapter of the category tabs that TingshuFragment and TingxiFragment fill; titles
 * stand at the same positions as their fragments.
 */
public class TingshuStateAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public TingshuStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
        // The new page's position is the last index; adding a third page notifies position 2.
        notifyItemInserted(fragmentList.size() - 1);
    }

    /**
     * This is the adapter's own list rather than a copy, so changing it would shift titles away
     * from their fragments.
     */
    public List<String> getTitleList() {
        return titleList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance stored by addFragment, not a new one.
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}

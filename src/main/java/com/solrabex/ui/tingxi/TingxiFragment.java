/*
 * Builds the opera tab screen. onCreateView inflates the view binding and gives the ViewPager2 a
 * TingshuStateAdapter. It then links the TabLayout to that adapter with a TabLayoutMediator and
 * adds one TabFragment per Constant.TINGXI name, in list order, through addFragment. A tab's title
 * is taken from the adapter's title list at the same position, so titles and fragments must be
 * added in pairs.
 */
package com.solrabex.ui.tingxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solrabex.databinding.FragmentTingxiBinding;
import com.solrabex.ui.common.TabFragment;
import com.solrabex.ui.tingshu.TingshuStateAdapter;
import com.solrabex.until.Constant;

public class TingxiFragment extends Fragment {

    private FragmentTingxiBinding binding;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentTingxiBinding
                .inflate(inflater, container, false);
        View root = binding.getRoot();
        TabLayout tabLayout = binding.tabLayout;
        ViewPager2 viewPager = binding.viewPager;
        TingshuStateAdapter adapter = new TingshuStateAdapter(this);
        viewPager.setAdapter(adapter);
        // The title is looked up by position each time the mediator configures a tab, so it reads
        // whatever the adapter's title list holds at that moment.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.getTitleList().get(position))).attach();
        for (String type : Constant.TINGXI) {
            addFragment(TabFragment.newInstance(type), type, viewPager);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Fetches the adapter back from the pager and casts it, so this works only after setAdapter
     * has installed a TingshuStateAdapter; before that the adapter is null.
     */
    private void addFragment(Fragment fragment, String title, ViewPager2 viewPager) {
        TingshuStateAdapter adapter = (TingshuStateAdapter) viewPager.getAdapter();
        adapter.addFragment(fragment, title);
    }
}

/*
 * Hosts a swipeable tab screen made of a ViewPager2 backed by a TingshuStateAdapter and a
 * TabLayout. A TabLayoutMediator keeps the tabs in step with the pager and takes each tab's text
 * from the adapter's title list by position. One TabFragment is added for each entry in
 * Constant.TINGSHU, and that entry is used both as the fragment's argument and as its tab title.
 */
package com.solrabex.ui.tingshu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solrabex.databinding.FragmentTingshuBinding;
import com.solrabex.ui.common.TabFragment;
import com.solrabex.until.Constant;

public class TingshuFragment extends Fragment {

    private FragmentTingshuBinding binding;


    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState

    ) {


        binding = FragmentTingshuBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        TabLayout tabLayout = binding.tabLayout;
        ViewPager2 viewPager2 = binding.viewPager;

        // Setup ViewPager2 and TabLayout
        TingshuStateAdapter adapter = new TingshuStateAdapter(this);
        viewPager2.setAdapter(adapter);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            tab.setText(adapter.getTitleList().get(position));
        });
        mediator.attach();
        // Pages are added only after the adapter is set on the pager, because addFragment fetches
        // the adapter back from the pager.
        for(String s:Constant.TINGSHU){
            addFragment(TabFragment.newInstance(s),s,viewPager2);
        }
        return root ;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }



    private void addFragment(Fragment fragment, String title,ViewPager2  viewPager2) {
        // Casts the pager's adapter, so the pager must already hold a TingshuStateAdapter when
        // this is called.
        TingshuStateAdapter adapter= ((TingshuStateAdapter) viewPager2.getAdapter());
        adapter.addFragment(fragment, title);

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



}

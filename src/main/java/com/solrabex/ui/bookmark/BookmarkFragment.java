/*
 * Shows the saved bookmarks: the list starts with a placeholder that the adapter draws as a
 * no-data row, a background thread loads every bookmark from the Room database, and the UI thread
 * swaps them in when any exist. It also sets up the activity's shared toolbar for this screen and,
 * when the application's settings allow it, adds an adaptive banner ad. The AdView is created in
 * loadBanner, paused and resumed with the fragment, and destroyed with the view.
 */
package com.solrabex.ui.bookmark;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solrabex.R;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.FragmentBookmarkBinding;
import com.solrabex.db.RoomDB;
import com.solrabex.db.tbl.BookmarkTbl;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; valid only while the view exists.
     */
    private FragmentBookmarkBinding binding;
    private BookmarkAdapter bookmarkAdapter;
    private QApp qApp;
    /**
     * Null until loadBanner runs with ads enabled, and reset to null when the view is destroyed.
     */
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBookmarkBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // 占位项：书签加载前显示无数据提示
        List<BookmarkTbl> bookmarkTblList = new ArrayList<>();
        // The adapter's no-data check looks for a list of exactly one item whose title is the
        // empty string.
        BookmarkTbl bookmarkTbl = new BookmarkTbl(null, null, null, null, 0, null, "", null, 0);
        bookmarkTblList.add(bookmarkTbl);
        // setup recycler view
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bookmarkAdapter = new BookmarkAdapter(bookmarkTblList);
        recyclerView.setAdapter(bookmarkAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // 启动一个新线程并执行查询
        Thread thread = new Thread(() -> {
            try {
                // The query runs on this worker thread because Room rejects main-thread queries by
                // default; the result is handed to the UI thread since views may only be touched
                // there.
                List<BookmarkTbl> bookmarkListSelect = RoomDB.getInstance(getActivity()).bookmarkDao().getAll();
                System.out.println("bookmarkListSelect.size() = " + bookmarkListSelect.size());
                // 更新 UI
                getActivity().runOnUiThread(() -> {// 在 UI 线程中更新 UI
                    // An empty table leaves the placeholder list in place, so the no-data row
                    // stays visible.
                    if (bookmarkListSelect.size() != 0) {
                        bookmarkAdapter.updateData(bookmarkListSelect);
                    }
                });

            } catch (Throwable t) {
                // 处理异常
                t.printStackTrace();
            }
        });
        thread.start();

        // 设置toolbar：隐藏按钮，显示退出按钮和title
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        // The toolbar and its buttons belong to the activity and are shared between screens, so
        // each is set explicitly here: no navigation icon, the bookmark title, and an exit button
        // that finishes the activity.
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setPadding(10, 0, 10, 0);
            TextView title = requireActivity().findViewById(R.id.title);
            title.setText(getString(R.string.title_bookmark));
            ImageView invisibleButton = requireActivity().findViewById(R.id.invisible_button);
            invisibleButton.setVisibility(View.GONE);
            ImageView exitButton  = requireActivity().findViewById(R.id.exit_button);
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(view -> getActivity().finish());
        }

        // 广告
        qApp = (QApp) getActivity().getApplication();
        // The ad shows only when showAd is the text "1" and adCode is a non-empty string;
        // otherwise the container is INVISIBLE, which hides it but keeps its space in the layout.
        if (qApp != null && qApp.getShowAd() != null && qApp.getShowAd().equals("1") && qApp.getAdCode() != null && !qApp.getAdCode().equals("")) {
            binding.adViewContainer.setVisibility(View.VISIBLE);
            loadBanner(binding.adViewContainer, qApp.getAdCode());
        } else {
            binding.adViewContainer.setVisibility(View.INVISIBLE);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The AdView sits in this view's container, so it goes with the view; a new view gets a
        // new one from loadBanner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Cleared so the fragment holds no reference to the destroyed view hierarchy.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    private void loadBanner(LinearLayout adContainerView, String adCode) {
        // The AdView is only created while adView is null, so a repeat call reuses it and just
        // issues a new request; the listener is attached after loadAd and all its callbacks do
        // nothing.
        if (adContainerView == null) return;
        // Create the AdView once per view.
        if (adView == null) {
            adView = new AdView(getContext());
            adView.setId(R.id.google_ad);
            adContainerView.addView(adView);
            adView.setAdUnitId(adCode);
            AdSize adSize = getAdSize(adContainerView);
            adView.setAdSize(adSize);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private AdSize getAdSize(LinearLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Called from onCreateView, before layout, so the width is usually 0 and the fallback
        // below applies.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // This function returns the ad size, with the width set to the specified width pixel.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

}

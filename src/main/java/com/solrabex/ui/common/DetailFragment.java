/*
 * Shows one channel item's detail page: title, author, a cover image, an overview text fetched
 * over the network, one button per episode and two bookmark buttons. The item and channel arrive
 * as arguments under the keys "item" and "channel". onCreate reads them before onCreateView uses
 * them. The channel selects a data path from Constant.CHANNEL_DATA_PATH, which builds both the
 * image URL and the overview request. Bookmark state lives in a Room table keyed by channel and
 * item id: the buttons write it, and a background query reads it back to set the buttons and an
 * optional resume button. The overview subscription and the banner ad are created with the view
 * and released in onDestroyView.
 */
package com.solrabex.ui.common;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solrabex.R;
import com.solrabex.bean.ChannelDataBean;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.FragmentDetailBinding;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.until.ApiService;
import com.solrabex.until.Constant;
import com.solrabex.until.NetUntil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;

import retrofit2.Retrofit;

public class DetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "item";
    private static final String ARG_PARAM2 = "channel";
    /**
     * View binding for the inflated layout; set in onCreateView and used by every later UI update,
     * including posted and async callbacks.
     */
    private FragmentDetailBinding binding;

    /**
     * Item shown on this page, read from the arguments; null if no arguments were given.
     */
    private ChannelDataBean channelDataBean;

    /**
     * Channel key: looked up in Constant.CHANNEL_DATA_PATH for URLs and used with the item id as
     * the bookmark row key.
     */
    private String channel;

    /**
     * Banner ad for the current view; null until loadBanner creates it and again after
     * onDestroyView.
     */
    private AdView adView;

    /**
     * Handle of the running overview request, set in onSubscribe so onDestroyView can dispose it.
     */
    private Disposable overViewRequest;

    /**
     * Application object that supplies the ad switch and the ad unit code.
     */
    private QApp qApp;

    /**
     * Stores the item and channel under the same keys that onCreate reads, so this and a
     * navigation bundle with "item" and "channel" both work.
     */
    public static DetailFragment newInstance(ChannelDataBean item, String channel) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, item);
        args.putString(ARG_PARAM2, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null.
        if (getArguments() != null) {
            channelDataBean = getArguments().getParcelable(ARG_PARAM1);
            channel = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentDetailBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        if (channelDataBean != null) {
            binding.itemTitle.setText(channelDataBean.getItemTitle());
            binding.itemAuthor.setText(channelDataBean.getAuthor());

            // For example, if the channel maps to "a/b" and the item id is "7", the URL is
            // API_BASE_URL followed by "1.0/channel/a/b/7.jpg".
            String imgPath = Constant.API_BASE_URL + "1.0/channel/" + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + ".jpg";
            Glide.with(this)
                    .load(imgPath)
                    .into(binding.itemImage);
            // Fills the item_count string resource with the item's episode count.
            binding.itemCount.setText(getString(R.string.item_count, channelDataBean.getItemCount()));
        }

        getOverViewData(channel, channelDataBean.getItemId());
        addButtonsDynamically(channelDataBean.getItemCount());

        // Bookmarks the item by writing mark "1". A new row starts with read index 0, no read
        // time, and the item's title, author and count. An existing row keeps its reading progress
        // and stored title, author and count; only the mark and date change.
        binding.addBookmarkButton.setOnClickListener(view -> {
            BookmarkDao dao = RoomDB.getInstance(getActivity()).bookmarkDao();
            BookmarkTbl record = dao.getOneByKey(channel, channelDataBean.getItemId());

            if (record == null) {
                record = new BookmarkTbl(channel, channelDataBean.getItemId(), "1", new Date(), 0, null,
                        channelDataBean.getItemTitle(), channelDataBean.getAuthor(), channelDataBean.getItemCount());
                dao.insert(record);
            } else {
                record = new BookmarkTbl(channel, channelDataBean.getItemId(), "1", new Date(),
                        record.getLastReadIndex(), record.getLastReadTime(), record.getTitle(),
                        record.getAuthor(), record.getCount());
                dao.update(record);
            }
            // Only one of the two buttons is enabled at a time, matching the mark just written.
            binding.addBookmarkButton.setEnabled(false);
            binding.cancelBookmarkButton.setEnabled(true);
        });

        // Mirror of the add handler that writes mark "0"; it also creates a row when none exists.
        binding.cancelBookmarkButton.setOnClickListener(view -> {
            BookmarkDao dao = RoomDB.getInstance(getActivity()).bookmarkDao();
            BookmarkTbl record = dao.getOneByKey(channel, channelDataBean.getItemId());

            if (record == null) {
                record = new BookmarkTbl(channel, channelDataBean.getItemId(), "0", new Date(), 0, null,
                        channelDataBean.getItemTitle(), channelDataBean.getAuthor(), channelDataBean.getItemCount());
                dao.insert(record);
            } else {
                record = new BookmarkTbl(channel, channelDataBean.getItemId(), "0", new Date(),
                        record.getLastReadIndex(), record.getLastReadTime(), record.getTitle(),
                        record.getAuthor(), record.getCount());
                dao.update(record);
            }
            binding.addBookmarkButton.setEnabled(true);
            binding.cancelBookmarkButton.setEnabled(false);
        });

        // Runs after both listeners are set, so the stored row decides the starting button state.
        setBookButtonOldRecord();

        // 谷歌广告
        qApp = (QApp) getActivity().getApplication();
        // The ad shows only when showAd is exactly "1" and the ad code is non-empty. INVISIBLE
        // rather than GONE keeps the container's space in the layout.
        if (qApp != null && qApp.getShowAd() != null && qApp.getShowAd().equals("1") && qApp.getAdCode() != null && !qApp.getAdCode().equals("")) {
            binding.adViewContainer.setVisibility(View.VISIBLE);
            loadBanner(binding.adViewContainer, qApp.getAdCode());
        } else {
            binding.adViewContainer.setVisibility(View.INVISIBLE);
        }

        return root;
    }

    /**
     * Reads the bookmark row on a new thread, then posts the UI changes to the main thread. With
     * no row, the resume area is hidden and only the add button is enabled. With a row, the resume
     * area and the button pair follow the stored index and mark.
     */
    void setBookButtonOldRecord() {
        // 初始化按钮的过去点播位置
        Thread threadDaoQuery = new Thread(new Runnable() {
            public void run() {
                try {
                    BookmarkDao dao = RoomDB.getInstance(getActivity()).bookmarkDao();
                    BookmarkTbl oneRecord = dao.getOneByKey(channel, channelDataBean.getItemId());

                    // getActivity() is used after the query returns, which may be after the
                    // fragment is detached; an exception from it is caught below and only printed.
                    // The posted update is skipped once the user has left the page.
                    getActivity().runOnUiThread(() -> {
                        if (!isAdded()) {
                            return;
                        }
                        if (oneRecord == null) {
                            binding.oldRecordContainer.setVisibility(View.INVISIBLE);
                            binding.addBookmarkButton.setEnabled(true);
                            binding.cancelBookmarkButton.setEnabled(false);
                        } else {
                            // Index 0 means no episode was recorded, because episode buttons
                            // number from 1.
                            if (oneRecord.getLastReadIndex() == 0) {
                                binding.oldRecordContainer.setVisibility(View.INVISIBLE);
                            } else {
                                binding.oldRecordContainer.setVisibility(View.VISIBLE);
                                binding.startOld.setText(getString(R.string.old_record, oneRecord.getLastReadIndex()));

                                binding.startOld.setOnClickListener(view -> {
                                    NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_activity_main);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("item", channelDataBean);
                                    bundle.putString("channel", channel);
                                    // Same bundle keys as the episode buttons, with the stored
                                    // index as the episode to open.
                                    bundle.putInt("index", oneRecord.getLastReadIndex());
                                    navController.navigate(R.id.action_navigation_detail_to_playFragment, bundle);
                                });
                            }

                            // Any mark other than "0" is shown as bookmarked.
                            if (oneRecord.getMark().equals("0")) {
                                binding.addBookmarkButton.setEnabled(true);
                                binding.cancelBookmarkButton.setEnabled(false);
                            } else {
                                binding.addBookmarkButton.setEnabled(false);
                                binding.cancelBookmarkButton.setEnabled(true);
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        threadDaoQuery.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置 Toolbar
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white_28db);
            toolbar.setTitle(""); // 清空默认标题
            toolbar.setPadding(0, 0, 0, 0);

            if (channelDataBean != null) {
                TextView toolbarTitle = requireActivity().findViewById(R.id.title);
                toolbarTitle.setText(channelDataBean.getItemTitle());
            }

            ImageView invisibleButton = requireActivity().findViewById(R.id.invisible_button);
            invisibleButton.setVisibility(View.GONE);
            ImageView exitButton = requireActivity().findViewById(R.id.exit_button);
            exitButton.setVisibility(View.GONE);

            // The back arrow pops this page off the navigation stack.
            toolbar.setNavigationOnClickListener(v ->
                    NavHostFragment.findNavController(this).navigateUp()
            );
        }
    }

    /**
     * Fetches tag + ".txt" from the channel's data path. A one-segment path uses
     * getChannelDataApi. Otherwise the first two segments go to getSubChannelDataApi. For example,
     * "a/b" with id "7" calls getSubChannelDataApi("a", "b", "7.txt"); segments after the second
     * are not used.
     */
    private void getOverViewData(String channel, String tag) {
        System.out.println("请求中 OverViewData...");
        Retrofit retrofit = NetUntil.createRetrofit();

        // 创建接口对象
        String channelFileName = tag + ".txt";
        ApiService apiService = retrofit.create(ApiService.class);
        Observable<String> observable;

        String[] channelDataPart = Constant.CHANNEL_DATA_PATH.get(channel).split("/");
        if (channelDataPart.length == 1) {
            observable = apiService.getChannelDataApi(channelDataPart[0], channelFileName);
        } else {
            observable = apiService.getSubChannelDataApi(channelDataPart[0], channelDataPart[1], channelFileName);
        }

        // The subscription is kept, so onDestroyView can dispose it before a late response writes
        // to an old binding.
        observable.subscribeOn(Schedulers.io())                // 在子线程中进行请求
                .observeOn(AndroidSchedulers.mainThread())     // 在主线程中处理请求结果
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        overViewRequest = d;
                        System.out.println("onSubscribe OverViewData");
                    }

                    @Override
                    public void onNext(String response) {
                        System.out.println("onNext OverViewData");
                        // The whole response body becomes the overview text.
                        binding.overView.setText(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("OverViewData onError");
                        System.out.println(e);
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("OverViewData 请求完成");
                    }
                });
    }

    /**
     * Adds one 62x30 dp button with 9 dp margins to the flex container for each episode, from 1 to
     * itemCount. A count of 0 or less adds none. Each button opens the player at its own 1-based
     * index.
     */
    private void addButtonsDynamically(int itemCount) {
        for (int i = 1; i <= itemCount; i++) {
            Button dynamicButton = new Button(getContext());
            dynamicButton.setText("第" + i + "回");

            // 创建一个 FlexboxLayout.LayoutParams 对象来设置按钮的属性
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    dpToPx(62),
                    dpToPx(30));

            // 手动设置背景颜色
            dynamicButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.purple_200)); // 设置为淡紫色

            // 设置按钮的内边距
            dynamicButton.setPadding(0, 0, 0, 0);

            layoutParams.setMargins(dpToPx(9), dpToPx(9), dpToPx(9), dpToPx(9)); // 设置按钮之间的间距
            dynamicButton.setLayoutParams(layoutParams);

            binding.playListContainer.addView(dynamicButton);

            // Effectively final copy of the loop variable, so each lambda captures its own episode
            // number.
            int index = i;
            dynamicButton.setOnClickListener(view -> {
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_activity_main);
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", channelDataBean);
                bundle.putString("channel", channel);
                bundle.putInt("index", index);
                navController.navigate(R.id.action_navigation_detail_to_playFragment, bundle);
            });
        }
    }

    // 辅助函数：dp转换为px
    private int dpToPx(int dp) {
        // Rounds dp times screen density; for example, 62 dp at density 2.75 is 170.5, which
        // rounds to 171 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * The ad view is created and sized only once per view. Later calls reuse it and just request a
     * new ad.
     */
    private void loadBanner(LinearLayout adContainerView, String adID) {
        // Without a container no ad is created or requested.
        if (adContainerView == null) {
            return;
        }

        // Create a new ad view.
        if (adView == null) {
            adView = new AdView(getContext());
            adView.setId(R.id.google_ad);
            adContainerView.addView(adView);
            adView.setAdUnitId(adID);
            // The size is computed once, from the container width at creation time.
            AdSize adSize = getAdSize(adContainerView);
            adView.setAdSize(adSize);
        }

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener is attached after loadAd, and every callback is empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Returns an adaptive banner size for the current orientation, with its width in dp. For
     * example, an unmeasured container on a 1080 px screen at density 3 gives 360 dp.
     */
    private AdSize getAdSize(LinearLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        // The cast drops any fraction of a dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The ad view and the overview request belong to this view; a new view makes them again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (overViewRequest != null) {
            overViewRequest.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are passed to the ad view so it follows this fragment's visibility.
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
}

/*
 * Shows one channel's items in a wrapping flex grid, with a text search, a scroll-to-top button,
 * toolbar setup and a delayed banner ad. The items come from a text file fetched through Retrofit
 * and RxJava. onCreate reads the channel from the arguments. onCreateView builds the views, wires
 * the listeners and starts getChannelData. Each response or error builds a new TabAdapter and a
 * cloned backup list, which the search watcher filters into the adapter. binding, tabAdapter,
 * channelDataBeanListBak and adView are shared across these steps, and binding must be set before
 * any request starts because the callbacks write to its views.
 */
package com.solrabex.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solrabex.R;
import com.solrabex.bean.ChannelDataBean;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.FragmentTabBinding;
import com.solrabex.until.ApiService;
import com.solrabex.until.Constant;
import com.solrabex.until.NetUntil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;

public class TabFragment extends Fragment {
    /**
     * Key into Constant.CHANNEL_DATA_PATH when building the request path, and also the text put
     * into the activity's title view.
     */
    private String channel;  // 频道名
    private TabAdapter tabAdapter;
    /**
     * Cloned copy of the most recently loaded rows; search always filters from this copy, so
     * narrowing the adapter loses nothing. It is null until the first response or error arrives.
     */
    private List<ChannelDataBean> channelDataBeanListBak;
    /**
     * Made in the constructor and used only to delay the banner load; onDestroy removes its
     * pending callbacks.
     */
    private Handler handler;
    /**
     * Created lazily by loadBanner and destroyed and set to null in onDestroyView, so each new
     * view gets its own ad view.
     */
    private AdView adView;
    private QApp qApp;
    private static final String ARG_PARAM1 = "param1";
    private FragmentTabBinding binding;
    /**
     * Written by the touch listener and read by the click listener that follows it, to locate the
     * tap.
     */
    private float searchTouchX;
    /**
     * Holds the subscription of every request that has been started; clear() disposes them and,
     * unlike dispose(), leaves the container usable for requests from a later view.
     */
    private final CompositeDisposable channelRequests = new CompositeDisposable();

    /**
     * The channel travels in the arguments bundle, which the framework restores when it recreates
     * the fragment, so onCreate can read it again.
     */
    public static TabFragment newInstance(String channel) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, channel);
        fragment.setArguments(args);
        return fragment;
    }

    public TabFragment() {
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // channel stays null without arguments. getChannelData would then fail looking up the
        // path.
        if (getArguments() != null) {
            channel = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = FragmentTabBinding.inflate(inflater, container, false);
        FrameLayout root = binding.getRoot();

        RecyclerView recyclerView = binding.recyclerView;
        //Flex布局
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Items run left to right, wrap onto new rows when a row is full, and each row's spare
        // space is shared around its items.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_AROUND);
        recyclerView.setLayoutManager(flexboxLayoutManager);

        // 下拉刷新
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            getChannelData(channel);
        });

        //请求数据
        getChannelData(channel);

        // 返回顶部
        binding.fabScrollToTop.setOnClickListener(v -> {
            recyclerView.smoothScrollToPosition(0);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView tempRecyclerView, int dx, int dy) {
                super.onScrolled(tempRecyclerView, dx, dy);
                // The button appears once the first visible item is past position 5; for example,
                // position 6 shows it and position 5 hides it.
                int firstVisibleItemPosition = ((FlexboxLayoutManager) tempRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 5) {
                    binding.fabScrollToTop.show();
                } else {
                    binding.fabScrollToTop.hide();
                }
            }
        });

        // 搜索标题、作者
        binding.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while there is text, and the click handler below
                // relies on it being absent otherwise.
                if (charSequence.length() > 0) {
                    binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_black_24dp),
                            null);
                } else {
                    binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter keeps rows whose title or author contains the typed text, with a
                // case-sensitive substring match, and it preserves the backup order.
                List<ChannelDataBean> tempArrayList = new ArrayList<>();
                // Nothing is filtered before the first load or while the backup list is empty.
                if (channelDataBeanListBak != null && channelDataBeanListBak.size() > 0 && tabAdapter != null) {
                    for (ChannelDataBean tempBean : channelDataBeanListBak) {
                        if (tempBean.getItemTitle().contains(editable.toString()) || tempBean.getAuthor().contains(editable.toString())) {
                            tempArrayList.add(tempBean);
                        }
                    }

                    // Empty text puts back the full backup list, so clearing the box restores
                    // every row.
                    if (editable.toString().equals("")) {
                        tempArrayList.clear();
                        tempArrayList.addAll(channelDataBeanListBak);
                    }
                    // Only the adapter's data is replaced; the backup list stays unchanged for
                    // later searches.
                    tabAdapter.setAllData(tempArrayList);
                }
            }
        });
        // A click carries no position, so the last touch's x tells whether it was on the clear
        // icon.
        binding.searchBox.setOnTouchListener((view, event) -> {
            searchTouchX = event.getX();
            // Returning false lets the text field go on handling the touch, so focus, the cursor
            // and the click still happen.
            return false;
        });
        binding.searchBox.setOnClickListener(view -> {

            // Index 2 of getCompoundDrawables is the right-hand drawable, where the clear icon is
            // placed.
            final Drawable drawableRight = binding.searchBox.getCompoundDrawables()[2];
            if (drawableRight == null) {
                return;
            }
            int clearIconWidth = drawableRight.getBounds().width();
            // Only a tap on the clear icon, at the right end inside the padding, clears the text.
            if (searchTouchX < binding.searchBox.getWidth() - binding.searchBox.getPaddingRight() - clearIconWidth) {
                return;
            }
            // Setting empty text fires the watcher, which restores the full list and removes the
            // icon as well.
            binding.searchBox.setText("");

            //点击删除后移除右侧的删除按钮
            binding.searchBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive(binding.searchBox)) {
                    imm.hideSoftInputFromWindow(binding.searchBox.getWindowToken(), 0);
                }
            }
        });

        //修改标题
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setPadding(10, 0, 10, 0);
            TextView title = requireActivity().findViewById(R.id.title);
            title.setText(channel);
            ImageView invisibleButton = requireActivity().findViewById(R.id.invisible_button);
            invisibleButton.setVisibility(View.GONE);
            ImageView exitButton = requireActivity().findViewById(R.id.exit_button);
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the whole host activity, not only this fragment.
                    getActivity().finish();
                }
            });
        }

        // banner广告
        handler.postDelayed(() -> {
            if (!isAdded() || getView() == null) {
                return;
            }
            qApp = (QApp) getActivity().getApplication();
            // An ad is shown only when showAd equals "1" and a non-empty ad code exists; otherwise
            // the container becomes INVISIBLE and still takes up its space.
            if (qApp != null && qApp.getShowAd() != null && qApp.getShowAd().equals("1") && qApp.getAdCode() != null && !qApp.getAdCode().equals("")) {
                binding.adViewContainer.setVisibility(View.VISIBLE);
                loadBanner(binding.adViewContainer, qApp.getAdCode());
            } else {
                binding.adViewContainer.setVisibility(View.INVISIBLE);
            }
        }, 800);

        return root;
    }

    @Override
    public void onStart() {
        // Only delegates; all setup happens in onCreateView.
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Pending handler callbacks are removed, so a delayed banner load can't run after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The ad view and the requests belong to this view; a new view makes them again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Disposing the requests stops a late response from writing to the views of the destroyed
        // binding.
        channelRequests.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are passed on so the ad view follows the fragment's lifecycle.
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

    /**
     * This is called on each view creation and on every pull-to-refresh. Each call starts an
     * independent request; all are disposed with the view. Whichever response finishes last
     * replaces the adapter.
     */
    private void getChannelData(String channel) {
        // The spinner is shown for every request, including the first one, not only for pulls.
        binding.swipeRefreshLayout.setRefreshing(true);
        System.out.println("请求中 ChannelData...");

        Retrofit retrofit = NetUntil.createRetrofit();
        // The mapped path has one or two segments; "news" gives the file "news.txt", and
        // "news/sport" gives ["news","sport"] and the file "news_sport.txt". Segments after the
        // second are ignored.
        String pathArr[] = Constant.CHANNEL_DATA_PATH.get(channel).split("/");
        String path = "";
        if (pathArr.length == 1) {
            path = pathArr[0] + ".txt";
        } else {
            path = pathArr[0] + "_" + pathArr[1] + ".txt";
        }

        ApiService apiService = retrofit.create(ApiService.class);
        Observable<String> observable;
        // A one-segment path uses getChannelDataApi, and a two-segment path passes both segments
        // to getSubChannelDataApi.
        if (pathArr.length == 1) {
            observable = apiService.getChannelDataApi(pathArr[0], path);

        } else {
            observable = apiService.getSubChannelDataApi(pathArr[0], pathArr[1], path);
        }

        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // because they update views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the subscription is what lets onDestroyView cancel this
                        // request.
                        channelRequests.add(d);
                        System.out.println("onSubscribe ChannelData");
                    }

                    @Override
                    public void onNext(@NonNull String response) {
                        System.out.println("onNext ChannelData");
                        ArrayList<ChannelDataBean> list = new ArrayList<>();
                        // An empty body becomes a single "No Data" row, so the grid is never left
                        // blank.
                        if (response.length() == 0) {
                            ChannelDataBean _tempChannelDataBean = new ChannelDataBean();
                            _tempChannelDataBean.setItemId("001");
                            _tempChannelDataBean.setAuthor("");
                            _tempChannelDataBean.setItemTitle("No Data");
                            _tempChannelDataBean.setItemCount(1);
                            list.add(_tempChannelDataBean);
                        } else {
                            // Removing \r lets CRLF and LF files split into the same rows.
                            String dataStr = response.replace("\r", "");
                            String dataArr[] = dataStr.split("\n");
                            for (String row : dataArr) {
                                // ID_作者_标题_点击量; a title may hold "_" itself. A blank or
                                // short row, or one whose count isn't a number, is skipped.
                                String temp[] = row.split("_");
                                if (temp.length < 4 || !temp[temp.length - 1].matches("[0-9]{1,9}")) {
                                    continue;
                                }
                                ChannelDataBean tempChannelDataBean = new ChannelDataBean();
                                tempChannelDataBean.setItemId(temp[0]);
                                tempChannelDataBean.setAuthor(temp[1]);
                                // Example: "12_Ann_My_Title_345" gives id 12, author Ann, title
                                // "My_Title" (the middle parts joined again) and count 345. The 1
                                // to 9 digit check keeps parseInt within int range.
                                tempChannelDataBean.setItemTitle(String.join("_", Arrays.copyOfRange(temp, 2, temp.length - 1)));
                                tempChannelDataBean.setItemCount(Integer.parseInt(temp[temp.length - 1]));
                                System.out.println(tempChannelDataBean);
                                list.add(tempChannelDataBean);
                            }
                        }

                        // 推荐列表适配器
                        tabAdapter = new TabAdapter(list, channel, getActivity(), binding.recyclerView);
                        binding.recyclerView.setAdapter(tabAdapter);

                        // The backup is filled with a clone of each row, separate from the list
                        // given to the adapter.
                        channelDataBeanListBak = new ArrayList<>();
                        for (ChannelDataBean tempBean : list) {
                            channelDataBeanListBak.add(tempBean.clone());
                        }

                        if (binding.swipeRefreshLayout.isRefreshing()) {
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                        // Posting the invalidate and the layout request runs them after the
                        // adapter change has been handled.
                        binding.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.recyclerView.invalidate();
                                binding.recyclerView.requestLayout();
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        System.out.println("ChannelData onError");
                        System.out.println(e);

                        // Errors show a single "Net error" row, and the backup gets a clone of it,
                        // so search works on it like on loaded data.
                        ArrayList<ChannelDataBean> list = new ArrayList<>();
                        ChannelDataBean _tempChannelDataBean = new ChannelDataBean();
                        _tempChannelDataBean.setItemId("001");
                        _tempChannelDataBean.setAuthor("");
                        _tempChannelDataBean.setItemTitle("Net error");
                        _tempChannelDataBean.setItemCount(1);
                        list.add(_tempChannelDataBean);

                        // 推荐列表适配器
                        tabAdapter = new TabAdapter(list, channel, getActivity(), binding.recyclerView);
                        binding.recyclerView.setAdapter(tabAdapter);
                        channelDataBeanListBak = new ArrayList<>();
                        if (binding.swipeRefreshLayout.isRefreshing()) {
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }

                        for (ChannelDataBean tempBean : list) {
                            channelDataBeanListBak.add(tempBean.clone());
                        }
                        binding.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.recyclerView.invalidate();
                                binding.recyclerView.requestLayout();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // Only logs; all the work happens in onNext.
                        System.out.println("ChannelData 请求完成");

                    }
                });


    }

    /**
     * Does nothing when there is no container; otherwise it starts a new ad request on each call.
     */
    private void loadBanner(LinearLayout adContainerView, String adCode) {
        if (adContainerView == null) return;

        // The AdView is created once per view and reused on later calls; only the request is
        // repeated. The id, unit and size are set only on that first creation.
        if (adView == null) {
            // Create a new ad view.
            adView = new AdView(getContext());
            adView.setId(R.id.google_ad);
            adContainerView.addView(adView);
            adView.setAdUnitId(adCode);
            AdSize adSize = getAdSize(adContainerView);
            adView.setAdSize(adSize);
        }
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new request is sent on each call, even when the ad view already exists.
        adView.loadAd(adRequest);


        // The listener is set after loadAd on each call, and every callback is empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when the user has seen an ad.
            }
        });
    }

    /**
     * 获取自适应广告尺寸
     */
    private AdSize getAdSize(LinearLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a container width of 0 on a 1080 px screen with density 2.75 falls back to
        // 1080, and 1080 / 2.75 truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
}

/*
 * Plays one numbered episode of an item within a channel on a player shared through PlayerManager,
 * and drives the page's controls, cover art, sleep countdown and banner ad. newInstance packs the
 * item, channel and episode index into arguments; onCreate records a bookmark on a background
 * thread; onCreateView loads the art, starts the overview request, wires the player in setPlayer,
 * loads the two checked timers and shows the ad. Each episode's audio URL is the MP3 base URL, the
 * channel's data path, the item id and the index padded to three digits. A one-second main-thread
 * loop moves the seek bar and counts down the time setLeftTime derives from the timers, pausing at
 * zero. onStop stops playback and remembers the item and position for onStart, unless the page was
 * sent to the background with the invisible button.
 */
package com.solrabex.ui.common;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solrabex.R;
import com.solrabex.bean.ChannelDataBean;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.FragmentPlayBinding;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.dao.TimerDao;
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.db.tbl.TimerTbl;
import com.solrabex.until.ApiService;
import com.solrabex.until.Constant;
import com.solrabex.until.MyMediaSessionService;
import com.solrabex.until.NetUntil;
import com.solrabex.until.PlayerManager;
import com.solrabex.until.StringUntil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import retrofit2.Retrofit;

public class PlayFragment extends Fragment {
    private static final String ARG_PARAM1 = "item";
    private static final String ARG_PARAM2 = "channel";
    private static final String ARG_PARAM3 = "index";
    private ChannelDataBean channelDataBean;
    private String channel;
    /**
     * One-based episode number: setNextPreviousSub treats 1 as the first episode and
     * getItemCount() as the last, and the URLs pad it to three digits, so 7 becomes "007.mp3".
     */
    private int index;

    private FragmentPlayBinding binding;

    private QApp qApp;
    private AdView adView;

    /**
     * Milliseconds left before the timed stop, counted down by the progress loop; zero or less
     * means no countdown is running, so the loop or the play button computes a new one from the
     * timers.
     */
    private long leftTimeAll = 0;

    private ExoPlayer exoPlayer;
    /**
     * Duration in milliseconds of the current window, set in onTimelineChanged; every use divides
     * by it only after checking it is above zero, because an unknown duration is not positive.
     */
    private long totalTime;
    private PlayerManager playerManager;
    private Handler handler;
    private Runnable updateProgress;
    private ObjectAnimator rotationAnimator;
    private Player.Listener playerListener;
    /**
     * Set only by onStop when it stops playback, and cleared by onStart once that item has been
     * loaded again.
     */
    private MediaItem stoppedMediaItem;
    private long stoppedPosition;

    // Written by the loading thread and read on the main thread.
    private volatile TimerTbl timerTbl1;
    private volatile TimerTbl timerTbl2;

    /**
     * True unless the invisible button has just been pressed; onStop reads it to decide whether to
     * stop playback and then sets it back to true.
     */
    private boolean stopPlay = true;



    // 定义通知渠道ID、通知的ID
    public static final String CHANNEL_ID = "media_playback_channel";
    public static final int NOTIFICATION_ID = 1;

    /**
     * 用于与播放服务通信
     */
    private MyMediaSessionService.MyBinder serviceBinder;
    private MyMediaSessionService myMediaSessionService;
    private boolean isServiceBound= false;
    /**
     * 服务绑定成功时获取服务实例
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            //表示服务与当前页面成功绑定
            isServiceBound = true;
            //获取服务的实例
            serviceBinder = (MyMediaSessionService.MyBinder)service;
            myMediaSessionService = serviceBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset; serviceBinder and myMediaSessionService keep their last
            // values.
            isServiceBound = false;
        }
    };

    public PlayFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the three values under the ARG_PARAM keys so onCreate can read them back, including
     * after the fragment is recreated from its saved arguments.
     */
    public static PlayFragment newInstance(ChannelDataBean item, String channel, int index) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, item);
        args.putString(ARG_PARAM2, channel);
        args.putInt(ARG_PARAM3, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: item and channel null, index 0.
        if (getArguments() != null) {
            channelDataBean = getArguments().getParcelable(ARG_PARAM1);
            channel = getArguments().getString(ARG_PARAM2);
            index = getArguments().getInt(ARG_PARAM3);
        }
        // Upserts the bookmark for this channel and item id off the main thread. A new row gets
        // "0" and null in the places where an existing row's getMark() and getMarkTime() are
        // carried over; either way the index, current date, title, author and item count are
        // written again. Any failure is only printed.
        Thread thread = new Thread(() -> {
            try {
                BookmarkDao bookmarkDao =  RoomDB.getInstance(getActivity()).bookmarkDao();
                BookmarkTbl item = bookmarkDao.getOneByKey(channel, channelDataBean.getItemId());
                if (item == null) {
                    bookmarkDao.insert(new BookmarkTbl(channel, channelDataBean.getItemId(), "0", null, index, new Date(), channelDataBean.getItemTitle(),channelDataBean.getAuthor(), channelDataBean.getItemCount()));
                } else {
                    bookmarkDao.update(new BookmarkTbl(channel, channelDataBean.getItemId(), item.getMark(), item.getMarkTime(), index, new Date(), channelDataBean.getItemTitle(), channelDataBean.getAuthor(), channelDataBean.getItemCount()));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
        thread.start();
        // The no-argument Handler uses the looper of the creating thread, which is the main thread
        // in onCreate, so the progress runnable touches views safely.
        handler = new Handler();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPlayBinding.inflate(inflater, container, false);
        // 加载专辑封面并使用 Glide 进行处理
        if (channelDataBean != null) {
            // Same cover URL as the artwork URI given to the media metadata in setPlayer.
            String url = Constant.API_BASE_URL + "1.0/channel/" + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + ".jpg";

            // A blurred copy becomes the container background; a CustomTarget is used because the
            // image goes to setBackground rather than into an ImageView. onLoadCleared leaves the
            // last background in place.
            Glide.with(requireContext())
                    .load(url)
                    .transform(new BlurTransformation(10, 5)) // 设置模糊效果
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            binding.playContainer.setBackground(resource); // 设置为背景
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            // The sharp copy is cropped to a circle at full size into albumArt, the view the
            // rotation animator spins.
            Glide.with(requireContext())
                    .load(url)
                    .circleCrop() // 将图片裁剪为圆形
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(binding.albumArt);
        }
        getOverViewData(channel, channelDataBean.getItemId());
        setPlayer();
        // Shown until the progress loop has a countdown to display.
        binding.countdownText.setText(getString(R.string.stop_time, "-"));

        // Loads the checked timers off the main thread. A tap on play before this finishes
        // computes the countdown with both still null; the first tick then computes it again.
        Thread thread = new Thread(() -> {
            try {
                TimerDao timerDao =  RoomDB.getInstance(getActivity()).timerDao();
                timerTbl1 = timerDao.getCheckedOneById(1);
                timerTbl2 = timerDao.getCheckedOneById(2);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
        thread.start();
        // The banner is loaded only when the app's showAd flag is "1" and an ad unit code is set;
        // INVISIBLE otherwise keeps the container's space in the layout.
        qApp = (QApp) getActivity().getApplication();
        if (qApp != null && qApp.getShowAd() != null && qApp.getShowAd().equals("1") && qApp.getAdCode() != null && !qApp.getAdCode().equals("")) {
            binding.adViewContainer.setVisibility(View.VISIBLE);
            loadBanner(binding.adViewContainer, qApp.getAdCode());
        } else {
            binding.adViewContainer.setVisibility(View.INVISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar belongs to the activity, so this page sets its icon, title, padding and
        // buttons each time its view is created.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white_28db);
            toolbar.setTitle("");
            toolbar.setPadding(0,0,0,0);
            if (channelDataBean != null) {
                TextView title = requireActivity().findViewById(R.id.title);
                title.setText(channelDataBean.getItemTitle());
            }

            ImageView invisibleButton = requireActivity().findViewById(R.id.invisible_button);
            invisibleButton.setVisibility(View.VISIBLE);
            ImageView exitButton = requireActivity().findViewById(R.id.exit_button);
            exitButton.setVisibility(View.GONE);
            // Going back leaves stopPlay true, so the following onStop stops playback.
            toolbar.setNavigationOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
            // Clearing the flag before the task moves to the back makes the resulting onStop skip
            // stopping, so playback continues while the app is in the background.
            invisibleButton.setOnClickListener(v -> {
                stopPlay = false; // 设置标志
                ((Activity) requireContext()).moveTaskToBack(true); // 退到后台
            });
        }
    }

    /**
     * Fetches the item's text file, named by the item id plus ".txt" under the category
     * CHANNEL_DATA_PATH maps the channel to; the call runs on the io scheduler and its callbacks
     * arrive on the main thread.
     */
    private void getOverViewData(String channel ,String itemId) {
        System.out.println("请求中 OverViewData...");
        Retrofit retrofit = NetUntil.createRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        String category = Constant.CHANNEL_DATA_PATH.get(channel);
        String filename = itemId + ".txt";
        Observable<String> responseBodyObservable = apiService.getChannelDataApi(category, filename);
        responseBodyObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        System.out.println("onSubscribe OverViewData");
                    }

                    @Override
                    public void onNext(@NonNull String response) {
                        System.out.println("onNext OverViewData");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Setup order matters: the notification channel exists before the service starts, listeners
     * are attached before the first media item is set, and prepare comes last.
     */
    private void setPlayer() {
        playerManager = PlayerManager.getInstance(requireContext());
        exoPlayer = playerManager.getPlayer();
        // The service posts its notification on this channel, which must exist before it starts.
        NotificationManagerCompat.from(requireContext()).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                        .setName(getString(R.string.app_name)).build());
        Intent intent = new Intent(requireContext(),MyMediaSessionService.class);
        // Binding with BIND_AUTO_CREATE gives the service reference; starting it as well keeps it
        // running after onDestroyView unbinds.
        requireContext().bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
        requireContext().startService(intent);

        // prepare loads the episode without starting it, so playback waits for the play button.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        // 设置封面图片的旋转动画
        rotationAnimator = setupRotationAnimation();

        // Pausing clears the countdown; playing computes it again from the timers, so a stop time
        // counts from the moment of the latest tap.
        binding.playPauseButton.setOnClickListener(v -> {
            if (exoPlayer.isPlaying()) {
                exoPlayer.pause();
                binding.loadedText.setText(R.string.pause);
                leftTimeAll = 0; //暂停时清零剩余计时
            } else {
                exoPlayer.play();
                binding.loadedText.setText(R.string.playing);
                leftTimeAll = setLeftTime();
                System.out.println("11111111111111111111 leftTimeAll " + leftTimeAll);
            }
        });
        // Progress runs from 0 to 100 (setMax in STATE_READY), so progress 25 with totalTime
        // 200000 seeks to 50000 ms. fromUser keeps the loop's own setProgress calls from seeking.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && totalTime > 0) {
                    long newPosition = (progress * totalTime) / 100;
                    exoPlayer.seekTo(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // index changes before the URL is built, so from episode 9 this loads "010.mp3". The
        // playing state is read before the item is replaced and play is called again only if it
        // was playing; the new item carries no metadata, unlike the first one.
        binding.nextButton.setOnClickListener(v -> {
            index++;
            boolean playWhenReady = exoPlayer.isPlaying();
            setNextPreviousSub();
            String audioUrl = Constant.MP3_BASE_URL + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + "/" + String.format("%03d", index) + ".mp3";
            MediaItem nextMediaItem = MediaItem.fromUri(audioUrl);
            exoPlayer.setMediaItem(nextMediaItem);
            if (playWhenReady) {
                exoPlayer.play();
            }
        });
        binding.previousButton.setOnClickListener(v -> {
            index--;
            boolean playWhenReady = exoPlayer.isPlaying();
            setNextPreviousSub();
            String audioUrl = Constant.MP3_BASE_URL + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + "/" + String.format("%03d", index) + ".mp3";
            MediaItem previousMediaItem = MediaItem.fromUri(audioUrl);
            exoPlayer.setMediaItem(previousMediaItem);
            if (playWhenReady) {
                exoPlayer.play();
            }
        });
        // After the listeners, which make both buttons clickable again.
        setNextPreviousSub();
        // 添加监听器，更新进度和时间文本
        exoPlayer.addListener(playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    // While buffering, play/pause is greyed out and ignores taps, and the cover
                    // stops turning.
                    case Player.STATE_BUFFERING:
                        binding.playPauseButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
                        binding.playPauseButton.setClickable(false);
                        binding.loadedText.setText(R.string.loading);
                        pauseAlbumRotation();
                        break;
                    // Ready re-enables play/pause and starts the progress loop;
                    // startProgressUpdater returns at once if the loop is already running.
                    case Player.STATE_READY:
                        binding.seekBar.setMax(100);
                        binding.playPauseButton.clearColorFilter();
                        binding.playPauseButton.setClickable(true);
                        if (exoPlayer.isPlaying()) {
                            binding.loadedText.setText(R.string.playing);
                        } else {
                            binding.loadedText.setText(R.string.loaded);
                        }
                        startProgressUpdater();
                        break;
                    case Player.STATE_ENDED:
                        stopAlbumRotation();
                        binding.playPauseButton.setImageResource(R.drawable.ic_play_white_32db);
                        binding.loadedText.setText(R.string.played);
                        // With autoplay, this advances to the next track like the Next button, up
                        // to the last one. isPlaying() is false once the track has ended, so the
                        // new item is set but does not start by itself.
                        if (binding.autoplayCheckbox.isChecked() && index < channelDataBean.getItemCount()){
                            index++;
                            boolean playWhenReady = exoPlayer.isPlaying();
                            setNextPreviousSub();
                            String audioUrl = Constant.MP3_BASE_URL + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + "/" + String.format("%03d", index) + ".mp3";
                            MediaItem nextMediaItem = MediaItem.fromUri(audioUrl);
                            exoPlayer.setMediaItem(nextMediaItem);
                            if (playWhenReady) {
                                exoPlayer.play();
                            }
                        } else {
                            // Without autoplay, or after the last track, after 4000 ms the player
                            // goes back to the start and stays paused.
                            binding.seekBar.postDelayed(() -> {
                                exoPlayer.seekTo(0);
                                exoPlayer.setPlayWhenReady(false);
                            }, 4000); // 4秒后回到开头并暂停
                        }
                        break;
                    // An idle player resets the cover to its upright angle.
                    case Player.STATE_IDLE:
                        stopAlbumRotation();
                        break;
                }
            }

            // isPaused is true only for an animator that was started and then paused, so the first
            // playback starts the turn and later ones resume from the same angle.
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    binding.playPauseButton.setImageResource(R.drawable.ic_pause_white_32db);
                    if (rotationAnimator.isPaused()) {
                        resumeAlbumRotation(); // 复原动画
                    } else {
                        startAlbumRotation(); // 首次开始动画
                    }
                } else {
                    binding.playPauseButton.setImageResource(R.drawable.ic_play_white_32db);
                    pauseAlbumRotation();
                }
            }

            // Seeks update the bar at once instead of at the next tick: positionMs 30000 with
            // totalTime 120000 gives progress 25.
            @Override
            public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
                if (totalTime > 0) {
                    int progress = (int)((newPosition.positionMs * 100) / totalTime);
                    binding.seekBar.setProgress(progress);
                    binding.currentTime.setText(StringUntil.formatDuration(newPosition.positionMs));
                }
            }

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            }

            // Duration comes from the first window; an unknown or zero duration leaves the
            // total-time label unchanged.
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                if (timeline.getWindowCount() > 0) {
                    Timeline.Window window = new Timeline.Window();
                    timeline.getWindow(0, window);
                    totalTime = window.getDurationMs();
                    if (totalTime > 0) {
                        binding.totalTime.setText(StringUntil.formatDuration(totalTime));
                    }
                }
            }
        });
        // The first item carries metadata for the service's notification, for example
        // "Title(3/12)" for episode 3 of 12, with the cover URL as artwork.
        String audioUrl = Constant.MP3_BASE_URL + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + "/" + String.format("%03d", index) + ".mp3";
        MediaMetadata metadata = new MediaMetadata.Builder()
                .setTitle(channelDataBean.getItemTitle() + "(" + index + "/" + channelDataBean.getItemCount() + ")")
                .setArtist(channelDataBean.getAuthor())
                .setArtworkUri(Uri.parse(Constant.API_BASE_URL + "1.0/channel/" + Constant.CHANNEL_DATA_PATH.get(channel) + "/" + channelDataBean.getItemId() + ".jpg"))
                .build();
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(audioUrl)).setMediaMetadata(metadata).build();
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
    }

    /**
     * Resets the position display for a new episode and enables the buttons by index: at 1 only
     * Next, below getItemCount() both, otherwise only Previous. Disabling them at the ends keeps
     * index from leaving the item's episode range.
     */
    private void setNextPreviousSub() {
        binding.seekBar.setProgress(0);
        binding.currentTime.setText("00:00");
        binding.trackTitle.setText(getString(R.string.old_record, index));
        if (index == 1) {
            binding.previousButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
            binding.previousButton.setClickable(false);
            binding.nextButton.clearColorFilter();
            binding.nextButton.setClickable(true);
        } else if (index < channelDataBean.getItemCount()) {
            binding.previousButton.clearColorFilter();
            binding.previousButton.setClickable(true);
            binding.nextButton.clearColorFilter();
            binding.nextButton.setClickable(true);
        } else {
            binding.previousButton.clearColorFilter();
            binding.previousButton.setClickable(true);
            binding.nextButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey), PorterDuff.Mode.SRC_IN);
            binding.nextButton.setClickable(false);
        }
    }

    /**
     * While updateProgress is non-null, later STATE_READY events do not stack another one-second
     * loop. onStop removes the callback and clears the field, so the next STATE_READY starts the
     * loop again.
     */
    private void startProgressUpdater() {
        if (updateProgress != null) {
            return;
        }
        // Runs on the main thread and posts itself again every second in every branch, until
        // onStop removes it.
        updateProgress = new Runnable() {
            @Override
            public void run() {
                // Progress and the countdown move only while playing with a known duration.
                if (exoPlayer != null && exoPlayer.isPlaying() && totalTime > 0) {
                    long currentPosition = exoPlayer.getCurrentPosition();
                    int progress = (int) ((currentPosition * 100) / totalTime);
                    binding.seekBar.setProgress(progress);
                    binding.currentTime.setText(StringUntil.formatDuration(currentPosition));
                    if (timerTbl1 != null || timerTbl2 != null) {
                        // Playback that started before the timers loaded, or without the play
                        // button, has no countdown yet; it gets one here.
                        if (leftTimeAll <= 0) {
                            leftTimeAll = setLeftTime();
                        }
                        // Each tick takes 1000 ms off, so the countdown follows the number of
                        // ticks: 90000 ms left ends after 90 ticks while playing.
                        leftTimeAll -= 1000;
                        // Zero or less means the limit has been reached.
                        if (leftTimeAll <= 0) {
                            // leftTimeAll stays at zero or below after this pause, so the next
                            // playback computes a fresh countdown from the timers.
                            exoPlayer.pause();
                            binding.countdownText.setText(getString(R.string.stop_time, "-"));
                        } else {
                            binding.countdownText.setText(formatTime(leftTimeAll));
                        }
                    } else {
                        binding.countdownText.setText(getString(R.string.stop_time, "-"));
                    }
                } else if (!exoPlayer.isPlaying()) {
                    binding.countdownText.setText(getString(R.string.stop_time, "-"));
                }
                handler.postDelayed(this, 1000); // 每秒更新一次
            }
        };
        handler.post(updateProgress);
    }

    // 将剩余时间从毫秒格式化为分钟和秒
    private String formatTime(long millis) {
        // Minutes are not wrapped at 60: 3725000 ms gives 62 minutes and 5 seconds, each padded to
        // two digits with the unit words between.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format("%02d", minutes) + " 分钟 " + String.format("%02d", seconds) + " 秒";
    }

    /**
     * Returns the milliseconds until the earlier of two stop times, or 0 when neither timer is
     * set. Timer 1 is a duration added to now; timer 2 is a clock time, moved to the next day once
     * passed. At 22:50 with timer 1 at 0 h 30 min (23:20, 1800000 ms) and timer 2 at 23:00 (600000
     * ms), the result is 600000. Hours and minutes are stored as strings and must parse as
     * integers.
     */
    private long setLeftTime() {
        if (timerTbl1 == null && timerTbl2 == null) {
            return 0;
        }
        //当前时间
        Calendar currentTime = Calendar.getInstance();
        Calendar calendar1 = null;
        if(timerTbl1 != null){
            int hour = Integer.parseInt(timerTbl1.getTimeH());
            int min = Integer.parseInt(timerTbl1.getTimeM());
            calendar1 = (Calendar) currentTime.clone();
            calendar1.add(Calendar.HOUR_OF_DAY, hour); // 添加小时
            calendar1.add(Calendar.MINUTE, min); // 添加分钟
        }

        Calendar calendar2 = null;

        if (timerTbl2 != null) {
            Date date = null;
            String time = timerTbl2.getTimeH() + ":" + timerTbl2.getTimeM();
            String format = "HH:mm";
            // HH:mm parses to a Date on the epoch day; only its hour and minute are copied onto
            // today's calendar.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                date = sdf.parse(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.HOUR_OF_DAY, date.getHours());
            calendar2.set(Calendar.MINUTE, date.getMinutes());
            calendar2.set(Calendar.SECOND, 0); // 设置秒为 0

            // 如果 Calendar2 比当前时间早，则将其设置为下一天的相同时间
            if (currentTime.after(calendar2)) {
                calendar2.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        if (timerTbl1 != null && timerTbl2 != null) {
            // 计算两个时间点的剩余时间（毫秒）
            long timeRemaining1 = calendar1.getTimeInMillis() - currentTime.getTimeInMillis();
            long timeRemaining2 = calendar2.getTimeInMillis() - currentTime.getTimeInMillis();
            // 获取较小的剩余时间
            return Math.min(timeRemaining1, timeRemaining2);
        } else if (timerTbl1 != null) {
            return  calendar1.getTimeInMillis() - currentTime.getTimeInMillis();
        } else if (timerTbl2 != null) {
            return calendar2.getTimeInMillis() - currentTime.getTimeInMillis();
        }
        return 0;
    }

    /**
     * One full turn every 20 seconds at constant speed, repeating until cancelled; the animator is
     * only built here, and onIsPlayingChanged starts it.
     */
    private ObjectAnimator setupRotationAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.albumArt, "rotation", 0f, 360f);
        animator.setDuration(20000); // 设置旋转速度
        animator.setInterpolator(new LinearInterpolator()); // 线性插值器
        animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        return animator;
    }
    // 控制动画的方法
    private void startAlbumRotation() {
        // start begins again from 0° even on a running animator.
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }
    private void pauseAlbumRotation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.pause();
        }
    }
    private void resumeAlbumRotation() {
        if (rotationAnimator != null && rotationAnimator.isPaused()) {
            rotationAnimator.resume();
        }
    }
    /**
     * cancel keeps the last angle, so the view is set back to 0° by hand.
     */
    private void stopAlbumRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            binding.albumArt.setRotation(0f); // 重置角度
        }
    }
    /**
     * The AdView is built, added to the container and given its unit id and size only once; each
     * call then sends a new ad request to that view. The listener is attached after the request
     * and all its callbacks are empty.
     */
    private void loadBanner(LinearLayout adContainerView, String adCode) {
        if (adContainerView == null) {
            return;
        }
        if (adView == null) {
            // Create a new ad view.
            adView = new AdView(getContext());
            adView.setId(R.id.google_ad);
            adContainerView.addView(adView);
            // Set the ad unit ID and ad size.
            adView.setAdUnitId(adCode);
            AdSize adSize = getAdSize(adContainerView);
            adView.setAdSize(adSize);
        }
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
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
     * Returns an adaptive banner size for the width in dp. Before layout the container's width is
     * 0, so the screen width is used: 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize(LinearLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
    @Override
    public void onDestroy() {
        // Releases the ad view; the field is cleared so a later loadBanner would build a new one.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        // 停止播放的逻辑
        if (stopPlay) {
            System.out.println("!!!!!!!!!!!stop play.......");
            if (exoPlayer != null) {
                // Kept so that onStart can load the episode again where it stopped.
                stoppedMediaItem = exoPlayer.getCurrentMediaItem();
                stoppedPosition = exoPlayer.getCurrentPosition();
                exoPlayer.stop();
                // The placeholder item replaces the episode so its title, artist and artwork no
                // longer show as "-"-free metadata on the shared player.
                MediaMetadata metadata = new MediaMetadata.Builder()
                        .setTitle("-")
                        .setArtist("-")
                        .setArtworkUri(Uri.parse("" ))
                        .build();
                MediaItem mediaItem = new MediaItem.Builder().setUri("").setMediaMetadata(metadata).build();
                exoPlayer.setMediaItem(mediaItem);
            }
            // Clearing the field lets the next STATE_READY start a new loop.
            if (handler != null && updateProgress != null) {
                handler.removeCallbacks(updateProgress);// 停止更新进度
                updateProgress = null;
            }
        } else {
            // Resets the flag so a later onStop, such as leaving the page, stops playback again.
            stopPlay = true;
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // Back on the page after onStop stopped playback: the episode is loaded again, paused.
        if (stoppedMediaItem != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.setMediaItem(stoppedMediaItem, stoppedPosition);
            exoPlayer.prepare();
            stoppedMediaItem = null;
        }
    }
    @Override
    public void onDestroyView() {
        // The shared player and the service outlive this page, so its listener and binding go.
        exoPlayer.removeListener(playerListener);
        // Pairs with the bindService in setPlayer, which runs once for each view this fragment
        // creates.
        requireContext().unbindService(serviceConnection);
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        // The banner is resumed and paused together with the fragment.
        super.onResume();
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

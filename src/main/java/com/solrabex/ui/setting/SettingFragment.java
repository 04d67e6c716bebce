/*
 * Shows a settings screen backed by two rows of the Room TimerTbl table. Row 1 drives the
 * playback-timer checkbox and row 2 drives the auto-exit checkbox, each row holding hour and
 * minute strings plus a "1"/"0" checked flag. When the view is created, a background thread reads
 * both rows and posts their time text and check state to the UI. Checkbox taps and time-picker
 * dialogs then write the rows back off the main thread, inserting a row when none exists yet. The
 * fragment also restyles the activity toolbar and, when the application object allows it, loads an
 * adaptive banner ad whose lifecycle follows this fragment's view.
 */
package com.solrabex.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solrabex.R;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.FragmentSettingBinding;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.TimerDao;
import com.solrabex.db.tbl.TimerTbl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingFragment extends Fragment {

    /**
     * Shared by every instance of this fragment, so its single worker runs checkbox writes one at
     * a time in the order they were queued, even across recreated views; a quick
     * check-then-uncheck ends with the last tap saved.
     */
    private static final ExecutorService TIMER_WRITES = Executors.newSingleThreadExecutor();

    private FragmentSettingBinding binding;
    /**
     * Created lazily by loadBanner and released in onDestroyView; it is null whenever no ad has
     * been set up for the current view.
     */
    private AdView adView;

    /**
     * The application object, read only for the ad switch and the ad unit id.
     */
    private QApp qApp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSettingBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Both rows are read on one background thread inside a single try block. If the first row
        // fails, for example a non-numeric hour making parseInt throw, the second row is skipped
        // too and both checkboxes keep their layout state.
        new Thread(()->{
            try{
                TimerDao timerDao = RoomDB.getInstance(getActivity()).timerDao();
                // Defaults used when row 1 does not exist yet, so the checkbox shows 00:00
                // unchecked.
                int hour1 = 0 ;
                int minute1 = 0 ;
                boolean checked1 = false ;

                TimerTbl timer1 = timerDao.getOneById(1);
                if(timer1 != null){
                    hour1 = Integer.parseInt(timer1.getTimeH()) ;
                    minute1 = Integer.parseInt(timer1.getTimeM()) ;
                    checked1 = timer1.getChecked().equals("1") ;
                }
                // Zero-padding always gives at least two digits, so a stored "7" is shown as "07".
                String hour1FormattedWithLeadingZero = String.format("%02d", hour1);
                String minute1FormattedWithLeadingZero = String.format("%02d", minute1);

                // Copied into an effectively final local so the UI lambda can capture it.
                boolean finalChecked1 = checked1;
                getActivity().runOnUiThread(()->{
                    // The user may have left the screen while the rows were read.
                    if (!isAdded()) {
                        return;
                    }
                    binding.checkboxPlaybackTimer.setText(getString(R.string.time_1,hour1FormattedWithLeadingZero,minute1FormattedWithLeadingZero)) ;
                    binding.checkboxPlaybackTimer.setChecked(finalChecked1);

                });

                // Row 2 goes through the same steps as row 1 and feeds the auto-exit checkbox.
                int hour2 = 0 ;
                int minute2 = 0 ;
                boolean checked2 = false ;
                TimerTbl timer2 = timerDao.getOneById(2);
                if(timer2 != null){
                    hour2 = Integer.parseInt(timer2.getTimeH()) ;
                    minute2= Integer.parseInt(timer2.getTimeM()) ;
                    checked2 = timer2.getChecked().equals("1") ;
                }
                String hour2FormattedWithLeadingZero = String.format("%02d", hour2);
                String minute2FormattedWithLeadingZero = String.format("%02d", minute2);

                boolean finalChecked2 = checked2;
                getActivity().runOnUiThread(()->{
                    if (!isAdded()) {
                        return;
                    }
                    binding.checkboxAutoExit.setText(getString(R.string.time_2,hour2FormattedWithLeadingZero,minute2FormattedWithLeadingZero)) ;
                    binding.checkboxAutoExit.setChecked(finalChecked2);
                });



            }
            catch (Throwable e){
                e.printStackTrace();

            }





        }).start();




        binding.checkboxPlaybackTimer.setOnClickListener(v -> {
            // The checkbox state is read on the click thread before the write is queued, so the
            // saved value matches what the user saw; one writer thread keeps the taps in order.
            String checkedNew = binding.checkboxPlaybackTimer.isChecked() ? "1" : "0";
            TIMER_WRITES.execute(()->{
                try{
                    TimerDao timerDao = RoomDB.getInstance(getActivity()).timerDao();
                    TimerTbl timer =timerDao.getOneById(1);
                    // When there is no row yet, the time is saved as 00:00 so the row matches the
                    // defaults shown at load. Otherwise the stored time is kept and only the flag
                    // changes.
                    if(timer == null){
                        timerDao.insert(new TimerTbl(1,"00","00",checkedNew));
                    }
                    else {
                        timerDao.update(new TimerTbl(1,timer.getTimeH(),timer.getTimeM(),checkedNew));
                    }
                }
                catch (Throwable e){
                    e.printStackTrace();

                }
            });

        });

        // Same flow as the playback checkbox, applied to row 2.
        binding.checkboxAutoExit.setOnClickListener(v -> {
            String checkedNew = binding.checkboxAutoExit.isChecked() ? "1" : "0";
            TIMER_WRITES.execute(()->{
                try{
                    TimerDao timerDao = RoomDB.getInstance(getActivity()).timerDao();
                    TimerTbl timer =timerDao.getOneById(2);
                    if(timer == null){
                        timerDao.insert(new TimerTbl(2,"00","00",checkedNew));
                    }
                    else {
                        timerDao.update(new TimerTbl(2,timer.getTimeH(),timer.getTimeM(),checkedNew));
                    }
                }
                catch (Throwable e){
                    e.printStackTrace();

                }
            });
        });



        // The dialog is built fresh on each tap. The pickers cover 0–23 hours and 0–59 minutes and
        // are not preset from the saved row.
        binding.buttonSettingsPlaybackTimer.setOnClickListener(v -> {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.setGravity(Gravity.CENTER);

            NumberPicker hourPicker = new NumberPicker(getContext());
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);

            NumberPicker minutePicker = new NumberPicker(getContext());
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);

            linearLayout.addView(hourPicker);
            linearLayout.addView(minutePicker);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("选择时间")
                    .setView(linearLayout)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String hourFormattedWithLeadingZero = String.format("%02d", hourPicker.getValue());
                        String minuteFormattedWithLeadingZero =   String.format("%02d", minutePicker.getValue());
                        // The label is updated on the main thread at once, before the save runs,
                        // so the screen shows the new time whatever the write's outcome.
                        binding.checkboxPlaybackTimer.setText(getString(R.string.time_1,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero)) ;

                        // This save runs on a new thread rather than through TIMER_WRITES. A
                        // missing row is created unchecked; an existing row keeps its checked flag
                        // and gets only the new time.
                        new Thread(()->{
                            try{
                                TimerDao timerDao = RoomDB.getInstance(getActivity()).timerDao();
                                TimerTbl timer =timerDao.getOneById(1);
                                if(timer == null){
                                    timerDao.insert(new TimerTbl(1,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero,"0"));
                                }
                                else {
                                    timerDao.update(new TimerTbl(1,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero,timer.getChecked()));
                                }
                            }
                            catch (Throwable e){
                                e.printStackTrace();

                            }
                        }).start();


                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        // Same dialog and save flow as the playback timer, applied to row 2 and the auto-exit
        // checkbox.
        binding.buttonSettingsAutoExit.setOnClickListener(v -> {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(30, 30, 30, 30);
            linearLayout.setGravity(Gravity.CENTER);

            NumberPicker hourPicker = new NumberPicker(getContext());
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);

            NumberPicker minutePicker = new NumberPicker(getContext());
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);

            linearLayout.addView(hourPicker);
            linearLayout.addView(minutePicker);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("选择时间")
                    .setView(linearLayout)
                    .setPositiveButton("确定", (dialog, which) -> {
                        String hourFormattedWithLeadingZero = String.format("%02d", hourPicker.getValue());
                        String minuteFormattedWithLeadingZero =   String.format("%02d", minutePicker.getValue());
                        binding.checkboxAutoExit.setText(getString(R.string.time_2,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero)) ;

                        new Thread(()->{
                            try{
                                TimerDao timerDao = RoomDB.getInstance(getActivity()).timerDao();
                                TimerTbl timer =timerDao.getOneById(2);
                                if(timer == null){
                                    timerDao.insert(new TimerTbl(2,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero,"0"));
                                }
                                else {
                                    timerDao.update(new TimerTbl(2,hourFormattedWithLeadingZero,minuteFormattedWithLeadingZero,timer.getChecked()));
                                }
                            }
                            catch (Throwable e){
                                e.printStackTrace();

                            }
                        }).start();


                    })
                    .setNegativeButton("取消", null)
                    .show();
        });

        // The toolbar belongs to the host activity. When it is present it is switched to this
        // screen's look: no navigation icon, the settings title, the invisible button gone, and
        // the exit button finishing the activity.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setPadding(10,0,10,0);
            TextView titleText = requireActivity().findViewById(R.id.title);
            titleText.setText(getString(R.string.title_setting));
            ImageView invisibleButton =  requireActivity().findViewById(R.id.invisible_button);
            invisibleButton.setVisibility(View.GONE);
            ImageView exitButton =   requireActivity().findViewById(R.id.exit_button);
            exitButton.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(v -> getActivity().finish());

        }

        // The host activity's application is cast to QApp to read the ad settings.
        qApp = (QApp) getActivity().getApplication();

        // The banner is shown only when showAd is exactly "1" and an ad unit id is present and
        // non-empty. Otherwise the container is made INVISIBLE, which, unlike GONE, still keeps
        // its space in the layout.
        if(qApp!= null && qApp.getShowAd() != null && qApp.getShowAd().equals("1") && qApp.getAdCode() != null && !qApp.getAdCode().equals("")){
            binding.adViewContainer.setVisibility(View.VISIBLE);
            loadBanner(binding.adViewContainer, qApp.getAdCode());

        }
        else{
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
        // The ad view sits in this view's container, so it goes with the view; a new view gets a
        // new one from loadBanner.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the ad view, if one exists; onPause below does the
        // matching pause.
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
     * Creates the ad view on the first call for a view; later calls reuse it and just send a new
     * request.
     */
    private void loadBanner(LinearLayout adContainerView , String adCode) {

        // Without a container there is nowhere to place the ad, so nothing is created or
        // requested.
        if(adContainerView == null){
            return ;
        }
        // Create a new ad view.

        if(adView == null){
            adView = new AdView(getContext());
            adView.setId(R.id.google_ad);
            adContainerView.addView(adView);
            adView.setAdUnitId(adCode);
            AdSize adSize = getAdSize(adContainerView);
            adView.setAdSize(adSize);
        }

        // A fresh request is sent on every call, including calls that reuse an existing ad view.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Every listener callback is empty, so ad events have no effect on this screen.
        adView.setAdListener(new AdListener() {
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
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.

            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }


        });
    }
    private AdSize getAdSize(LinearLayout adContainerView) {
        // Use the container width for the ad width, or the screen width if the container has no width yet.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container can still report a width of 0 here, because onCreateView runs before
        // layout; in that case the full screen width in pixels is used.
        float containerWidth = adContainerView.getWidth();
        if(containerWidth == 0){
            containerWidth = outMetrics.widthPixels ;

        }

        // Pixels are converted to dp for the ad size. For example, 1080 px at density 2.75 gives
        // 392.7, and the int cast drops the fraction to give 392 dp.
        int adWidth = (int) (containerWidth / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
}

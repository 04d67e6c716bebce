/*
 * Sets up the main screen (toolbar, bottom navigation and nav controller) and loads the app's
 * config values: whether to show ads, the about-ad value, the ad code, the app version and the
 * flag for stopping old versions. A background thread reads row 1 of the Room table into the
 * shared QApp, seeding that row from Constant if it is missing. At the same time, a Retrofit call
 * fetches the same values as JSON. A second thread waits on the first through iniAppDataThread,
 * then saves the fetched values to row 1 and copies them into QApp. iniAppData must therefore run
 * before getAppData, so that the thread field is set before onNext joins it.
 */
package com.solrabex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.gson.Gson;
import com.solrabex.bean.AppDataApiBean;
import com.solrabex.bean.QApp;
import com.solrabex.databinding.ActivityMainBinding;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.AppDataDao;
import com.solrabex.db.tbl.AppDataTbl;
import com.solrabex.until.ApiService;
import com.solrabex.until.Constant;
import com.solrabex.until.NetUntil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {
    private ActivityMainBinding binding;
    /**
     * The application object cast to QApp; both worker threads write config values into it, so
     * other screens read whichever load finished last.
     */
    private QApp qApp;
    /**
     * Joined by the API worker thread; if it were still null at that point, join would throw and
     * the fetched values would never be saved.
     */
    private Thread iniAppDataThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These four destinations are top-level, so the action bar shows no Up arrow on any of
        // them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_tingshu,
                R.id.navigation_tingxi,
                R.id.navigation_bookmark,
                R.id.navigation_setting
        ).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);
        // Set after setupWithNavController, so it takes the place of the navigation listener that
        // call installs. Tapping the tab already shown returns false and skips navigate, so the
        // same destination is not pushed twice.
        binding.navView.setOnItemSelectedListener(item -> {
                    int itemId = item.getItemId();
                    if (itemId != navController.getCurrentDestination().getId()) {
                        navController.navigate(itemId);
                        return true;
                    }
                return false;
        });

        qApp = (QApp) getApplication();
        // Both loads start at once; the API's values are stored and applied only after the
        // database's, so the server's values win.
        iniAppData(this);
        getAppData(this);
    }

    // 初始化 app data
    private void iniAppData(AppCompatActivity appCompatActivity) {
        // Room queries run on this thread rather than the main thread, since Room rejects
        // main-thread queries by default.
        iniAppDataThread = new Thread(new Runnable() {
            public void run() {
                try {
                    RoomDB roomDB = RoomDB.getInstance(appCompatActivity);
                    AppDataDao appDataDao = roomDB.appDataDao();
                    // All config lives in the single row with id 1.
                    AppDataTbl appDataTbl = appDataDao.getOneById(1);
                    if (appDataTbl == null) {
                        // On first launch, row 1 is seeded with the defaults from Constant.
                        appDataDao.insert(new AppDataTbl(
                                1,
                                Constant.SHOW_AD,
                                Constant.ABOUT_AD,
                                Constant.AD_CODE,
                                Constant.AP_VERSION,
                                Constant.STOP_OLD_VERSION
                        ));
                        qApp.onCreate();
                    } else {
                        qApp.setShowAd(appDataTbl.getShowAd());
                        qApp.setAboutAd(appDataTbl.getAboutAd());
                        qApp.setAdCode(appDataTbl.getAdCode());
                        qApp.setApVersion(appDataTbl.getApVersion());
                        qApp.setStopOldVersion(appDataTbl.getStopOldVersion());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        iniAppDataThread.start();
    }

    // 从api获取app data
    private void getAppData(AppCompatActivity appCompatActivity) {
        System.out.println("请求中 appdata...");
        Retrofit retrofit = NetUntil.createRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        Observable<String> observable = apiService.getAppDataApi();
        // The request runs on the IO scheduler and its callbacks arrive on the main thread, which
        // is why onNext starts its own thread for the blocking work.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        System.out.println("onSubscribe");
                    }

                    @Override
                    public void onNext(String s) {
                        System.out.println("onNext");
                        // join blocks and Room work is not allowed on the main thread, so both
                        // happen on this new thread.
                        new Thread(() -> {
                            try {
                                // Waits for the database load to end, so the server's values are
                                // written after the stored ones and not overwritten by them.
                                iniAppDataThread.join();
                                // Malformed JSON makes fromJson throw; the catch below then leaves
                                // both the database row and QApp as they were.
                                AppDataApiBean appDataApiBean = new Gson().fromJson(s, AppDataApiBean.class);
                                AppDataTbl appDataTbl = new AppDataTbl(
                                        1,
                                        appDataApiBean.getShowAd(),
                                        appDataApiBean.getAboutAd(),
                                        appDataApiBean.getAdCode(),
                                        appDataApiBean.getApVersion(),
                                        appDataApiBean.getStopOldVersion()
                                );
                                RoomDB roomDB = RoomDB.getInstance(appCompatActivity);
                                AppDataDao appDataDao = roomDB.appDataDao();
                                // Chooses insert or update depending on whether row 1 exists;
                                // after iniAppData it normally does, so update is the usual path.
                                AppDataTbl storedAppDataTbl = appDataDao.getOneById(1);
                                if (storedAppDataTbl == null) {
                                    appDataDao.insert(appDataTbl);
                                } else {
                                    appDataDao.update(appDataTbl);
                                }
                                qApp.setShowAd(appDataApiBean.getShowAd());
                                qApp.setAboutAd(appDataApiBean.getAboutAd());
                                qApp.setAdCode(appDataApiBean.getAdCode());
                                qApp.setApVersion(appDataApiBean.getApVersion());
                                qApp.setStopOldVersion(appDataApiBean.getStopOldVersion());
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }).start();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        System.out.println("getAppData onError");
                        System.out.println(e);
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("getAppData 请求完成");
                    }
                });
    }
}

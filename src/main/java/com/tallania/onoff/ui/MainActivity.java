/*
 * Hosts the app's screens in contentFrame and starts with MenuFragment_. It shows a banner ad only
 * once the banner has loaded and hides it if loading fails. Background music follows the activity:
 * onResume starts it from the saved setting, and onPause and onDestroy stop the service.
 * addFragmentToActivity clears the back stack before replacing the content.
 * addFragmentToActivityWithBackStack pushes the new screen under its class name. Both first try to
 * return to an existing back stack entry with the fragment's class name, and add the fragment only
 * when none was popped back to.
 */
package com.tallania.onoff.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;
import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.toolbox.ControlSoundUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.internal.$Gson$Preconditions;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    /**
     * Used only in the debug log line in init.
     */
    public static final String ID_DEVICE_DEV = "cd15c6ce7f3a55a";

    @ViewById(R.id.mAdView)
    public AdView mAdView;
    /**
     * Targets BackgroundSoundService_; the same intent is used to play and to stop the music.
     */
    private Intent intent;

    @Pref
    User_ user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = new Intent(this, BackgroundSoundService_.class);
        // Initialises the ads SDK with the app id before the banner request in init.
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

    }

    @AfterViews
    void init() {
        Log.d("Android", "Android ID : " + ID_DEVICE_DEV);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("36F55DCF486EF799B9395709D55F6A92").build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Hidden on failure and shown on success, so empty space never stays on screen.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // Opens the menu as the first screen, with the back stack cleared.
        addFragmentToActivity(getSupportFragmentManager(), MenuFragment_.builder().build(), R.id.contentFrame);
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean enableMusic = user.enableMusicTheme().get();
        // Restarts the music on each resume, since onPause stops the service.
        ControlSoundUtils.playMusicTheme(this, enableMusic, intent, R.raw.theme2);
    }

    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment becomes
        // the root screen.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (!isFragmentPoped(fragmentManager, fragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(frameId, fragment);
            // Allows the commit after the state has been saved without throwing; the change may be
            // lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void addFragmentToActivityWithBackStack(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        if (!isFragmentPoped(fragmentManager, fragment)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(frameId, fragment);
            // Named by class so isFragmentPoped can find this entry again later.
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
        }
    }

    /**
     * Pops entries above the one named after the fragment's class and returns true only when
     * something was popped. Example: with stack A, B, C, opening B pops C and returns true, so no
     * second B is added.
     */
    private static boolean isFragmentPoped(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        String backStackName = fragment.getClass().getName();
        return fragmentManager.popBackStackImmediate(backStackName, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and stops the music service as the activity ends.
        mAdView.destroy();
        super.onDestroy();
        stopService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the music whenever the activity leaves the foreground.
        stopService(intent);
    }


}

/*
 * Settings screen with two toggles bound to the User_ preferences. init copies the stored sound
 * and music flags into the toggles, then attaches listeners that write each change back. onCreate
 * builds the intent for the background sound service and reports the screen to Firebase Analytics.
 * A click on the music toggle passes that intent and the current music flag to
 * ControlSoundUtils.playMusicTheme.
 */
package com.tallania.onoff.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.tallania.onoff.ApplicationOnOff;
import com.tallania.onoff.R;
import com.tallania.onoff.prefs.User_;
import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.toolbox.ControlSoundUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_new_settings)
public class SettingsFragment extends Fragment{

    @Pref
    User_ user;

    @ViewById(R.id.others)
    ToggleButton otherSounds;

    @ViewById(R.id.music)
    ToggleButton musicTheme;

    @App
    ApplicationOnOff app;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance and reused on each music toggle click, so the same
        // service intent is handed to ControlSoundUtils every time.
        intent = new Intent(getContext(), BackgroundSoundService_.class);
        //Firebase analytics
        mFirebaseAnalytics = app.getMFirebaseAnalytics();
        // Reported in onCreate, so the screen is logged once per fragment creation and not again
        // when the user returns to it from the back stack.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Screen Settings", null);
    }

    @AfterViews
    protected void init() {

        if(user != null) {
            // Checked states are restored before the listeners are attached, so loading the stored
            // values does not trigger a write back to the preferences.
            otherSounds.setChecked(user.enableSounds().get());
            musicTheme.setChecked(user.enableMusicTheme().get());

            otherSounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    user.enableSounds().put(isChecked);
                }
            });

            musicTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    user.enableMusicTheme().put(isChecked);
                }
            });

            // CompoundButton toggles and fires the checked-change listener before the click
            // listener runs, so playMusicTheme reads the flag the user has just stored.
            musicTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ControlSoundUtils.playMusicTheme(getContext(), user.enableMusicTheme().get(), intent, R.raw.theme2);
                }
            });

        }
    }

}

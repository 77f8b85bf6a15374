/*
 * Test helper that drives the real app under Robolectric on the paused main looper. The
 * constructor seeds saved progress and lives and makes each MediaPlayer log its resource id once
 * playback begins; start() launches MainActivity_, and after that each click or flip is followed
 * by idle so posted work and animations finish. Lookups go through the activity's current views,
 * so they see whichever fragment fills contentFrame.
 */
package com.tallania.onoff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallania.onoff.ui.MainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from MainActivity_ and does a player's part: taps, time passing, the sounds
 * that were started.
 */
public final class AppDriver {

    /** Resource ids of the sounds started, in order. */
    public final List<Integer> startedSounds = new ArrayList<>();
    public MainActivity_ activity;

    /** Saved progress and lives before the start; null leaves the default. */
    public AppDriver(Integer stageProgress, Integer numberLifes) {
        // Written to the preferences store before any activity exists, so the app starts with
        // these values.
        SharedPreferences.Editor editor = prefs().edit();
        if (stageProgress != null) editor.putInt("stageProgress", stageProgress);
        if (numberLifes != null) editor.putInt("numberLifes", numberLifes);
        editor.commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
            // Recorded at 1 ms into playback, so a sound counts only after it starts and the clock
            // moves past that point, as idle does.
            info.scheduleEventAtOffset(1, (mp, shadow) -> startedSounds.add(shadow.getSourceResId()));
            return info;
        });
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    public AppDriver start() {
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Advances the clock 100 ms so work posted during startup runs before the test looks at
        // the screen.
        idle(100);
        return this;
    }

    public void idle(long millis) {
        // Runs every task due within the span and moves the fake clock forward by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public void click(View view) {
        view.performClick();
        idle(100);
    }

    public void click(int id) {
        click(view(id));
    }

    /** From the menu to the stages, then tapping the stage at position. */
    public void openStage(int position) {
        click(R.id.bt_stages);
        click(stageCell(position));
    }

    public View stageCell(int position) {
        RecyclerView grid = view(R.id.stagesRecyclerView);
        // RecyclerView gives no holder for a position that is not laid out, and this line then
        // throws NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    public ToggleButton switchAt(int position) {
        RecyclerView grid = view(R.id.recyclerSwitch);
        return (ToggleButton) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Flips the switch and waits out the order check. */
    public void flip(int... positions) {
        for (int position : positions) {
            switchAt(position).performClick();
            idle(300);
        }
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}

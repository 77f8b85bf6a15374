package com.tallania.onoff.toolbox;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.tallania.onoff.R;

/**
 * Class Util for control sounds
 */
public class ControlSoundUtils {

    /**
     * Method responsible for starting or stopping the service with the background music.
     *
     * @param context            - context of functions.
     * @param justEnableMusic    <code>true</code> for play, <code>false</code> for stop.
     * @param backgroundSoundSvc - intent with service of background music.
     * @param resourceMp3        resource music
     */
    public static void playMusicTheme(Context context, boolean justEnableMusic, Intent backgroundSoundSvc, int resourceMp3) {
        // The resource id goes in the MUSIC extra; the service plays nothing when it is 0.
        if (justEnableMusic) {
            backgroundSoundSvc.putExtra("MUSIC", resourceMp3);
            context.startService(backgroundSoundSvc);
        } else {
            // Stopping the service runs its onDestroy, which stops and releases the player.
            context.stopService(backgroundSoundSvc);
        }

    }

    /**
     * Method responsible for play sound of click
     *
     * @param context             - context of functions.
     */
    public static synchronized void playSoundClick(final Context context) {
        int MAX_VOLUME = 100;
        int NUMBER_DECIBEL = 100;
        final float volume = (float) (1 - (Math.log(MAX_VOLUME - NUMBER_DECIBEL) / Math.log(MAX_VOLUME)));

        // Reads the same preferences file and key that User_ writes, with the same default of
        // true, so it agrees with the settings screen.
        boolean enableSound = context.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("enableSounds", true);
        if (enableSound) {
            final MediaPlayer sound = MediaPlayer.create(context, R.raw.switch_on);
            sound.setVolume(volume, volume);
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released on completion, so each click does not keep a player alive.
                    sound.release();
                }
            });
            sound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }

    /**
     * Method responsible for play sound of stage
     *
     * @param context             - context of functions.
     * @param isFail id the stage is fail
     */
    public static void playSoundStage(final Context context, boolean isFail) {
        int MAX_VOLUME = 100;
        int NUMBER_DECIBEL = 100;
        final float volume = (float) (1 - (Math.log(MAX_VOLUME - NUMBER_DECIBEL) / Math.log(MAX_VOLUME)));

        // Same file, key and default as in playSoundClick; keep them aligned with User_.
        boolean enableSound = context.getSharedPreferences("User", Context.MODE_PRIVATE).getBoolean("enableSounds", true);
        if (enableSound) {

            final MediaPlayer sound;
            // isFail picks the sound: false plays stage_complete, true plays stage_fail.
            if (!isFail) {
                sound = MediaPlayer.create(context, R.raw.stage_complete);
            } else {
                sound = MediaPlayer.create(context, R.raw.stage_fail);
            }

            sound.setVolume(volume, volume);

            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released once playback ends.
                    sound.release();
                }
            });
            sound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }
}

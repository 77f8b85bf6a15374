package com.tallania.onoff.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import org.androidannotations.annotations.EService;

@EService
public class BackgroundSoundService extends Service {

    MediaPlayer player;

    int music;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int MAX_VOLUME = 100;
        // Log volume curve for level 75 of 100: 1 - ln(25)/ln(100) = 1 - 3.219/4.605 ≈ 0.30.
        final float volume = (float) (1 - (Math.log(MAX_VOLUME - 75) / Math.log(MAX_VOLUME)));
        // With START_STICKY the system may restart the service with a null intent, and then no
        // music is started.
        if (intent != null) {
            music = intent.getIntExtra("MUSIC", 0);
            // A value of 0 means no resource was passed, so nothing is played.
            if (music != 0) {
                // A start while already playing replaces the old player, so it is freed first.
                if (player != null) {
                    player.stop();
                    player.release();
                }
                player = MediaPlayer.create(this, music);
                player.setLooping(true); // Set looping
                player.setVolume(volume, volume);
                player.start();
            }
        }
        //We want this service to continue running until it is explicitly
        //stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
        }
        stopSelf();
    }
}

/*
 * Checks a cold start: the application instance is set, the menu fills contentFrame with both
 * buttons visible, and a music service is started with theme2 as its MUSIC extra.
 */
package com.tallania.onoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.ui.MainActivity_;
import com.tallania.onoff.ui.MenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Gives every media source an empty MediaInfo, since ShadowMediaPlayer rejects data
        // sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void startShowsMenuAndStartsThemeMusic() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Runs the tasks posted during start so the menu is in place before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(ApplicationOnOff_.getInstance());
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertNotNull(menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_stages).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_config).getVisibility());

        // The first service the activity started is the one checked.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BackgroundSoundService_.class.getName(), service.getComponent().getClassName());
        assertEquals(R.raw.theme2, service.getIntExtra("MUSIC", 0));
    }
}

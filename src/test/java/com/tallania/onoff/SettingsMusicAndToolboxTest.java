/*
 * Covers the settings toggles and the music service they drive, then small pieces tested alone:
 * md5, asset reading, the countdown timer, the lives lamps and stage unlocking. The service tests
 * collect each MediaPlayer the service creates through ShadowMediaPlayer's create listener and
 * check its source, looping, volume and state. Preferences are seeded through AppDriver.prefs()
 * before an activity starts, so each test begins from the values it needs.
 */
package com.tallania.onoff;

import static com.tallania.onoff.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallania.onoff.model.Stage;
import com.tallania.onoff.services.BackgroundSoundService_;
import com.tallania.onoff.toolbox.AssetsUtils;
import com.tallania.onoff.toolbox.Utils;
import com.tallania.onoff.toolbox.customview.CustomCountDownTimer;
import com.tallania.onoff.ui.SettingsFragment;
import com.tallania.onoff.ui.adapters.StagesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsMusicAndToolboxTest {

    private static final String SERVICE = BackgroundSoundService_.class.getName();

    @Test
    public void settingsShowAndSaveTheTogglesAndDriveTheMusic() {
        // Sounds off is seeded while the music key is left unset, so the checked music toggle
        // shows its default is on.
        prefs().edit().putBoolean("enableSounds", false).commit();
        AppDriver app = new AppDriver(null, null).start();
        Application application = app.activity.getApplication();
        app.click(R.id.bt_config);
        assertTrue(app.screen() instanceof SettingsFragment);

        ToggleButton sounds = app.view(R.id.others);
        ToggleButton music = app.view(R.id.music);
        assertFalse(sounds.isChecked());
        assertTrue(music.isChecked());

        app.click(sounds);
        assertTrue(prefs().getBoolean("enableSounds", false));
        // Clears the services started at launch, so the next check sees only what the toggle
        // starts.
        shadowOf(application).clearStartedServices();
        app.click(music);
        assertFalse(prefs().getBoolean("enableMusicTheme", true));
        assertEquals(SERVICE, shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(application).getNextStartedService());
        app.click(music);
        assertTrue(prefs().getBoolean("enableMusicTheme", false));
        // Turning music back on saves true and starts the service with theme2 again.
        assertEquals(R.raw.theme2, shadowOf(application).getNextStartedService().getIntExtra("MUSIC", 0));
    }

    @Test
    public void theMainScreenStopsTheMusicOnPauseAndStartsItOnlyWhenOn() {
        prefs().edit().putBoolean("enableMusicTheme", false).commit();
        org.robolectric.android.controller.ActivityController<com.tallania.onoff.ui.MainActivity_> main =
                Robolectric.buildActivity(com.tallania.onoff.ui.MainActivity_.class).setup();
        Application application = main.get().getApplication();
        // With music off in preferences, setup starts no service.
        assertNull(shadowOf(application).getNextStartedService());
        main.pause();
        // Pausing stops the service even though it was never started.
        assertEquals(SERVICE, shadowOf(application).getNextStoppedService().getComponent().getClassName());
    }

    private static List<MediaPlayer> playersOf(Intent intent, boolean destroy) {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Each MediaPlayer the service creates is collected here, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ServiceController<BackgroundSoundService_> service =
                Robolectric.buildService(BackgroundSoundService_.class, intent).create().startCommand(0, 1);
        if (destroy) service.destroy();
        return players;
    }

    @Test
    public void theMusicServicePlaysTheGivenThemeLoopingUntilDestroyed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundSoundService_.class).putExtra("MUSIC", R.raw.theme2);
        MediaPlayer player = playersOf(intent, false).get(0);
        assertEquals(R.raw.theme2, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The theme plays at 0.30 volume on the left channel; the right is not checked.
        assertEquals(0.30f, shadowOf(player).getLeftVolume(), 0.01f);

        player = playersOf(intent, true).get(0);
        // Destroying the service leaves its player in END, the state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Started again while playing: the first player is freed, so one track plays.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        Robolectric.buildService(BackgroundSoundService_.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        // Without a MUSIC extra, or with a null intent, no player is created at any point, destroy
        // included.
        assertTrue(playersOf(new Intent(RuntimeEnvironment.getApplication(), BackgroundSoundService_.class), true).isEmpty());
        assertTrue(playersOf(null, true).isEmpty());
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        // Expects the exact digest for the input "test", as 32 lowercase hex digits with the
        // leading zero kept.
        assertEquals("098f6bcd4621d373cade4e832627b4f6", Utils.md5("test"));
    }

    @Test
    public void readFromfileJoinsTheLinesOrGivesEmptyWhenMissing() {
        String json = AssetsUtils.readFromfile(RuntimeEnvironment.getApplication(), "json/fases.json");
        // Lines are joined with no separator, so the opening brace runs straight into the next
        // line's two-space indent, and that line into the following one's four spaces.
        assertTrue(json.startsWith("{  \"stages\": [    {\"stage\": 0,"));
        assertFalse(json.contains("\n"));
        // A missing asset gives an empty string rather than an exception.
        assertEquals("", AssetsUtils.readFromfile(RuntimeEnvironment.getApplication(), "json/missing.json"));
    }

    @Test
    public void countDownShowsMinutesAndSecondsAndCallsTheFinish() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TextView text = new TextView(context);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(65);
        boolean[] finished = {false};
        // 65000 ms in all with 1000 ms ticks; the bar's max of 65 matches the seconds, since
        // progress follows whole seconds left.
        CustomCountDownTimer timer = new CustomCountDownTimer(context, text, bar, 65000, 1000);
        timer.setOnFinishTime(() -> finished[0] = true);

        timer.onTick(65000);
        // 65000 ms is 65 s, shown as 1 minute and 5 seconds, with the bar at 65.
        assertEquals("01:05", text.getText().toString());
        assertEquals(65, bar.getProgress());
        timer.onTick(9400);
        // 9400 ms rounds down to 9 whole seconds for both the text and the bar.
        assertEquals("00:09", text.getText().toString());
        assertEquals(9, bar.getProgress());
        // The last tick comes just under a second, as on a device.
        timer.onTick(999);
        // After the 999 ms tick, which is 0 whole seconds, and onFinish, the text and bar read
        // zero and the callback has run.
        timer.onFinish();
        assertEquals("00:00", text.getText().toString());
        assertEquals(0, bar.getProgress());
        assertTrue(finished[0]);
    }

    private static List<Integer> lamps(int lives, boolean earned) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ImageView[] views = {new ImageView(context), new ImageView(context), new ImageView(context)};
        Utils.initNumberLifes(context, lives, views[0], views[1], views[2], earned);
        List<Integer> shown = new ArrayList<>();
        for (ImageView view : views) {
            // A lamp with no drawable is recorded as 0.
            shown.add(view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        return shown;
    }

    @Test
    public void livesLampsForLostAndEarnedLives() {
        int atual = R.drawable.ic_lampada_vida_atual;
        int extra = R.drawable.ic_lampada_vida_extra;
        int broken = R.drawable.ic_lampada_vida_quebrada;
        int blink = R.drawable.anim_heart;
        // Three lives show one current lamp and two extras whether or not a life was earned.
        assertEquals(Arrays.asList(atual, extra, extra), lamps(3, false));
        // Without earned, the lamp of the life just lost blinks: with 2 lives the first blinks,
        // with 1 the second, with 0 the third, and lamps lost earlier show broken.
        assertEquals(Arrays.asList(blink, atual, extra), lamps(2, false));
        assertEquals(Arrays.asList(broken, blink, atual), lamps(1, false));
        assertEquals(Arrays.asList(broken, broken, blink), lamps(0, false));
        assertEquals(Arrays.asList(atual, extra, extra), lamps(3, true));
        // With earned, that same slot shows broken instead of blinking, e.g. 2 lives gives broken,
        // current, extra.
        assertEquals(Arrays.asList(broken, atual, extra), lamps(2, true));
        assertEquals(Arrays.asList(broken, broken, atual), lamps(1, true));
        // Zero lives with earned leaves all three lamps without a drawable.
        assertEquals(Arrays.asList(0, 0, 0), lamps(0, true));
    }

    @Test
    public void updateStageOpensUpToTheGivenProgressPlusOne() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        List<Stage> stages = new ArrayList<>();
        for (int i = 0; i < 4; i++) stages.add(new Stage());
        // Four default stages with initial progress 0.
        StagesAdapter adapter = new StagesAdapter(context, stages, 0);
        adapter.updateStage(1);
        FrameLayout parent = new FrameLayout(context);
        for (int position = 0; position < 4; position++) {
            StagesAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, position);
            View locked = holder.itemView.findViewById(R.id.locked);
            // updateStage(1) unlocks positions 0 to 2, progress plus one, hiding their locked
            // mark; position 3 stays locked.
            assertEquals(position <= 2 ? View.GONE : View.VISIBLE, locked.getVisibility());
        }
    }
}

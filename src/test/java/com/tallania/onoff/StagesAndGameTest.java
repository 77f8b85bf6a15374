/*
 * These Robolectric tests drive the app through AppDriver, from the menu to the stages grid and
 * into a game. They check how stage progress and lives decide which stages are open, which dialogs
 * appear, and what ends up in shared preferences. Each test builds an AppDriver with a progress
 * value and a life count, starts it, then clicks, flips switches and advances the clock with idle
 * to reach timed dialogs and the stage timer. Results are read back through preference keys,
 * dialog() and dialogText, screen(), and the sound ids the driver records.
 */
package com.tallania.onoff;

import static com.tallania.onoff.AppDriver.dialog;
import static com.tallania.onoff.AppDriver.dialogText;
import static com.tallania.onoff.AppDriver.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.tallania.onoff.ui.GameFragment;
import com.tallania.onoff.ui.StagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StagesAndGameTest {

    /**
     * Reads the solid fill of the cell's GradientDrawable background; a cell with any other
     * background type throws ClassCastException here.
     */
    private static int color(View cell) {
        return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Resolves a color resource against the Robolectric application so it can be compared with the
     * value color(View) returns.
     */
    private static int color(int id) {
        return ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void stagesScreenOpensUpToProgressPlusOne() {
        // Progress 1 opens positions 0 to 2, which is progress plus one, so cells 3 to 5 show the
        // lock.
        AppDriver app = new AppDriver(1, null).start();
        app.click(R.id.bt_stages);

        assertTrue(app.screen() instanceof StagesFragment);
        RecyclerView grid = app.view(R.id.stagesRecyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // coming_soon stays hidden while some stage is still unfinished.
        assertEquals(View.GONE, app.view(R.id.coming_soon).getVisibility());
        for (int position = 0; position < 6; position++) {
            View cell = app.stageCell(position);
            assertEquals(String.valueOf(position + 1), ((android.widget.Button) cell.findViewById(R.id.bt_stage)).getText().toString());
            assertEquals(position <= 2 ? View.GONE : View.VISIBLE, cell.findViewById(R.id.locked).getVisibility());
        }
        // Position 1 is an earlier stage, position 2 is the current one (progress plus one) and
        // position 3 is locked, and each gets its own background color.
        assertEquals(color(R.color.item_stages_bg), color(app.stageCell(1)));
        assertEquals(color(R.color.item_stages_actual), color(app.stageCell(2)));
        assertEquals(color(R.color.item_stages_disable), color(app.stageCell(3)));

        // A locked stage takes no tap, even in a cell that showed an open stage before.
        app.click(app.stageCell(3));
        // Binding position 0 and then position 3 on one holder copies what recycling does, so the
        // tap below checks a holder that was bound open before.
        RecyclerView.ViewHolder reused = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(reused, 0);
        grid.getAdapter().bindViewHolder(reused, 3);
        app.click(reused.itemView);
        assertTrue(app.screen() instanceof StagesFragment);
    }

    @Test
    public void everyStageDoneShowsComingSoonAndTheLastStageWarns() {
        // With progress 5 every one of the six stages is done, so coming_soon shows, and position
        // 5 is the last stage.
        AppDriver app = new AppDriver(5, null).start();
        app.click(R.id.bt_stages);
        assertEquals(View.VISIBLE, app.view(R.id.coming_soon).getVisibility());

        app.click(app.stageCell(5));
        assertTrue(app.screen() instanceof GameFragment);
        assertTrue(dialog().isShowing());
        assertTrue(dialogText(R.id.text_info).startsWith("Aten"));
        // The warning dialog closes by itself within 11 seconds of clock time, with no tap.
        app.idle(11000);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void winningAStageMovesProgressOnAndReturnsToStages() {
        AppDriver app = new AppDriver(null, 2).start();
        app.openStage(0);

        // Progress below 1: the countdown dialog comes first, and the game starts when it closes.
        assertTrue(dialog().isShowing());
        // Shows 00:10, or 00:09 if a tick has already passed.
        assertTrue(dialogText(R.id.count_down_timer).matches("00:(10|09)"));
        app.idle(10500);
        assertFalse(dialog().isShowing());
        // After the dialog closes, 3 more seconds of a 10-second timer leave 7, or 6 if the extra
        // tick fell in, and the label shows the same value zero-padded.
        app.idle(3000);
        ProgressBar bar = app.view(R.id.progressBar);
        assertEquals(10, bar.getMax());
        assertTrue(bar.getProgress() == 6 || bar.getProgress() == 7);
        assertEquals(String.format("00:%02d", bar.getProgress()), app.text(R.id.countDownTimer));
        RecyclerView switches = app.view(R.id.recyclerSwitch);
        // A span size of 3 means the first switch fills the whole row of three columns.
        assertEquals(3, ((GridLayoutManager) switches.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        app.flip(0);
        assertEquals(app.activity.getString(R.string.complete_stage), app.text(R.id.text));
        // Winning stage index 0 stores progress 0. Lives read back at the default 3 because none
        // were set.
        assertEquals(0, prefs().getInt("stageProgress", -1));
        assertEquals(3, prefs().getInt("numberLifes", 3));

        // About 2.5 seconds after a win the app returns to the grid, and progress 0 now opens
        // position 1 but not position 2.
        app.idle(2500);
        assertTrue(app.screen() instanceof StagesFragment);
        assertEquals(View.GONE, app.stageCell(1).findViewById(R.id.locked).getVisibility());
        assertEquals(View.VISIBLE, app.stageCell(2).findViewById(R.id.locked).getVisibility());
        // The time has stopped: no fail dialog comes later.
        app.idle(20000);
        assertTrue(app.screen() instanceof StagesFragment);
    }

    @Test
    public void switchesMustBeFlippedAwayInTheStagesOrder() {
        // Stage 3 starts as [off, on, off] and takes the order 2, 0, 1.
        AppDriver app = new AppDriver(1, 3).start();
        app.openStage(2);
        assertTrue(app.screen() instanceof GameFragment);

        // After switch 2, the next must be switch 0: flipping switch 1 instead leaves the row in
        // its start state, with 2 off and 1 on.
        app.flip(2, 1);
        assertFalse(app.switchAt(2).isChecked());
        assertTrue(app.switchAt(1).isChecked());

        app.flip(2, 2);
        assertFalse(app.switchAt(2).isChecked());

        app.flip(2, 0);
        assertTrue(app.switchAt(2).isChecked());
        // No stage is complete yet, so progress stays 1 until the last switch goes.
        assertEquals(1, prefs().getInt("stageProgress", -1));
        app.flip(1);
        assertEquals(app.activity.getString(R.string.complete_stage), app.text(R.id.text));
        // Winning stage index 2 moves progress from 1 to 2.
        assertEquals(2, prefs().getInt("stageProgress", -1));
        // Lives stay at 3.
        assertEquals(3, prefs().getInt("numberLifes", 3));
    }

    @Test
    public void replayingAnEarlierStageKeepsProgressAndLives() {
        // Progress 3 is above stage index 1, so the win leaves both progress and the single life
        // unchanged.
        AppDriver app = new AppDriver(3, 1).start();
        app.openStage(1);
        app.flip(1, 0);
        assertEquals(app.activity.getString(R.string.complete_stage), app.text(R.id.text));
        assertEquals(3, prefs().getInt("stageProgress", -1));
        assertEquals(1, prefs().getInt("numberLifes", 3));
    }

    @Test
    public void timeRunningOutCostsALifeAndTryAgainRestarts() {
        AppDriver app = new AppDriver(1, 2).start();
        app.openStage(1);
        // 16 seconds is past the stage timer, so the timer ends at 00:00, one of the two lives is
        // spent, and request_life stays hidden while a life remains.
        app.idle(16000);

        assertEquals(1, prefs().getInt("numberLifes", 3));
        assertTrue(dialog().isShowing());
        assertEquals(app.activity.getString(R.string.you_fail), dialogText(R.id.title_fail));
        assertEquals(View.GONE, dialog().findViewById(R.id.request_life).getVisibility());
        assertEquals("00:00", app.text(R.id.countDownTimer));

        // The switch is flipped before the retry so the restart can be seen to clear it, and the
        // timer starts again from 00:1x.
        app.flip(1);
        dialog().findViewById(R.id.try_again).performClick();
        app.idle(100);
        assertFalse(dialog().isShowing());
        assertTrue(app.text(R.id.countDownTimer).startsWith("00:1"));
        assertFalse(app.switchAt(1).isChecked());
    }

    @Test
    public void withNoLivesLeftRequestLifeGrantsOneAndRestarts() {
        AppDriver app = new AppDriver(1, 1).start();
        app.openStage(1);
        // Losing the only life leaves 0, so the dialog offers request_life in place of try_again.
        app.idle(16000);

        assertEquals(0, prefs().getInt("numberLifes", 3));
        assertEquals(app.activity.getString(R.string.you_dont_have_lifes), dialogText(R.id.title_fail));
        assertEquals(View.GONE, dialog().findViewById(R.id.try_again).getVisibility());

        dialog().findViewById(R.id.request_life).performClick();
        app.idle(100);
        assertEquals(1, prefs().getInt("numberLifes", 3));
        assertFalse(dialog().isShowing());
        assertTrue(app.text(R.id.countDownTimer).startsWith("00:1"));
    }

    @Test
    public void openingAStageWithNoLivesGoesStraightToTheDialogAndBackLeaves() {
        // Starting with 0 lives, opening a stage shows the no-lives dialog at once.
        AppDriver app = new AppDriver(1, 0).start();
        app.openStage(1);

        assertTrue(dialog().isShowing());
        assertEquals(app.activity.getString(R.string.you_dont_have_lifes), dialogText(R.id.title_fail));
        // Lives never go below 0.
        assertEquals(0, prefs().getInt("numberLifes", 3));

        // Back is sent as a down and up pair, as a real key press would be, and it leaves the game
        // for the grid.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.idle(100);
        assertTrue(app.screen() instanceof StagesFragment);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void aRewardGrantsALifeAndRestartsTheStage() {
        AppDriver app = new AppDriver(1, 0).start();
        app.openStage(1);
        // The no-lives dialog is dismissed first, then the reward callbacks are called directly in
        // the order reward, then close.
        dialog().dismiss();

        ((GameFragment) app.screen()).onRewarded(null);
        ((GameFragment) app.screen()).onRewardedVideoAdClosed();
        app.idle(100);
        assertEquals(1, prefs().getInt("numberLifes", 3));
        assertFalse(dialog().isShowing());
        assertTrue(app.text(R.id.countDownTimer).startsWith("00:1"));
    }

    @Test
    public void theMuteToggleStoresBothSettingsAndDrivesTheMusic() {
        AppDriver app = new AppDriver(1, 3).start();
        app.openStage(1);
        android.app.Application application = app.activity.getApplication();
        // Clearing the services already started lets getNextStartedService below return only the
        // one that unmuting starts.
        shadowOf(application).clearStartedServices();

        // One mute tap turns off both sound settings and stops the music service, which is checked
        // by its full class name.
        app.click(R.id.bt_mute);
        assertFalse(prefs().getBoolean("enableSounds", true));
        assertFalse(prefs().getBoolean("enableMusicTheme", true));
        assertEquals("com.tallania.onoff.services.BackgroundSoundService_",
                shadowOf(application).getNextStoppedService().getComponent().getClassName());

        // A second tap turns both settings back on and starts the service with theme2 as its MUSIC
        // extra.
        app.click(R.id.bt_mute);
        assertTrue(prefs().getBoolean("enableSounds", false));
        assertTrue(prefs().getBoolean("enableMusicTheme", false));
        assertEquals(R.raw.theme2, shadowOf(application).getNextStartedService().getIntExtra("MUSIC", 0));
    }

    @Test
    public void gameSoundsPlayOnFlipWinAndLoss() {
        AppDriver app = new AppDriver(1, 3).start();
        app.openStage(1);
        app.flip(1);
        // The last sound started after a flip is switch_on.
        assertEquals(R.raw.switch_on, (int) app.startedSounds.get(app.startedSounds.size() - 1));
        app.flip(0);
        app.idle(100);
        assertTrue(app.startedSounds.contains(R.raw.stage_complete));

        // After the return to the grid, the next stage is opened and left for 21 seconds so its
        // timer runs out and stage_fail plays.
        app.idle(2500);
        app.click(app.stageCell(2));
        app.idle(21000);
        assertTrue(app.startedSounds.contains(R.raw.stage_fail));
    }

    @Test
    public void noGameSoundsWhenSoundsAreOff() {
        // The setting is written before the driver starts, so the app reads it as off from the
        // start.
        prefs().edit().putBoolean("enableSounds", false).commit();
        AppDriver app = new AppDriver(1, 3).start();
        app.openStage(1);
        app.flip(1, 0);
        app.idle(2600);
        app.click(app.stageCell(2));
        app.idle(21000);
        // The fail dialog is showing, so the stage really failed even though none of the three
        // sounds was started.
        assertTrue(dialog().isShowing());
        assertFalse(app.startedSounds.contains(R.raw.switch_on));
        assertFalse(app.startedSounds.contains(R.raw.stage_complete));
        assertFalse(app.startedSounds.contains(R.raw.stage_fail));
    }
}

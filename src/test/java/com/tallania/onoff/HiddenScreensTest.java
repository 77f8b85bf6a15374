/*
 * Tests the screens reached by winning stage 5 from a fresh start: winning stage 4 starts no
 * activity, winning stage 5 starts NamoroActivity, its question mark opens PerguntaActivity, and
 * that screen's eye, answers and share button behave as asserted. winLastStage and openPergunta
 * feed the Intent each step starts into a Robolectric-built activity, so every test that needs
 * PerguntaActivity plays the whole path from MainActivity_. The sharing tests grant or withhold
 * WRITE_EXTERNAL_STORAGE and inspect the external storage folder and the media scanner's saved
 * paths.
 */
package com.tallania.onoff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.tallania.onoff.ui.StagesFragment;
import com.tallania.onoff.ui.iza.NamoroActivity;
import com.tallania.onoff.ui.iza.PerguntaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HiddenScreensTest {

    /** Wins the last stage from the app's start and returns what it started. */
    private static Intent winLastStage() {
        // Progress 5 is seeded so stage 5 can be tapped in the grid.
        AppDriver app = new AppDriver(5, 3).start();
        app.openStage(5);
        // The six switches are flipped in this order, each followed by the 300 ms wait in flip;
        // the further 2500 ms lets the screen go back to the stage grid.
        app.flip(5, 1, 3, 0, 4, 2);
        app.idle(2500);
        assertTrue(app.screen() instanceof StagesFragment);
        // The first activity started after the win, or null if none was started.
        return shadowOf(app.activity).getNextStartedActivity();
    }

    private static PerguntaActivity openPergunta() {
        NamoroActivity namoro = Robolectric.buildActivity(NamoroActivity.class, winLastStage()).setup().get();
        namoro.findViewById(R.id.interrogacao).performClick();
        Intent pergunta = shadowOf(namoro).getNextStartedActivity();
        return Robolectric.buildActivity(PerguntaActivity.class, pergunta).setup().get();
    }

    @Test
    public void winningOnlyTheLastStageOpensNamoro() {
        AppDriver app = new AppDriver(4, 3).start();
        app.openStage(4);
        app.flip(4, 2, 5, 0, 3, 1);
        app.idle(2500);
        assertTrue(app.screen() instanceof StagesFragment);
        // Stage 4 won the same way starts no activity, which sets the last stage apart.
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        assertEquals(NamoroActivity.class.getName(), winLastStage().getComponent().getClassName());
    }

    @Test
    public void namoroQuestionMarkOpensPergunta() {
        NamoroActivity namoro = Robolectric.buildActivity(NamoroActivity.class, winLastStage()).setup().get();
        namoro.findViewById(R.id.interrogacao).performClick();
        Intent intent = shadowOf(namoro).getNextStartedActivity();
        assertEquals(PerguntaActivity.class.getName(), intent.getComponent().getClassName());
        // Only this bit is masked, so other flags may be set on the Intent as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static int shownRes(Activity activity) {
        // Reads which drawable resource the R.id.jo image was built from, so answers can be
        // compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(R.id.jo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theEyeRevealsTheAnswersAndEachAnswerSetsItsFace() {
        PerguntaActivity pergunta = openPergunta();
        View answers = pergunta.findViewById(R.id.viewParent);
        assertEquals(View.GONE, answers.getVisibility());
        pergunta.findViewById(R.id.eye).performClick();
        assertEquals(View.VISIBLE, answers.getVisibility());
        assertEquals(View.GONE, pergunta.findViewById(R.id.eye).getVisibility());

        int[][] answerAndFace = {{R.id.sim, R.drawable.eu_feliz}, {R.id.nao, R.drawable.eu_bravo}, {R.id.ok, R.drawable.eu_normal}};
        for (int[] pair : answerAndFace) {
            pergunta.findViewById(pair[0]).performClick();
            assertEquals(pair[1], shownRes(pergunta));
            for (int id : new int[]{R.id.ok, R.id.sim, R.id.nao}) {
                // Only the answer just clicked has a background; the other two have none.
                assertEquals(id == pair[0], pergunta.findViewById(id).getBackground() != null);
            }
        }
    }

    @Test
    public void sharingWithoutPermissionAsksAndSavesNothing() {
        PerguntaActivity pergunta = openPergunta();
        pergunta.findViewById(R.id.print).performClick();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(pergunta).getLastRequestedPermission().requestedPermissions[0]);
        // No path was handed to the media scanner and the storage folder is absent or empty, so
        // the click saved nothing without permission.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        String[] files = Environment.getExternalStorageDirectory().list();
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void sharingSavesTheScreenAndOpensAChooser() throws Exception {
        PerguntaActivity pergunta = openPergunta();
        shadowOf(pergunta.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pergunta.findViewById(R.id.print).performClick();

        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        File file = new File(saved);
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        // Only the on_off_ prefix and .png suffix are fixed; the middle can be any text.
        assertTrue(file.getName().matches("on_off_.+\\.png"));
        assertTrue(file.length() > 0);

        Intent chooser = shadowOf(pergunta).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // EXTRA_TEXT carries the file name without its .png suffix, e.g. on_off_X.png gives
        // on_off_X.
        assertEquals(file.getName(), send.getStringExtra(Intent.EXTRA_TEXT) + ".png");
        // The receiving app reads the saved picture through the link.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        InputStream shared = pergunta.getContentResolver().openInputStream(stream);
        // Compared byte for byte with the file on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), shared.readAllBytes());
    }

    @Test
    public void aFailedSaveShowsTheErrorToast() {
        PerguntaActivity pergunta = openPergunta();
        shadowOf(pergunta.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        // Removing the folder makes the save fail; the checks below show it is not recreated, an
        // error toast appears and no chooser starts.
        storage.delete();

        pergunta.findViewById(R.id.print).performClick();
        assertFalse(storage.exists());
        assertEquals(pergunta.getString(R.string.error_save_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pergunta).getNextStartedActivity());
    }
}

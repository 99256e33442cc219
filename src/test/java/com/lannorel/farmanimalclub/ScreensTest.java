/*
 * Robolectric tests that drive the app's screens by clicking their buttons and check the intents
 * and result extras the screens pass to each other. A screen started for a result is captured from
 * the starting activity's shadow, built from that captured intent with open, clicked, and its
 * result code and intent are then handed back through receiveResult. The order of clicks, results
 * and lifecycle calls within each test matters, because the later assertions depend on state the
 * earlier steps left behind.
 */
package com.lannorel.farmanimalclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The menu, the level chooser, the end-of-round, options and reset screens, driven by buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * performClick returns true only when a click listener ran, so a button with no listener fails
     * the test instead of passing silently.
     */
    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /**
     * setup runs the activity through create, start and resume with the given intent, so the
     * screen reads its extras as if that intent had started it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's start: the manifest's launcher activity, then a level chosen for one Play. */
    @Test
    public void launcherMenuHandsAChosenLevelToOnePlay() {
        // The launch intent is resolved from the manifest's launcher entry; if there were none, it
        // would be null and the next line would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannorel.farmanimalclub");
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        MenuActivity menu = open(MenuActivity.class, launch);
        ShadowActivity shadow = shadowOf(menu);

        click(menu, R.id.b_levels);
        // This takes the start that the menu recorded, so the request code checked here is the one
        // the menu sent with it.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(9347643, chooser.requestCode);
        LevelsActivity levels = open(LevelsActivity.class, chooser.intent);
        // Buttons are numbered from one but levels from zero (level 20 gives 19 below), so this
        // choice is expected to come back as level 4.
        click(levels, R.id.b_level_5);
        assertTrue(levels.isFinishing());
        shadow.receiveResult(chooser.intent, shadowOf(levels).getResultCode(), shadowOf(levels).getResultIntent());

        // A cancelled chooser keeps the earlier choice.
        click(menu, R.id.b_levels);
        LevelsActivity back = open(LevelsActivity.class, shadow.getNextStartedActivityForResult().intent);
        click(back, R.id.b_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        // A cancelled result with no data must leave the level chosen earlier, which the Play
        // intent below checks as 4.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);

        click(menu, R.id.b_play);
        Intent play = shadow.getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(4, play.getIntExtra("mLevel", -1));
        // The second Play carries no level, so a chosen level is used by one Play only.
        click(menu, R.id.b_play);
        assertFalse(shadow.getNextStartedActivity().hasExtra("mLevel"));

        click(menu, R.id.b_website);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Only the scheme prefix is checked, not the full address.
        assertTrue(web.getData().toString().startsWith("http"));
    }

    @Test
    public void levelButtonsReturnZeroBasedLevels() {
        LevelsActivity levels = Robolectric.setupActivity(LevelsActivity.class);
        click(levels, R.id.b_level_20);
        assertEquals(Activity.RESULT_OK, shadowOf(levels).getResultCode());
        assertEquals(19, shadowOf(levels).getResultIntent().getIntExtra("mLevel", -1));
    }

    @Test
    public void endOfRoundReportsTheChoice() {
        // The two arrays are parallel, so buttons[i] must set the flag flags[i].
        int[] buttons = {R.id.b_replay, R.id.b_next, R.id.b_mainmenu};
        String[] flags = {"mReplay", "mNext", "mMainMenu"};
        for (int i = 0; i < 3; i++) {
            // Each button finishes its screen, so every pass builds a fresh one.
            NextActivity next = Robolectric.setupActivity(NextActivity.class);
            click(next, buttons[i]);
            assertTrue(next.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
            assertTrue(shadowOf(next).getResultIntent().getBooleanExtra(flags[i], false));
        }
        NextActivity next = Robolectric.setupActivity(NextActivity.class);
        // Both the press and the release of Back are sent; the screen must finish and report a
        // replay.
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(next.isFinishing());
        assertTrue(shadowOf(next).getResultIntent().getBooleanExtra("mReplay", false));
    }

    @Test
    public void optionsToggleAndReportSettings() {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        assertEquals(View.VISIBLE, options.findViewById(R.id.b_musicon).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.b_musicoff).getVisibility());

        // Each click hides the clicked button and shows its opposite. Music starts on, so it ends
        // off, and sound ends on after being turned off and on again.
        click(options, R.id.b_musicon);
        click(options, R.id.b_soundon);
        click(options, R.id.b_soundoff);
        assertEquals(View.VISIBLE, options.findViewById(R.id.b_musicoff).getVisibility());
        assertEquals(View.INVISIBLE, options.findViewById(R.id.b_musicon).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.b_soundon).getVisibility());
        click(options, R.id.b_resume);
        assertTrue(options.isFinishing());
        Intent result = shadowOf(options).getResultIntent();
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(result.getBooleanExtra("mMusic", true));
        assertTrue(result.getBooleanExtra("mSound", false));

        // Launched with both off, the Off buttons show and the state is echoed back.
        Intent off = new Intent().putExtra("mMusic", false).putExtra("mSound", false);
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class, off).setup();
        OptionsActivity quiet = controller.get();
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.b_soundoff).getVisibility());
        assertEquals(View.INVISIBLE, quiet.findViewById(R.id.b_soundon).getVisibility());
        // Music turned on here stays on after a visit to the reset screen.
        click(quiet, R.id.b_musicoff);
        click(quiet, R.id.b_resetdata);
        // This stands in for returning from the reset screen; the music must stay as set here and
        // not be read again from the launch intent.
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.b_musicon).getVisibility());
        click(quiet, R.id.b_mainmenu);
        result = shadowOf(quiet).getResultIntent();
        assertTrue(result.getBooleanExtra("mMainMenu", false));
        assertFalse(result.getBooleanExtra("mSound", true));
        assertTrue(result.getBooleanExtra("mMusic", false));
    }

    @Test
    public void resetDataIsConfirmedThroughOptions() {
        OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
        click(options, R.id.b_resetdata);
        // Reset data does not close the options screen; it starts a confirmation screen for a
        // result instead.
        assertFalse(options.isFinishing());
        ShadowActivity.IntentForResult confirm = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(40830095, confirm.requestCode);

        ResetDataActivity no = open(ResetDataActivity.class, confirm.intent);
        click(no, R.id.b_no);
        assertTrue(no.isFinishing());
        assertFalse(shadowOf(no).getResultIntent().getBooleanExtra("mResetData", true));
        shadowOf(options).receiveResult(confirm.intent, shadowOf(no).getResultCode(), shadowOf(no).getResultIntent());
        // Answering No must leave the options screen with no result at all.
        assertNull(shadowOf(options).getResultIntent());

        // The same captured intent builds a second confirmation screen, so both answers are tested
        // against one request.
        ResetDataActivity yes = open(ResetDataActivity.class, confirm.intent);
        click(yes, R.id.b_yes);
        assertTrue(yes.isFinishing());
        shadowOf(options).receiveResult(confirm.intent, shadowOf(yes).getResultCode(), shadowOf(yes).getResultIntent());
        // Answering Yes must set the options screen's own result, carrying the reset flag onward.
        assertTrue(shadowOf(options).getResultIntent().getBooleanExtra("mResetData", false));
    }
}

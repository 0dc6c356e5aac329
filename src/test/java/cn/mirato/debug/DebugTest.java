/*
 * Drives the launcher's debug dialog under Robolectric, using the real launcher that
 * AndroidLauncherTest.launch() starts. Each test begins with an emptied log file and eight lines
 * logged from tags A, B and System.out at every level. It then opens the dialog with the menu key
 * and checks the dialog's boxes, log view and buttons. A background reader fills the log view, so
 * assertions on it poll through await(), idling the main looper between sleeps so that posted
 * updates reach the view.
 */
package cn.mirato.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import cn.mirato.utils.BaseScreen;

import com.elrotro.androidGdx.AndroidLauncher;
import com.elrotro.androidGdx.AndroidLauncherTest;
import com.elrotro.androidGdx.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug dialog over the launcher. What the test and the app log goes, through Robolectric's log,
 * to the file that stubs/logcat serves (the pom names it in both).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DebugTest {
    /**
     * Falls back to /tmp/logcat.log when LOGCAT_FILE is not set.
     */
    private static final Path LOG = Path.of(System.getenv().getOrDefault("LOGCAT_FILE", "/tmp/logcat.log"));
    private AndroidLauncher launcher;
    private Dialog dialog;

    @Before
    public void start() throws Exception {
        // Emptied first so that lines from earlier tests cannot satisfy this test's await calls.
        Files.writeString(LOG, "");
        // The <b> lets the log-view test check that text is shown literally, not parsed as markup.
        Log.v("A", "test V <b>");
        Log.d("A", "test D");
        Log.i("B", "test I");
        Log.i("System.out", "out I");
        Log.w("System.out", "out W");
        Log.w("B", "test W");
        Log.e("A", "test E");
        Log.wtf("A", "test F");
        launcher = AndroidLauncherTest.launch();
    }

    private void open() {
        // True only when onKeyDown consumed the menu key, which requires Debug.get() to be
        // non-null.
        assertTrue(launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Runs the UI thread's work until the reader thread has shown text in the log view. */
    private Spanned await(String text) throws Exception {
        TextView tv = dialog.findViewById(R.id.tv_log);
        // Up to 200 rounds of 25 ms, about five seconds, before the assertion below reports the
        // missing text.
        for (int i = 0; i < 200 && !tv.getText().toString().contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tv.getText() + " shows " + text, tv.getText().toString().contains(text));
        return (Spanned) tv.getText();
    }

    private static int colour(Spanned log, String text) {
        int at = log.toString().indexOf(text);
        // Takes the first colour span over the text's first character; if none covers it, the [0]
        // throws.
        return log.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void menuKeyOpensTheDialogOnTheScreensStates() {
        // Paused before opening, so the pause box must show the screen's state when the dialog is
        // opened.
        BaseScreen.getScreen().setPaused(true);
        open();
        assertTrue(dialog.isShowing());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_pause)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_debug)).isChecked());
        // show() on a dialog that is already showing returns false.
        assertFalse(Debug.get().show());
    }

    @Test
    public void aDialogThatCannotBeBuiltLeavesNoDebugForTheMenuKey() {
        // A spy whose getResources throws makes Debug.init fail to build the dialog. That failure
        // must leave Debug.get() null and the menu key unconsumed.
        AndroidLauncher unbuilt = Mockito.spy(launcher);
        Mockito.doThrow(new Resources.NotFoundException("no array")).when(unbuilt).getResources();
        Debug.init(unbuilt);
        assertNull(Debug.get());
        assertFalse(launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void boxesPauseTheScreenAndDrawDebugLinesOnTheGamesThread() {
        open();
        dialog.findViewById(R.id.cb_pause).performClick();
        assertTrue(BaseScreen.getScreen().isPaused());
        dialog.findViewById(R.id.cb_debug).performClick();
        // The click does not change the stage at once; the change is queued for the game thread.
        assertFalse(BaseScreen.getScreen().currentStage().isDebugAll());
        launcher.getRunnables().forEach(Runnable::run); // what the render thread does next frame
        assertTrue(BaseScreen.getScreen().currentStage().isDebugAll());
    }

    @Test
    public void showLogButtonTellsAndSwitchesTheReader() throws Exception {
        open();
        Button show = dialog.findViewById(R.id.btn_showLog);
        await("test F"); // the spinner's first choice, verbose, has started a reader
        // While a reader runs, the button offers to hide the log; each click toggles both the
        // reader and the label.
        assertEquals("隐藏日志", show.getText().toString());
        show.performClick();
        assertEquals("显示日志", show.getText().toString());
        await("threadStop"); // the line stopThread logs has woken the reader, which leaves
        Log.e("A", "late E");
        // Half a second gives the stopped reader a chance to show late E, which must not appear.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) dialog.findViewById(R.id.tv_log)).getText().toString().contains("late E"));
        show.performClick();
        assertEquals("隐藏日志", show.getText().toString());
        Spanned log = await("late E");
        assertTrue(log.toString().contains("test V <b>"));
        // After the restart each level still gets its own span colour, with assert-level lines in
        // white.
        assertEquals(0xff642100, colour(log, "test V"));
        assertEquals(0xff0000ff, colour(log, "test D"));
        assertEquals(0xff215e21, colour(log, "test I"));
        assertEquals(0xffff7f00, colour(log, "test W"));
        assertEquals(0xffff0000, colour(log, "test E"));
        assertEquals(0xffffffff, colour(log, "test F"));
    }

    @Test
    public void choosingALevelRestartsTheReaderAtIt() throws Exception {
        open();
        await("test F");
        Spinner level = dialog.findViewById(R.id.sp_level);
        // Restarting at warn shows warn and above from every tag, including lines logged before
        // the switch.
        level.setSelection(3); // warn
        shadowOf(Looper.getMainLooper()).idle();
        Log.d("A", "late D");
        Log.e("A", "late E");
        String log = await("late E").toString();
        assertTrue(log.contains("test W") && log.contains("test E") && log.contains("out W"));
        assertFalse(log.contains("test V") || log.contains("test D") || log.contains("test I") || log.contains("out I") || log.contains("late D"));
        level.setSelection(6); // syso: System.out alone, still at warn
        shadowOf(Looper.getMainLooper()).idle();
        Log.i("System.out", "late out I");
        Log.w("System.out", "late out W");
        log = await("late out W").toString();
        assertFalse(log.contains("out I") || log.contains("test"));
    }

    @Test
    public void clearButtonsEmptyTheViewAndTheLog() throws Exception {
        open();
        await("test F");
        dialog.findViewById(R.id.btn_clearScreen).performClick();
        // Clearing the screen empties only the view; clearing the log empties the file, which may
        // happen later, so the loop below polls its size.
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_log)).getText().toString());
        dialog.findViewById(R.id.btn_clearLog).performClick();
        for (int i = 0; i < 200 && Files.size(LOG) > 0; i++)
            Thread.sleep(25);
        assertEquals(0, Files.size(LOG));
    }
}

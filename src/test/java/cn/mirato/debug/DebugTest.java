package cn.mirato.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug dialog over the launcher, its log read through stubs/logcat from the stand-in's log file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class DebugTest {
    private static final Path LOG = Path.of(System.getenv().getOrDefault("LOGCAT_FILE", "/tmp/logcat.log"));
    private AndroidLauncher launcher;
    private Dialog dialog;

    @Before
    public void start() throws Exception {
        Files.writeString(LOG, "");
        for (String line : new String[] { "V/A", "D/A", "I/B", "I/System.out", "W/System.out", "W/B", "E/A", "F/A" })
            log(line, "text of " + line + " <b>");
        launcher = AndroidLauncherTest.launch();
    }

    private static void log(String levelTag, String text) throws Exception {
        Files.writeString(LOG, "12-16 19:20:01.123 " + levelTag + "( 1): " + text + "\n", StandardOpenOption.APPEND);
    }

    /** The line stopThread's Log.v puts in a device's log (Robolectric's Log does not reach the file). */
    private static void threadStopLogged() throws Exception {
        log("V/threadStop", "stop");
    }

    private void open() {
        assertTrue(launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Runs the UI thread's work until the reader thread has shown text in the log view. */
    private Spanned await(String text) throws Exception {
        TextView tv = dialog.findViewById(R.id.tv_log);
        for (int i = 0; i < 200 && !tv.getText().toString().contains(text); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tv.getText() + " shows " + text, tv.getText().toString().contains(text));
        return (Spanned) tv.getText();
    }

    private static int colour(Spanned log, String levelTag) {
        int at = log.toString().indexOf(levelTag);
        return log.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void menuKeyOpensTheDialogOnTheScreensStates() {
        BaseScreen.getScreen().setPaused(true);
        open();
        assertTrue(dialog.isShowing());
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_pause)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.cb_debug)).isChecked());
        assertFalse(Debug.get().show());
    }

    @Test
    public void boxesPauseTheScreenAndDrawDebugLinesOnTheGamesThread() {
        open();
        dialog.findViewById(R.id.cb_pause).performClick();
        assertTrue(BaseScreen.getScreen().isPaused());
        dialog.findViewById(R.id.cb_debug).performClick();
        assertFalse(BaseScreen.getScreen().currentStage().isDebugAll());
        launcher.getRunnables().forEach(Runnable::run); // what the render thread does next frame
        assertTrue(BaseScreen.getScreen().currentStage().isDebugAll());
    }

    @Test
    public void showLogShowsTheLinesInTheirLevelColours() throws Exception {
        open();
        await("F/A"); // the spinner's first choice, verbose, has started a reader
        Button show = dialog.findViewById(R.id.btn_showLog);
        show.performClick(); // so this press stops it
        threadStopLogged();
        show.performClick();
        assertEquals("隐藏日志", show.getText().toString());
        Spanned log = await("F/A");
        assertTrue(log.toString().contains("text of W/B <b>"));
        assertEquals(0xff642100, colour(log, "V/A"));
        assertEquals(0xff0000ff, colour(log, "D/A"));
        assertEquals(0xff215e21, colour(log, "I/B"));
        assertEquals(0xffff7f00, colour(log, "W/B"));
        assertEquals(0xffff0000, colour(log, "E/A"));
        assertEquals(0xffffffff, colour(log, "F/A"));
    }

    @Test
    public void choosingALevelRestartsTheReaderAtIt() throws Exception {
        open();
        await("F/A");
        Spinner level = dialog.findViewById(R.id.sp_level);
        level.setSelection(3); // warn
        shadowOf(Looper.getMainLooper()).idle();
        threadStopLogged(); // wakes the old reader, which leaves for the new one
        String log = await("F/A").toString();
        assertTrue(log.contains("W/B") && log.contains("E/A") && log.contains("W/System.out"));
        assertFalse(log.contains("V/A") || log.contains("D/A") || log.contains("I/"));
        level.setSelection(6); // syso: System.out alone, still at warn
        shadowOf(Looper.getMainLooper()).idle();
        threadStopLogged();
        log = await("W/System.out").toString();
        assertFalse(log.contains("I/System.out") || log.contains("/A") || log.contains("/B"));
    }

    @Test
    public void clearButtonsEmptyTheViewAndTheLog() throws Exception {
        open();
        await("F/A");
        dialog.findViewById(R.id.btn_clearScreen).performClick();
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_log)).getText().toString());
        dialog.findViewById(R.id.btn_clearLog).performClick();
        for (int i = 0; i < 200 && Files.size(LOG) > 0; i++)
            Thread.sleep(25);
        assertEquals(0, Files.size(LOG));
    }
}

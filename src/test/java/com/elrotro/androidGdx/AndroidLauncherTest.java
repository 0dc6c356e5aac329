/*
 * Checks that the Android launcher activity starts the game under Robolectric. The shadow makes
 * AndroidGraphics report GL 2.0 support so the activity can be set up. launch builds the activity,
 * installs a mocked GL20 whose shaders compile and link, and calls the listener's create() by
 * hand, since no GL surface runs it. The test then checks the screen, the current stage and the
 * debug dialog that create() leaves.
 */
package com.elrotro.androidGdx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import cn.mirato.debug.Debug;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainStage;

import java.nio.IntBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * instrumentedPackages lets Robolectric apply the shadow to the libGDX Android backend classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /**
     * The renderer's stand-in: Robolectric has no EGL, so GL 2.0 is taken as there.
     */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    /**
     * Starts the launcher, then runs the game's create() on a mocked GL20, as the GL surface would.
     */
    public static AndroidLauncher launch() {
        // setup() takes the activity through create, start and resume.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        GL20 gl = mock(GL20.class);
        doReturn(1).when(gl).glCreateShader(anyInt());
        doReturn(1).when(gl).glCreateProgram();
        // An empty extensions string means code that reads GL extensions finds none, instead of
        // the null a plain mock returns.
        doReturn("").when(gl).glGetString(GL20.GL_EXTENSIONS);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Installed before create(), so shader building uses this GL.
        Gdx.gl = Gdx.gl20 = gl;
        // The render loop never runs here, so only the state that create() leaves is checked.
        launcher.getApplicationListener().create();
        return launcher;
    }

    @Test
    public void startsTheGameAndTheDebugDialog() {
        launch();
        assertTrue(BaseScreen.getScreen() instanceof MainScreen);
        assertSame(MainStage.getInstance(), BaseScreen.getScreen().currentStage());
        assertTrue(MainStage.getInstance().getActors().size > 0);
        assertNotNull(Debug.get());
    }
}

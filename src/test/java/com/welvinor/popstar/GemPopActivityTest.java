/*
 * Drives GemPopActivity under Robolectric and reads what the UnityPlayer stub logs under the Unity
 * tag. It confirms that launch arguments, lifecycle calls, memory warnings, focus and input reach
 * the player. It also confirms that a launch flagged as brought to front finishes without creating
 * a player, and that the player's quit callback kills the process.
 */
package com.welvinor.popstar;

import static android.content.ComponentCallbacks2.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.p.sdk.PApplication;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GemPopActivityTest {

    private static List<String> playerLog() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherStartsTheGameWithItsArguments() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest declares, so this confirms
        // PApplication is that class.
        assertTrue(app instanceof PApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GemPopActivity.class.getName(), launch.getComponent().getClassName());
        GemPopActivity activity = Robolectric.buildActivity(GemPopActivity.class,
                launch.putExtra("unity", "-screen-fullscreen 1")).setup().get();

        // The player must be the direct child of the content view and must hold focus, which the
        // stub makes possible by being focusable.
        assertSame(activity.findViewById(android.R.id.content), activity.mUnityPlayer.getParent());
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("start: -screen-fullscreen 1", playerLog().get(0));
    }

    @Test
    public void flaggedLaunchFinishesWithoutPlayer() {
        ActivityController<GemPopActivity> controller = Robolectric.buildActivity(GemPopActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
        // pause and destroy must not reach a player that was never created, and the empty log
        // confirms that no player call happened.
        controller.pause().destroy();

        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().mUnityPlayer);
        assertEquals(List.of(), playerLog());
    }

    @Test
    public void lifecycleReachesPlayer() {
        ActivityController<GemPopActivity> controller = Robolectric.buildActivity(GemPopActivity.class).setup();
        GemPopActivity activity = controller.get();
        // Drops the lines logged during setup, so only the calls below are compared.
        ShadowLog.clear();
        Intent next = new Intent();
        controller.pause().resume().newIntent(next);
        activity.onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        activity.onLowMemory();
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onWindowFocusChanged(false);
        controller.destroy();

        assertSame(next, activity.getIntent());
        // TRIM_MEMORY_RUNNING_CRITICAL and onLowMemory both arrive as lowMemory, while
        // TRIM_MEMORY_UI_HIDDEN logs nothing, so only some trim levels are forwarded.
        assertEquals(List.of("pause", "resume", "newIntent", "lowMemory", "lowMemory",
                "configurationChanged", "windowFocusChanged false", "destroy"), playerLog());
    }

    @Test
    public void inputReachesPlayer() {
        GemPopActivity activity = Robolectric.buildActivity(GemPopActivity.class).setup().get();
        ShadowLog.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(0, "gem", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertEquals(4, playerLog().size());
        // The third event, built with the characters constructor, is an ACTION_MULTIPLE key event.
        // All four events, down, up, multiple and touch, go through injectEvent.
        assertTrue(playerLog().get(2).contains("ACTION_MULTIPLE"));
    }

    @Test
    public void quittingEndsTheProcess() {
        Robolectric.buildActivity(GemPopActivity.class).setup().get().onUnityPlayerQuitted();
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

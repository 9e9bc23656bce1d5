/*
 * Launches the package's launcher activity under Robolectric and waits until PApplication reports
 * its start-up config check finished. It then prints the stored config. Last, it drives
 * ThinkBridge through init, auto-tracking, super and user properties, and one tracked event
 * against a local address.
 */
package com.p.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start in Robolectric, its host here; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static {
        // Sends Robolectric's captured log lines to the console, so SDK and player output appear
        // in the run.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup();
        // Polls every 10 ms with no upper limit, because the check finishes on its own thread
        // after setup returns.
        while (!PApplication.isCheckFinish) {
            Thread.sleep(10);
        }
        System.out.println("netCfg: " + PApplication.netCfg);

        ThinkBridge.Init(app, "gempop", "103", "http://127.0.0.1:8765", "player_1001");
        ThinkBridge.EnableAutoTrack();
        ThinkBridge.SetSuperProperties("{\"version\":\"1.0.3\"}");
        ThinkBridge.UserSet("{\"coins\":120}");
        ThinkBridge.UserSetOnce("{\"first_level\":1}");
        ThinkBridge.Track("level_end", "{\"level\":1}");
    }
}

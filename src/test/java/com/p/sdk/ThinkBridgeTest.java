/*
 * Checks ThinkBridge's JSON-string front end through what the analytics stub logs under the
 * ThinkingAnalytics tag. A track call must merge super properties into the event. Calls made
 * before Init, or with text that is not a JSON object, must log nothing.
 */
package com.p.sdk;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThinkBridgeTest {
    private static final String URL = "http://127.0.0.1:8765";

    private static String trackLog() {
        return ShadowLog.getLogsForTag("ThinkingAnalytics").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void trackSendsTheEventWithSuperProperties() {
        ThinkBridge.Init(RuntimeEnvironment.getApplication(), "gem", "7", URL, "user_42");
        ThinkBridge.SetSuperProperties("{\"channel\":\"gp\"}");
        ThinkBridge.Track("level_end", "{\"level\":3}");

        // distinct_id is "user", although Init got user_42. account_id is "7@user_42", which joins
        // the second Init argument and the user id with @.
        assertEquals(URL + " {\"type\":\"track\",\"event\":\"level_end\",\"distinct_id\":\"user\","
                + "\"account_id\":\"7@user_42\",\"properties\":{\"channel\":\"gp\",\"level\":3}}", trackLog());
    }

    @Test
    public void callsBeforeInitOrWithBadJsonSendNothing() throws Exception {
        Field api = ThinkBridge.class.getDeclaredField("api");
        api.setAccessible(true);
        // Clears the static api field so the first three calls meet an uninitialised bridge,
        // whatever an earlier test set up.
        api.set(null, null);
        ThinkBridge.EnableAutoTrack();
        ThinkBridge.UserSet("{\"coins\":1}");
        ThinkBridge.Track("level_end", "{}");
        ThinkBridge.Init(RuntimeEnvironment.getApplication(), "gem", "7", URL, "user_42");
        ThinkBridge.UserSet("{coins");
        ThinkBridge.UserSetOnce("");
        ThinkBridge.Track("level_end", "[1]");

        assertEquals("", trackLog());
    }
}

// Stand-in for ThinkingData's analytics SDK, which no registry here serves. It keeps the ids and
// super properties, ignores auto-tracking, and writes each event that it would send to the track
// log; it sends nothing.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static boolean trackLog;

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    private final String serverUrl;
    private final JSONObject superProperties = new JSONObject();
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static void enableTrackLog(boolean enabled) {
        trackLog = enabled;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return instances.computeIfAbsent(appId, id -> new ThinkingAnalyticsSDK(serverUrl));
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void setSuperProperties(JSONObject properties) throws JSONException {
        merge(superProperties, properties);
    }

    public void user_set(JSONObject properties) throws JSONException {
        send("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) throws JSONException {
        send("user_setOnce", null, properties);
    }

    public void track(String eventName, JSONObject properties) throws JSONException {
        send("track", eventName, merge(merge(new JSONObject(), superProperties), properties));
    }

    /**
     * Unlike the real SDK, which queues each event and uploads it to the server, this only logs
     * it, and only once enableTrackLog(true) was called.
     */
    private void send(String type, String eventName, JSONObject properties) throws JSONException {
        if (trackLog) {
            Log.i("ThinkingAnalytics", serverUrl + " " + new JSONObject().put("type", type)
                    .put("event", eventName).put("distinct_id", distinctId)
                    .put("account_id", accountId).put("properties", properties));
        }
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }
}

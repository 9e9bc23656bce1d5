/*
 * Static facade over the ThinkingAnalytics SDK that takes properties as JSON strings, converts
 * them to JSONObject and forwards them to one shared instance. Init must run first, since it
 * creates the instance, turns on track logging and sets both identities. Until then api is null
 * and every method except EnableLog does nothing beyond logging. Malformed JSON is printed and
 * that update or event is dropped.
 */
package com.p.sdk;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkBridge {
    private static final String TAG = "ThinkBridge";
    private static ThinkingAnalyticsSDK api = null;
    private static void log(String message) {
        Log.d(TAG, message);
    }

    public static void EnableLog(boolean enabled) {
        log("EnableLog called with: " + enabled);
        ThinkingAnalyticsSDK.enableTrackLog(enabled);
    }

    public static void Init(Context context, String appId, String appCode, String url, String account) {
        log("Init called with appId: " + appId + ", appCode: " + appCode);
        api = ThinkingAnalyticsSDK.sharedInstance(context, appId, url);
        EnableLog(true);

        // The distinct id is the account text before the first underscore, e.g. "123_abc"
        // identifies as "123" while login uses appCode + "@123_abc". An account without an
        // underscore is used whole.
        String[] distinct = account.split("_");
        
        api.identify(distinct[0]);
        api.login(appCode + "@" + account);
    }

    public static void EnableAutoTrack() {
        log("EnableAutoTrack called");
        if(api != null) {
            // Only these four lifecycle events are auto-tracked; a call before Init enables
            // nothing.
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            api.enableAutoTrack(eventTypeList);
        }
    }

    public static void SetSuperProperties(String properties) {
        log("SetSuperProperties called with: " + properties);
        if(api != null) {
            try {
                // Super properties are added by the SDK to events tracked afterwards.
                JSONObject json = new JSONObject(properties);
                api.setSuperProperties(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void UserSet(String properties) {
        log("UserSet called with: " + properties);
        if(api != null) {
            try {
                JSONObject json = new JSONObject(properties);
                // user_set overwrites existing user properties, whereas UserSetOnce below only
                // fills ones not yet set.
                api.user_set(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void UserSetOnce(String properties) {
        log("UserSetOnce called with: " + properties);
        if(api != null) {
            try {
                JSONObject json = new JSONObject(properties);
                api.user_setOnce(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void Track(String eventName, String properties) {
        log("Track called with eventName: " + eventName + ", properties: " + properties);
        if(api != null) {
            try {
                // A properties string that is not a JSON object throws here, so the event is
                // dropped rather than sent without properties.
                JSONObject json = new JSONObject(properties);
                api.track(eventName, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

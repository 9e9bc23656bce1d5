/*
 * Hands the base application a callback and appVersion at construction; the callback parses the
 * result string as JSON into the static netCfg and then raises isCheckFinish.
 */
package com.p.sdk;

import android.util.Log;

import androidx.core.CoreApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PApplication extends CoreApplication {

    public static int appVersion = 103;
    public static String netCfg = "";
    public static String gaid = "";
    public static boolean isCheckFinish = false;

    public PApplication() {
        super.setCoreCallback((result) -> {
            Log.d("PApplication", "PApplication: " + result);
            try {
                JSONObject jsonmap = new JSONObject(result);
                PApplication.netCfg = jsonmap.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Raised even after a parse failure, in which case netCfg keeps its previous value.
            PApplication.isCheckFinish = true;
        }, appVersion);
    }
}

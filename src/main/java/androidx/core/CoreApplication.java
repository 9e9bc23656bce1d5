/*
 * Runs the config fetch on a new thread each time onCreate runs, so start-up never waits on the
 * network. The callback runs on that thread, not the main one. setCoreCallback must store both
 * fields before the thread reads them: appVersion is read when the URL is built, and coreCallback
 * after the read.
 */
package androidx.core;

import android.app.Application;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.net.URL;

/**
 * Asks the config server at the manifest's core_url for the app version's network config, and hands
 * the answer, or the error's text, to the callback.
 */
public class CoreApplication extends Application {

    public interface CoreCallback {
        void onResult(String result);
    }

    private CoreCallback coreCallback;
    private int appVersion;

    public void setCoreCallback(CoreCallback callback, int appVersion) {
        this.coreCallback = callback;
        this.appVersion = appVersion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(() -> {
            String result;
            try (InputStream in = new URL(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("core_url") + "?version=" + appVersion)
                    .openStream()) {
                result = new String(in.readAllBytes(), "UTF-8");
            } catch (Exception e) {
                // Any failure becomes the callback's argument as the exception's text in place of
                // a body. This includes missing meta-data or a missing core_url, which becomes
                // "null?version=…". Receivers must tell the two apart.
                result = e.toString();
            }
            coreCallback.onResult(result);
        }).start();
    }
}

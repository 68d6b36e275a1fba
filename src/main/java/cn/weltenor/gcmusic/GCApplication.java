/*
 * Process-wide application object that stores itself as a static singleton and then sets up crash
 * reporting, analytics and push before sampling connectivity once into a public static flag.
 * getInstance() returns null and networkAvailable stays false until onCreate has run.
 */
package cn.weltenor.gcmusic;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.CrashHandler;
import unnamed.Logger;
import unnamed.PushSetup;
import unnamed.StatisticsHelper;

public class GCApplication extends Application {
    private static GCApplication instance;

    public static boolean networkAvailable;

    public static synchronized GCApplication getInstance() {
        return instance;
    }

    private boolean checkNetworkConnected() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A single connected entry among all reported networks makes the result true; null entries
        // are skipped.
        for (NetworkInfo info : conManager.getAllNetworkInfo()) {
            if (info != null && info.isConnected())
                return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A failure to set up the crash handler is only logged, so analytics, push and the network
        // check still run.
        try {
            unnamed.CrashHandler.init(getApplicationContext());
        } catch (Exception e) {
            unnamed.Logger.logErrorWithThrowable("TAG", "Cannot initialize the CrashHandler.", e);
        }
        unnamed.StatisticsHelper.initAnalytics(this);
        unnamed.PushSetup.setupPush(this);
        networkAvailable = checkNetworkConnected();
    }
}

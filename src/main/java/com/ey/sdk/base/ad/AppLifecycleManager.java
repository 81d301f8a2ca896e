/*
 * Keeps process-wide app state in static fields and reacts to application events only in the main
 * process, which it finds by matching the running process name to the package name.
 * onAttachBaseContext must come first, because it stores the Application and starts logging.
 * onAppCreate then loads plugins and registers activity callbacks that read that stored
 * Application. The callbacks count started activities; when the count reaches zero, the app is
 * marked as in the background, timestamped, and a kill timer may start. The next start from zero
 * cancels that timer. Memory warnings are sent on as tracked events.
 */
package com.ey.sdk.base.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;

public class AppLifecycleManager {
    /**
     * Set by onAttachBaseContext and read by registerLifecycleCallbacks, so it is null until that
     * call.
     */
    public static Application application;

    /**
     * Number of started activities not yet stopped; zero means the app has no started activity.
     */
    public static int activityCount = 0;
    //后台计时器，超过设定时间杀死进程
    public static CountDownTimer killTimer;
    //判断程序是否后台，true前台游戏中，false后台
    public static boolean isForeground = true;
    //进入后台的时间戳
    public static long backgroundTimestamp = 0;

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running process for this pid; with no match the empty name is returned. An
        // exception here reaches isMainProcess, which catches it.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }

        }
        return processName;
    }

    public static void onAppCreate(Application application) {
        // Processes whose name differs from the package name skip plugin loading and callback
        // registration.
        if (!isMainProcess(application))
            return;
        Log.i("version =============================================== 1.0.0");
        Log.d("base call onApplicationCreate");
        // Plugins are loaded before the activity callbacks are registered.
        PluginManager.getInstance().initPlugins(application);
        registerLifecycleCallbacks();
    }

    public static void onTrimMemory(Application application, int level) {
        if (!isMainProcess(application))
            return;
        Log.d("base call onTrimMemory level:" + level);
        try {
            // Tracked as event id 10 with the trim level, e.g. {"level":20}.
            JSONObject tmpObj = new JSONObject();
            tmpObj.put("level", level);
            EasyPlatform.getInstance().track(10, "memory_level", tmpObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAttachBaseContext(Application application, Context base) {
        if (!isMainProcess(application))
            return;
        // Stored first so that registerLifecycleCallbacks can use it later; Log.init runs before
        // the first Log.d call.
        AppLifecycleManager.application = application;
        Log.init(base);
        Log.d("base call attachBaseContext");
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setForeground(boolean isForeground) {
        AppLifecycleManager.isForeground = isForeground;
        return isForeground;
    }

    public static long setBackgroundTimestamp(long backgroundTimestamp) {
        AppLifecycleManager.backgroundTimestamp = backgroundTimestamp;
        return backgroundTimestamp;
    }

    /**
     * Post-increment: returns the count before adding one, e.g. 0 while the count becomes 1.
     */
    public static int increaseActivityCount() {
        return activityCount++;
    }

    /**
     * Post-decrement: returns the count before subtracting one, e.g. 1 while the count becomes 0.
     */
    public static int decreaseActivityCount() {
        return activityCount--;
    }

    public static void onLowMemory(Application application) {
        if (!isMainProcess(application))
            return;
        Log.d("base call onLowMemory");
        try {
            JSONObject tmpObj = new JSONObject();
            tmpObj.put("key", 1);
            EasyPlatform.getInstance().track(10, "memory_low", tmpObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        // The process counts as main when its name equals the package name. Any exception makes it
        // default to main, so setup still runs.
        try {
            String packageName = context.getPackageName();
            String processName = getProcessName(context);
            return packageName.equals(processName);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static void onEnterBackground() {
        startKillTimer();
    }

    public static void onAppDestroy(Application application) {
        if (!isMainProcess(application))
            return;
        Log.destory();

    }

    public static void registerLifecycleCallbacks() {
        if (isMainProcess(application)) {
            Log.d("add registerActivityLifecycle");
            // Only onActivityStarted and onActivityStopped do work; the other callbacks are empty.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    Log.d("activity ==================== name:" + activity.getClass().getName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.d("activity ==================== start:" + activity.getClass().getName() + " activityAount:" + getActivityCount());
                    // The first activity started from zero brings the app back to the foreground.
                    // The kill timer is cancelled and the timestamp is reset to 0, and a tick only
                    // kills when the timestamp is above 0.
                    if (getActivityCount() == 0) {
                        setForeground(true);
                        if (getKillTimer() != null)
                            getKillTimer().cancel();
                        setBackgroundTimestamp(0);
                    }
                    increaseActivityCount();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.d("activity ==================== stop:" + activity.getClass().getName() + " activityAount:" + getActivityCount());
                    // Decrement first, then test: stopping the only started activity takes the
                    // count from 1 to 0 and marks the app as in the background.
                    decreaseActivityCount();
                    if (getActivityCount() == 0) {
                        setForeground(false);
                        // The timestamp is set before the timer starts, so each tick measures from
                        // this moment.
                        setBackgroundTimestamp(System.currentTimeMillis());
                        onEnterBackground();
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static CountDownTimer getKillTimer() {
        return killTimer;
    }

    public static int getActivityCount() {
        return activityCount;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    public static long getBackgroundTimestamp() {
        return backgroundTimestamp;
    }


    /**
     * Does nothing unless UgAdControl's kill flag is set. One timer is created and reused; later
     * calls call start() on that same timer again.
     */
    public static void startKillTimer() {
        if (!UgAdControl.getInstance().isKillFlag())
            return;
        if (killTimer == null) {
            // Runs 999,999 ms with a tick every 10,000 ms, which gives about 100 checks over
            // roughly 16.7 minutes; onFinish does nothing.
            killTimer = new CountDownTimer(999999, 10000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The threshold is getKillGameTime minutes in ms. For 5 that is 5*60*1000 =
                    // 300,000 ms, so a tick more than 300,000 ms after entering the background
                    // ends the process. A timestamp of 0 never kills.
                    long currentTime = System.currentTimeMillis();
                    //满足进程杀死时间，杀死进程，退出应用
                    if (getBackgroundTimestamp() > 0 && currentTime - getBackgroundTimestamp() > UgAdControl.getInstance().getKillGameTime() * 60 * 1000) {
                        // The timer is cancelled before the process is killed, and System.exit
                        // follows killProcess.
                        getKillTimer().cancel();
                        Log.d("game =============================================== kill");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            };
        }
        killTimer.start();
    }

}

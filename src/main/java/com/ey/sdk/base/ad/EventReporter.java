/*
 * Fans analytics calls out to every IReport plugin registered through initPlugin, in registration
 * order. Each forwarding loop wraps every plugin call in its own try/catch, so a failing reporter
 * is logged and the rest still receive the call. reportEvent filters by UgAdControl's level check
 * before calling track, while report sends remote config with no filter. Only plugins registered
 * before a call receive it.
 */
package com.ey.sdk.base.ad;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.plugin.itf.IReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Keyed by plugin class name; initPlugin uses it so each class is registered at most once.
     */
    public Map<String, PluginInfo> pluginMap = new HashMap<>();
    public List<IReport> reporters = new ArrayList<>();

    // 静态公共的instance实例
    public static EventReporter instance;

    /**
     * Lazily creates the shared reporter that EasyPlatform's analytics calls go to.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Passes the same properties object to each reporter; with no reporters registered, nothing
     * happens.
     */
    public void track(int place, String eventName, JSONObject properties) {
        for (IReport report : reporters) {
            try {
                report.track(place, eventName, properties);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin track failed." + report.getClass().getName());
            }
        }
    }

    /**
     * Sent only when UgAdControl lets events of this level through.
     */
    public void reportEvent(int level, String eventName, JSONObject properties) {
        if (UgAdControl.getInstance().isCanReportEvent(level)) {
            track(level, eventName, properties);
        }
    }

    /**
     * Sends the applied remote config. It runs at app create, before UgAdControl has a context,
     * so no level check is made.
     */
    public void report(String json) {
        try {
            // Level 10 is sent as the place; malformed json fails in the JSONObject constructor
            // and is logged instead of sent.
            track(10, "remote_config", new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("report remote config failed." + json);
        }
    }

    public void initPlugin(Context context, PluginInfo info) {
        // Checked first, so a non-IReport plugin is neither recorded in pluginMap nor initialised.
        if (!(info.getPlugin() instanceof IReport)) {
            Log.w("plugin is not implement IReport");
            return;
        }
        try {
            if (!pluginMap.containsKey(info.getClassName())) {
                pluginMap.put(info.getClassName(), info);
                IReport plugin = (IReport) info.getPlugin();
                // Added before init, so if init throws, the catch logs it but the plugin stays
                // registered and still receives events.
                reporters.add(plugin);
                plugin.init(context, info.getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Report initPlugin error:" + e.getMessage());
        }
    }

    public void trackUserSet(String account) {
        for (IReport report : reporters) {
            try {
                report.trackUserSet(account);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin trackUserSet failed." + report.getClass().getName());
            }
        }
    }

    public void trackUserAdd(String property, int value) {
        for (IReport report : reporters) {
            try {
                report.trackUserAdd(property, value);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin trackUserAdd failed." + report.getClass().getName());
            }
        }
    }

    public void setSuperProperties(JSONObject object) {
        for (IReport report : reporters) {
            try {
                report.setSuperProperties(object);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("report plugin setSuperProperties failed." + report.getClass().getName());
            }
        }
    }
}

/*
 * Loads the plugin list from a bundled asset, creates each entry, and routes plugins to their
 * managers by type in two phases. Report, cloud and impute plugins are set up at application start
 * through initPlugins. Pay, ad and promote plugins are set up once an activity exists, through
 * initActivityPlugins. Each activity lifecycle event then goes to every created plugin, with
 * UgAdControl told first for create, resume, pause and destroy. initPlugins must run before
 * anything else here, since it is the only place the list is assigned.
 */
package com.ey.sdk.base.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ApkUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

    /**
     * Assigned only by initPlugins, so it is null before that call.
     */
    public List<PluginInfo> plugins;
    public static PluginManager instance;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void initPlugins(Context context) {
        // The stored list also keeps entries that failed to instantiate; every loop below skips
        // them.
        List<PluginInfo> pluginInfos = loadPluginInfos(context);
        plugins = pluginInfos;

        for (PluginInfo pluginInfo : pluginInfos) {
            if (pluginInfo.getPlugin() == null) {
                Log.e("plugin instance failed." + pluginInfo.getClassName());
                continue;
            }

            // Marks only the types handled in this phase; other types are left to
            // initActivityPlugins without a log line.
            boolean flag = false;

            try {
                if ("report".equals(pluginInfo.getType())) {
                    EventReporter.getInstance().initPlugin(context, pluginInfo);
                    flag = true;
                } else if ("cloud".equals(pluginInfo.getType())) {
                    CloudManager.getInstance().initPlugin(context, pluginInfo);
                    flag = true;
                } else if ("impute".equals(pluginInfo.getType())) {
                    ImputeManager.getInstance().initPlugin(context, pluginInfo);
                    flag = true;
                }
                if (flag)
                    Log.d("begin to init plugin type:" + pluginInfo.getType() + "; class:" + pluginInfo.getClassName());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("main initPlugin error:" + e.getMessage());
            }
        }
    }


    public void onCreate(Activity activity) {
        // UgAdControl gets the activity before any plugin does.
        UgAdControl.getInstance().onCreate(activity);
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onCreate(activity);
        }
    }

    public void onStart() {

        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onStart();
        }
    }

    public void onResume() {
        UgAdControl.getInstance().onResume();
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onResume();
        }
    }

    public void onStop() {

        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onStop();
        }
    }

    public void onPause() {
        UgAdControl.getInstance().onPause();
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onPause();
        }

    }

    public void onDestroy() {
        UgAdControl.getInstance().onDestroy();
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onDestroy();
        }
    }

    public void onRestart() {
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onRestart();
        }
    }


    /**
     * Every instantiated plugin receives every result, in list order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginInfo info : plugins) {
            if (info.getPlugin() == null) {
                continue;
            }
            info.getPlugin().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initActivityPlugins(Activity activity) {
        // Uses the list built by initPlugins, so it must run after it; report, cloud and impute
        // entries are passed over here.
        for (PluginInfo pluginInfo : plugins) {
            if (pluginInfo.getPlugin() == null) {
                Log.e("plugin instance failed." + pluginInfo.getClassName());
                continue;
            }

            boolean flag = false;

            try {
                if ("pay".equals(pluginInfo.getType())) {
                    ChannelProxy.getInstance().initPlugin(activity, pluginInfo);
                    flag = true;
                } else if ("ad".equals(pluginInfo.getType())) {
                    AdManager.getInstance().initPlugin(activity, pluginInfo);
                    flag = true;
                } else if ("promote".equals(pluginInfo.getType())) {
                    PromoteManager.getInstance().initPlugin(activity, pluginInfo);
                    flag = true;
                }

                if (flag)
                    Log.d("begin to init plugin type:" + pluginInfo.getType() + "; class:" + pluginInfo.getClassName());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("main initPlugin error:" + e.getMessage());
            }
        }
    }

    public final List<PluginInfo> loadPluginInfos(Context context) {
        // The asset name is kept Base64-encoded and decoded at runtime.
        String file = new String(Base64.decode("c2RrX3BsdWdpbnMuanNvbg==", Base64.DEFAULT));

        String jsonstr = ApkUtils.loadAssetFile(context, file);
        // A missing or empty asset yields an empty list, so no plugins load.
        if (TextUtils.isEmpty(jsonstr)) {
            Log.w("there is no file in plugins.json");
            return new ArrayList<>();
        }
        List<PluginInfo> pluginInfos = new ArrayList<>();
        try {
            // the asset is encrypted unless it already looks like JSON
            if (!jsonstr.trim().startsWith("{") && !jsonstr.trim().startsWith("[")) {
                // The key is also kept Base64-encoded; the decrypted text then goes through the
                // same array parsing.
                jsonstr = CipherUtils.decrypt(jsonstr, new String(Base64.decode("YTRiZDA0NzhmZmUwZGQyMDc0NWMzYjY3OGIyMjZkZjg=", Base64.DEFAULT)));
            }
            Log.w("json =================================== " + jsonstr);
            // Only a top-level JSON array gives entries. A parse error ends the loop and returns
            // the entries parsed so far.
            JSONArray jsonArray = new JSONArray(jsonstr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                PluginInfo pluginInfo = parsePluginInfo(obj);
                // Entries whose parsing threw are dropped; entries whose class could not be
                // created are kept with a null plugin.
                if (pluginInfo != null) {
                    pluginInfos.add(pluginInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pluginInfos;
    }

    public final PluginInfo parsePluginInfo(JSONObject jsonObject) {
        try {
            PluginInfo pluginInfo = new PluginInfo();
            // A missing type or class becomes an empty string through optString.
            pluginInfo.setType(jsonObject.optString("type"));
            pluginInfo.setClassName(jsonObject.optString("class"));
            // Params stay null when the entry has no params object. Every value is stored as a
            // string, e.g. the number 3 as "3".
            JSONObject paramsObj = jsonObject.optJSONObject("params");
            if (paramsObj != null) {
                EasyParams params = new EasyParams();
                for (Iterator<String> it = paramsObj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // A JSON null value is stored as the string "null".
                    String value = paramsObj.optString(key, null);
                    params.put(key, value);
                }
                pluginInfo.setParams(params);
            }
            // No instance is attempted for an empty class name. A null result from the factory
            // leaves the plugin null, and later steps skip it.
            if (!TextUtils.isEmpty(pluginInfo.getClassName())) {
                // If the created object is not an IPlugin the cast throws, and the catch below
                // drops the whole entry.
                IPlugin plugin = (IPlugin) PluginFactory.createInstance(pluginInfo.getClassName());
                if (plugin != null) {
                    pluginInfo.setPlugin(plugin);
                }
            }
            return pluginInfo;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("parse plugin with exception:" + jsonObject.toString());
            return null;
        }
    }


}

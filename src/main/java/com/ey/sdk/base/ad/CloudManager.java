/*
 * Collects remote-config plugins, initializing each class name once, and asks all of them for
 * config each time a new one is added. Non-empty config results go to UgAdControl. A single key is
 * read from the first remote that answers without throwing.
 */
package com.ey.sdk.base.ad;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.plugin.itf.IRemote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CloudManager {

    public static CloudManager instance;
    public List<IRemote> remotes;
    /**
     * Class names already seen; a second plugin with the same class name is skipped.
     */
    public Map<String, PluginInfo> pluginInfos = new HashMap<>();

    public CloudManager() {
        remotes = new ArrayList<>();
    }

    public static CloudManager getInstance() {
        if (instance == null)
            instance = new CloudManager();
        return instance;
    }


    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IRemote)) {
            Log.w("plugin is not implement ICloud");
            return;
        }
        try {
            if (pluginInfos.containsKey(pluginInfo.getClassName()))
                return;
            // The name and plugin are recorded before init, so a plugin whose init throws stays in
            // the list and is never retried.
            pluginInfos.put(pluginInfo.getClassName(), pluginInfo);
            IRemote remote = (IRemote) pluginInfo.getPlugin();
            remotes.add(remote);
            remote.init(context, pluginInfo.getParams());
            // Each added remote re-requests config from every remote: after the second of two is
            // added, both are asked again.
            requestRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Cloud initPlugin error:" + e.getMessage());
        }
    }

    public void requestRemoteConfig() {
        requestConfig(new IRemoteListener() {

            @Override
            public void onResult(JSONObject data) {
                // Null or empty results are not passed on to UgAdControl.
                if (data != null && data.length() > 0) {
                    UgAdControl.getInstance().initRometeConfig(data);
                }
            }
        });
    }

    public void requestConfig(IRemoteListener listener) {
        for (IRemote remote : remotes) {
            try {
                // A failing remote is logged and skipped; the remaining remotes are still asked.
                remote.reqCloudConfig(listener);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud plugin reqRemoteConfig failed." + remote.getClass().getName());
            }
        }
    }

    public String getCloudConfig(String key) {
        for (IRemote remote : remotes) {
            try {
                // Returns the first remote's answer even if that answer is null; only an exception
                // moves on to the next remote. With no remotes, or if all throw, the result is
                // null.
                return remote.getCloudConfig(key);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud plugin getRemoteConfig failed." + remote.getClass().getName());
            }
        }
        return null;
    }

}

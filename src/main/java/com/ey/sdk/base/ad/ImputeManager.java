/*
 * Keeps each distinct impute plugin class it is given, in the order received, and initializes it
 * with its params.
 */
package com.ey.sdk.base.ad;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.plugin.itf.IImpute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImputeManager {

    public static ImputeManager instance;
    public List<IImpute> imputes;
    public Map<String, PluginInfo> pluginInfos = new HashMap<>();

    public ImputeManager() {
        imputes = new ArrayList<>();
    }

    public static ImputeManager getInstance() {
        if (instance == null)
            instance = new ImputeManager();
        return instance;
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IImpute)) {
            Log.w("plugin is not implement IImpute");
            return;
        }
        try {
            // Duplicate class names are ignored. The name is recorded before init, so a plugin
            // whose init throws is kept and not tried again.
            if (pluginInfos.containsKey(pluginInfo.getClassName()))
                return;
            pluginInfos.put(pluginInfo.getClassName(), pluginInfo);
            IImpute impute = (IImpute) pluginInfo.getPlugin();
            imputes.add(impute);
            impute.init(context, pluginInfo.getParams());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Impute initPlugin error:" + e.getMessage());
        }
    }


}

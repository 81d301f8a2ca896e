/*
 * Stand-in for a cloud config plugin (IRemote). It serves the JSON object asset named by its
 * CONFIG_FILE param in place of the config service.
 */
package stub.plugin;

import android.util.Log;

import com.ey.sdk.base.common.utils.ApkUtils;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.plugin.itf.IRemote;

import org.json.JSONObject;

public class LocalRemote extends BasePlugin implements IRemote {
    public JSONObject config;

    @Override
    public String getCloudConfig(String key) {
        return config == null ? null : config.optString(key, null);
    }

    /**
     * Each listener gets its own copy of the config. An unreadable asset gives no answer.
     */
    @Override
    public void reqCloudConfig(IRemoteListener listener) {
        String text = ApkUtils.loadAssetFile(context, param("CONFIG_FILE", ""));
        try {
            config = new JSONObject(text);
            listener.onResult(new JSONObject(text));
        } catch (Exception e) {
            Log.e("LocalRemote", "config asset unreadable: " + e);
        }
    }
}

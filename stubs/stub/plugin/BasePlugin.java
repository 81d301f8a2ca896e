/*
 * Shared base of the plugin stand-ins in this folder, which take the place of the outside
 * plugins (billing and sign-in, ad network, analytics, cloud config, promotion, attribution)
 * that the plugin list names. It keeps the init params and records each lifecycle call in
 * `calls`, where the stand-ins also record what they are sent.
 */
package stub.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IPlugin;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlugin implements IPlugin {
    public final List<String> calls = new ArrayList<>();
    public Context context;
    public EasyParams params = new EasyParams();

    @Override
    public void init(Context context, EasyParams params) {
        this.context = context;
        if (params != null) {
            this.params = params;
        }
        calls.add("init");
    }

    /**
     * The param as text, or def when it is missing.
     */
    public String param(String key, String def) {
        String value = params.getString(key);
        return value == null ? def : value;
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onRestart() {
        calls.add("onRestart");
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }
}

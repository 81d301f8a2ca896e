/*
 * Stand-in for an analytics plugin (IReport). Nothing leaves the device: each call is recorded
 * in `calls` and logged under the tag LocalReport.
 */
package stub.plugin;

import android.util.Log;

import com.ey.sdk.base.plugin.itf.IReport;

import org.json.JSONObject;

public class LocalReport extends BasePlugin implements IReport {

    private void record(String line) {
        Log.d("LocalReport", line);
        calls.add(line);
    }

    @Override
    public void track(int place, String eventName, JSONObject values) {
        record("track " + place + " " + eventName + " " + values);
    }

    @Override
    public void trackUserSet(String account) {
        record("userSet " + account);
    }

    @Override
    public void trackUserAdd(String property, int value) {
        record("userAdd " + property + " " + value);
    }

    @Override
    public void setSuperProperties(JSONObject properties) {
        record("superProperties " + properties);
    }
}

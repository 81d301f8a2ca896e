/*
 * Stand-in for an attribution plugin (IImpute): custom events are recorded in `calls`.
 */
package stub.plugin;

import com.ey.sdk.base.plugin.itf.IImpute;

public class LocalImpute extends BasePlugin implements IImpute {

    @Override
    public void onCustomEvent(String name, String value) {
        calls.add("custom " + name + " " + value);
    }
}

/*
 * Stand-in for an ad network plugin (IAd); no ad service is reached. It reports its init on the
 * main looper, after the call, and serves one LocalBaseAd per AdInstType.
 */
package stub.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IAd;
import com.ey.sdk.base.plugin.itf.IBaseAd;

import java.util.EnumMap;
import java.util.Map;

public class LocalAd extends BasePlugin implements IAd {
    public final Map<AdInstType, LocalBaseAd> ads = new EnumMap<>(AdInstType.class);
    public IAdInitListener initListener;

    @Override
    public void init(Context context, EasyParams params) {
        super.init(context, params);
        new Handler(Looper.getMainLooper()).post(() -> initListener.onResult(true));
    }

    @Override
    public void setInitListener(IAdInitListener listener) {
        this.initListener = listener;
    }

    @Override
    public IBaseAd getAdPlugin(AdInstType type) {
        return ads.computeIfAbsent(type, LocalBaseAd::new);
    }
}

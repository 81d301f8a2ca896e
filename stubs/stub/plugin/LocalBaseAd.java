/*
 * Stand-in for one ad format of an ad network (IBaseAd); it draws nothing and has no view.
 * Its bid is the param REVENUE_<instType>; the slot ids in FAIL_POS_IDS (separated by ";") get
 * no fill. Loads answer on the main looper. Full-screen formats close by themselves after
 * PLAY_MILLIS, a video with its reward; the others close when hidden.
 */
package stub.plugin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.plugin.itf.IBaseAd;

import java.util.Arrays;
import java.util.EnumSet;

public class LocalBaseAd extends BasePlugin implements IBaseAd {
    public static final long PLAY_MILLIS = 3000;
    public static final EnumSet<AdInstType> FULL_SCREEN = EnumSet.of(AdInstType.Splash,
            AdInstType.IntersVideo, AdInstType.NativeInters, AdInstType.TemplateInters, AdInstType.Video);

    public final AdInstType type;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ITargetListener listener;
    public String posId;
    public boolean ready = false;
    public boolean showing = false;

    public LocalBaseAd(AdInstType type) {
        this.type = type;
    }

    @Override
    public double getRevenue() {
        return Double.parseDouble(param("REVENUE_" + type.getAdInstType(), "0"));
    }

    @Override
    public AdEvent getAdInfo() {
        AdEvent event = new AdEvent();
        event.plugName = "LocalAd";
        event.adChannel = "local";
        event.adIdea = posId;
        event.revenue = getRevenue();
        event.displayName = type.getAdInstType();
        return event;
    }

    @Override
    public void load(String key) {
        posId = key;
        calls.add("load " + key);
        handler.post(() -> {
            if (Arrays.asList(param("FAIL_POS_IDS", "").split(";")).contains(key)) {
                listener.onAdFailed("no fill for " + key);
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show() {
        if (!ready) {
            listener.onAdFailed("not ready");
            return;
        }
        ready = false;
        showing = true;
        listener.onAdShow();
        listener.onAdRevenue();
        if (FULL_SCREEN.contains(type)) {
            handler.postDelayed(this::close, PLAY_MILLIS);
        }
    }

    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        if (type == AdInstType.Video) {
            listener.onAdReward();
        }
        listener.onAdClose();
    }

    @Override
    public void setAdListener(ITargetListener listener) {
        this.listener = listener;
    }

    @Override
    public View getContainer() {
        return null;
    }

    @Override
    public void hide() {
        close();
    }
}

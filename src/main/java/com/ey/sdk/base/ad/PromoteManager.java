/*
 * Wraps one promote plugin, forwarding show, hide and enable queries to it. When no plugin is set,
 * these calls do nothing or return false or null. Plugin events come back through promoteListener:
 * clicks are sent as tracked events, while show and close reach the registered ad listener only
 * for the interstitial type.
 */
package com.ey.sdk.base.ad;

import android.content.Context;
import android.view.View;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.listener.IPromoteListener;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.plugin.itf.IPromote;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteManager {

    public static PromoteManager instance;
    /**
     * Null until initPlugin succeeds, and set back to null if init throws.
     */
    public IPromote promote;

    public static PromoteManager getInstance() {
        if (instance == null) instance = new PromoteManager();
        return instance;
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        if (!(pluginInfo.getPlugin() instanceof IPromote)) {
            Log.w("initPlugin in PromoteMgr failed. plugin is not implement IPromote");
            return;
        }
        try {
            this.promote = (IPromote) pluginInfo.getPlugin();
            promote.init(context, pluginInfo.getParams());
            // promoteListener is a field initializer, so it is already built when initPlugin runs.
            promote.setListener(promoteListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("promote initPlugin error:" + e.getMessage());
            promote = null;
        }
    }

    /**
     * Optional; while it is null, show and close events are not forwarded.
     */
    public IAdListener adListener;

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdEnabled(String adType) {
        if (promote == null) return false;
        return promote.getAdEnable(adType);
    }

    public View getPromoteView() {
        if (promote == null) return null;
        return promote.getContainView();
    }

    public void hideAd(String adType) {
        if (promote == null) return;
        promote.hide(adType);
    }

    public void showAd(String adType) {
        if (promote == null) return;
        promote.show(adType);
    }

    /**
     * Hides the promote ad of this type while one is playing, as an ad of the type is shown or
     * hidden.
     */
    public void updateAd(String adType) {
        if (promote == null) return;
        if (promote.isPlaying(adType)) promote.hide(adType);
    }

    /**
     * Clicks are reported for every ad type; show and close reach adListener only when adType
     * matches AdType.Inters.
     */
    public IPromoteListener promoteListener = new IPromoteListener() {
        @Override
        public void onAdClick(String adType, String pkg) {
            Log.d("promote =============== pkg : " + pkg + " action : onAdClick");
            // Sent with event id 10 and the action "click".
            reportEvent(10, adType, pkg, "click");
        }

        @Override
        public void onAdClose(String adType, String pkg) {
            Log.d("promote  =============== pkg : " + pkg + " action : onAdClose");
            if (adListener != null)
                if (adType.equals(AdType.Inters.getAdType()))
                    adListener.onAdClose(adType);
        }

        @Override
        public void onAdShow(String adType, String pkg) {
            Log.d("promote =============== pkg : " + pkg + " action : onAdShow");
            if (adListener != null)
                if (adType.equals(AdType.Inters.getAdType()))
                    adListener.onAdShow(adType);
        }
    };


    /**
     * Builds {ad_type, app_package, ad_action} and tracks it as "direct_sold". A JSON failure is
     * only logged, and whatever fields were already set are still sent.
     */
    public final void reportEvent(int eventId, String adType, String pkg, String action) {
        JSONObject event = new JSONObject();
        try {
            event.put("ad_type", adType);
            event.put("app_package", pkg);
            event.put("ad_action", action);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("promote ===================== reportEvent: " + event);
        EventReporter.getInstance().track(eventId, "direct_sold", event);
    }
}

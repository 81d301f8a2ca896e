/*
 * Holds the app-wide ad setup: it takes the ad plugin from the plugin config, builds AdInstance
 * objects from the position-id params and groups them by AdType. Show, hide and readiness calls
 * are routed to UgAdControl. initPlugin stores the IAd plugin before createAdsFromParams runs,
 * because each AdInstance constructor asks this manager for its per-kind plugin and params. When
 * the plugin reports its init result, initialized is set and loadAllAds loads the grouped
 * instances on the UI thread. bannerEnabled records whether a banner is shown and is read by
 * native banner refresh timers.
 */
package com.ey.sdk.base.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IAd;
import com.ey.sdk.base.plugin.itf.IBaseAd;
import com.ey.sdk.base.pub.EasyPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    public static AdManager instance;
    public Context context;
    public PluginInfo pluginConfig;
    public IAd adPlugin;
    /**
     * Set only by the plugin's init callback; isReady answers false until it is true.
     */
    public boolean initialized = false;
    public IAdListener adListener;
    /**
     * True while no banner is shown: showAd clears it and hideAd sets it again.
     */
    public boolean bannerEnabled = true;

    /**
     * 按广告类型分组的广告实例
     */
    public Map<AdType, List<AdInstance>> adsByType = new HashMap<>();

    /**
     * The shared adListener is passed in, so setAdListener must be called before initPlugin for
     * instances to forward events.
     */
    public AdInstance createAd(AdType adType, AdInstType adInstType, String posId) {
        Log.i("CreateAd ========================== adType:" + adInstType.getAdInstType() + " id:" + posId);
        // No input is checked here; a null posId throws in the AdInstance constructor.
        return new AdInstance(context, adType, adInstType, posId, adListener);
    }

    /**
     * 获取单例实例
     *
     * @return AdManager单例对象
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 获取插件参数
     *
     * @return 插件参数实例
     */
    public EasyParams getParams() {
        if (pluginConfig != null) {
            return pluginConfig.getParams();
        }
        return null;
    }

    public IBaseAd getAdPlugin(AdInstType adInstType) {
        if (adPlugin != null) {
            return adPlugin.getAdPlugin(adInstType);
        }
        return null;
    }

    /**
     * 初始化插件
     *
     * @param context      应用上下文
     * @param pluginConfig 插件配置信息
     */
    public void initPlugin(Context context, PluginInfo pluginConfig) {
        this.context = context;
        // A plugin that is not an IAd leaves pluginConfig and adPlugin unset, so no instances are
        // created.
        if (!(pluginConfig.getPlugin() instanceof IAd)) {
            // 插件不是IAd的实现，直接返回
            Log.w("initPlugin in AdManager failed. plugin is not implement IAd");
            return;
        }
        try {
            this.pluginConfig = pluginConfig;
            adPlugin = (IAd) pluginConfig.getPlugin();
            // The callback loads all ads even when init failed; initialized then stays false, so
            // isReady keeps returning false.
            adPlugin.setInitListener(new IAdInitListener() {
                @Override
                public void onResult(boolean isSuccess) {
                    Log.d("IAd initFlag:" + isSuccess);
                    initialized = isSuccess;
                    loadAllAds();
                }
            });
            // Instances are built after adPlugin and pluginConfig are assigned, because each
            // AdInstance constructor fetches its plugin through getAdPlugin and its params through
            // getParams.
            adPlugin.init(context, pluginConfig.getParams());
            // 根据params生成广告实例
            createAdsFromParams();
        } catch (Exception e) {
            // Exceptions are only logged, so a partial setup can remain.
            e.printStackTrace();
            Log.d("Ad initPlugin error:" + e.getMessage());
        }
    }

    public void setAdListener(IAdListener adListener) {
        // Must be set before initPlugin: createAd hands the current listener to each instance,
        // which keeps it in a final field, so later changes do not reach those instances.
        this.adListener = adListener;
        // 置换广告的事件
        PromoteManager.getInstance().setAdListener(adListener);
    }

    public void hideAd(AdType adType) {
        // Types with no configured instances are ignored.
        if (!adsByType.containsKey(adType)) {
            return;
        }

        if (adType.equals(AdType.Banner)) {
            bannerEnabled = true;
        }
        // 广告隐藏时调用
        UgAdControl.getInstance().hide(adType);
    }

    public void showAd(AdType adType, String scene) {
        if (!adsByType.containsKey(adType)) {
            return;
        }

        if (adType.equals(AdType.Banner)) {
            bannerEnabled = false;
        }
        // 广告显示时调用
        UgAdControl.getInstance().show(adType, scene);
    }

    public Map<AdType, List<AdInstance>> getAdsByType() {
        return adsByType;
    }

    public boolean isReady(AdType adType) {
        // False until the plugin has reported a successful init and the type has instances.
        if (!initialized || !adsByType.containsKey(adType)) {
            return false;
        }

        return UgAdControl.getInstance().isReady(adType);
    }

    /**
     * 根据参数创建广告实例
     * <p>
     * 从插件配置中读取参数，根据不同的广告类型和广告位ID创建对应的广告实例
     */
    public final void createAdsFromParams() {
        if (pluginConfig == null || pluginConfig.getParams() == null) {
            Log.d("plugin is null");
            return;
        }

        EasyParams params = pluginConfig.getParams();
        Log.d("IAd params:" + params);
        List<AdInstance> adInstances;
        String posId;
        AdInstance adInstance;
        AdType adType;
        //开屏
        adInstances = new ArrayList<>();
        // A missing or empty key skips the type, so it never enters adsByType.
        posId = params.contains("SPLASH_POS_ID") ? params.getString("SPLASH_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Splash;
            adInstance = createAd(adType, AdInstType.Splash, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //横幅
        adInstances = new ArrayList<>();
        posId = params.contains("BANNER_POS_ID") ? params.getString("BANNER_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Banner;
            adInstance = createAd(adType, AdInstType.Banner, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //原生横幅
        posId = params.contains("NATIVE_BANNER_POS_ID") ? params.getString("NATIVE_BANNER_POS_ID") : "";
        // adInstances is not reset here, so Banner and NativeBanner instances share one list under
        // Banner; an id for either one puts that list in the map.
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Banner;
            adInstance = createAd(adType, AdInstType.NativeBanner, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //插屏视频
        adInstances = new ArrayList<>();
        posId = params.contains("INTER_VIDEO_POS_ID") ? params.getString("INTER_VIDEO_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Inters;
            adInstance = createAd(adType, AdInstType.IntersVideo, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //插屏原生
        posId = params.contains("NATIVE_INTERS_POS_ID") ? params.getString("NATIVE_INTERS_POS_ID") : "";
        // The Inters list is shared by IntersVideo, NativeInters and TemplateInters, added in that
        // order.
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Inters;
            adInstance = createAd(adType, AdInstType.NativeInters, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //插屏模板
        posId = params.contains("TEMPLATE_INTERS_POS_ID") ? params.getString("TEMPLATE_INTERS_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Inters;
            adInstance = createAd(adType, AdInstType.TemplateInters, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }
        // Holds the inters list even when it is empty, for the Video merge below.
        List<AdInstance> intersInstances = adInstances;

        //视频
        adInstances = new ArrayList<>();
        posId = params.contains("VIDEO_POS_ID") ? params.getString("VIDEO_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Video;
            adInstance = createAd(adType, AdInstType.Video, posId);
            if (adInstance != null) {
                // The same inters AdInstance objects sit in both the Inters and Video lists,
                // sharing counters and id rotation; the merge happens only when VIDEO_POS_ID is
                // set.
                adInstances.add(adInstance);
                // 视频广告合并插屏广告实例列表
                adInstances.addAll(intersInstances);
                adsByType.put(adType, adInstances);
            }
        }

        //转圈
        adInstances = new ArrayList<>();
        posId = params.contains("NATIVE_POS_ID") ? params.getString("NATIVE_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Native;
            adInstance = createAd(adType, AdInstType.Native, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        //模板
        adInstances = new ArrayList<>();
        posId = params.contains("TEMPLATE_POS_ID") ? params.getString("TEMPLATE_POS_ID") : "";
        if (!TextUtils.isEmpty(posId)) {
            adType = AdType.Template;
            adInstance = createAd(adType, AdInstType.Template, posId);
            if (adInstance != null) {
                adInstances.add(adInstance);
                adsByType.put(adType, adInstances);
            }
        }

        // 初始化广告控制
        UgAdControl.getInstance().init(context);
    }

    /**
     * 获取bannerEnabled标志位
     * <p>
     * 隐藏banner后为true，展示banner后为false
     *
     * @return bannerEnabled标志位
     */
    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    /**
     * 加载所有广告
     * <p>
     * 遍历所有广告类型和实例，逐个加载广告
     */
    public final void loadAllAds() {
        Log.d("IAd startLoadIds size:" + adsByType.size());
        // Runs on the UI thread and reads adsByType as it stands when the runnable executes.
        EasyPlatform.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<AdType, List<AdInstance>> entry : AdManager.this.getAdsByType().entrySet()) {
                    List<AdInstance> adInstanceList = entry.getValue();
                    Log.d("load ads ====================== size:" + adInstanceList.size());
                    // 每类广告逐个加载
                    for (int i = 0; i < adInstanceList.size(); i++) {
                        adInstanceList.get(i).load();
                    }
                }
            }
        });
    }
}

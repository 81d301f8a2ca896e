/*
 * Wraps one ad plugin for a single placement kind and turns its callbacks into app listener calls,
 * show counters and analytics events. The constructor splits the semicolon-separated position ids
 * and builds targetListener. Then initPlugin fetches the plugin from AdManager, initializes it
 * with the shared params and registers that listener. Loading rotates through the ids via
 * nextPosId. Failures retry with growing delays, closes reload after 1.5 s, and a load that comes
 * due while the app is in the background waits in pendingLoad until onResume. Native banner
 * instances also get a refresh timer that onResume starts and onPause cancels.
 */
package com.ey.sdk.base.ad;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IBaseAd;
import com.ey.sdk.base.pub.EasyPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AdInstance {
    public final Context context;
    public final IAdListener adListener;
    public final AdType adType;
    public final AdInstType adInstType;
    public String scene;
    public IBaseAd plugin;
    public EasyParams params;
    /**
     * Filled once by the constructor; nextPosId walks it by posIndex and wraps back to 0 at the
     * end.
     */
    public List<String> posIds = new ArrayList<>();
    /**
     * Set through setReward; onAdClose turns it into an extra onAdReward and clears it, and
     * reportEvent copies it into isReward for non-video types.
     */
    public boolean reward = false;
    /**
     * Failure retry counter: onAdFailed raises it up to UgAdControl's reload limit, and onAdReady
     * sets it to one below that limit.
     */
    public int loadCount = 0;
    /**
     * Index of the position id the next load uses; onAdFailed advances it so that a retry asks for
     * the next id.
     */
    public int posIndex = 0;
    /**
     * Set when a delayed load comes due while the app is in the background; onResume clears it and
     * loads.
     */
    public boolean pendingLoad = false;
    /**
     * Wall-clock time of the last banner refresh; starting at 0 makes the first qualifying tick
     * refresh at once.
     */
    public long lastRefreshTime = 0;
    public CountDownTimer refreshTimer;

    public AdInstance(Context context, final AdType adType, final AdInstType adInstType, String posIds, IAdListener adListener) {
        this.context = context;
        this.adType = adType;
        this.adInstType = adInstType;
        this.adListener = adListener;
        // String.split drops trailing empty pieces, so "a;b;" yields two ids, while "a;;b" keeps
        // an empty middle id; a null string throws here.
        String[] ids = posIds.split(";");
        this.posIds.addAll(Arrays.asList(ids));
        targetListener = new ITargetListener() {
            @Override
            public void onAdShow() {
                Log.d(adInstType.getAdInstType() + " ============================= onAdShow");
                if (adListener != null) {
                    adListener.onAdShow(adType.getAdType());
                }
                //记录广告展示次数
                UgAdControl.getInstance().addAdCount(adType.getAdType());
                // Native-interstitial shows are also counted under the Native type, so one show
                // can raise two counters.
                if (adInstType.equals(AdInstType.NativeInters) || adType.equals(AdType.Native)) {
                    //记录转圈广告展示次数
                    UgAdControl.getInstance().addAdCount(AdType.Native.getAdType());
                }
                // 上报事件
                reportEvent("play", "");
            }

            @Override
            public void onAdClick() {
                Log.d(adInstType.getAdInstType() + " ============================= onAdClick");
                if (adListener != null) {
                    adListener.onAdClick(adType.getAdType());
                }
                // 上报事件
                reportEvent("click", "");
            }


            @Override
            public void onAdReward() {
                Log.d(adInstType.getAdInstType() + " ============================= onAdReward");
                if (adListener != null) {
                    adListener.onAdReward(adType.getAdType());
                }
                // 上报事件
                reportEvent("result", "");
            }


            @Override
            public void onAdClose() {
                Log.d(adInstType.getAdInstType() + " ============================= onAdClose");
                if (adListener != null) {
                    // A pending reward is delivered on close as a Video-type reward, before
                    // onAdClose, whatever this instance's own type.
                    if (reward) {
                        Log.d("video ============================= onAdReward");
                        adListener.onAdReward(AdType.Video.getAdType());
                    }
                    adListener.onAdClose(adType.getAdType());
                }
                //播放完成，重置时间戳。
                if (adType.equals(AdType.Video) || reward) {
                    UgAdControl.getInstance().setLastVideoShow();
                }
                // 上报事件
                reportEvent("hide", "");

                // The reward flag is cleared only after the hide report above, so that event still
                // carries isReward for this show.
                setReward(false);
                // For every type except Banner, a fresh ad is requested 1.5 s after close; banners
                // are not reloaded here.
                if (!(adType.equals(AdType.Banner))) {
                    // 延迟1.5秒load下个广告
                    delayLoad(1500);
                }
            }

            @Override
            public void onAdReady() {
                Log.e(adInstType.getAdInstType() + " ============================= onAdReady");
                if (adListener != null) {
                    adListener.onAdReady(adType.getAdType());
                }
                //触发ready后，只保留一次失败重试
                loadCount = UgAdControl.getInstance().getReloadCountForFail() - 1;
                // 上报事件
                reportEvent("load_success", "");
            }

            @Override
            public void onAdFailed(String msg) {
                Log.e(adInstType.getAdInstType() + " ============================= onAdFailed msg:" + msg);
                if (adListener != null) {
                    adListener.onAdFailed(adType.getAdType(), msg);
                }
                // 注意加载次数限制
                if (!adInstType.equals(AdInstType.Banner) && loadCount < UgAdControl.getInstance().getReloadCountForFail()) {
                    loadCount++;
                    Log.d("load Ad Delay ==================== loadCountIndex : " + loadCount);
                    // Backoff is 3^loadCount seconds: 3 s, 9 s and 27 s for the first three
                    // failures. The delayed load runs after posIndex++ below, so it asks for the
                    // next position id.
                    delayLoad((int) Math.pow(3, loadCount) * 1000);
                }
                setReward(false);
                posIndex++;
                // 上报事件
                reportEvent("load_failed", "");
            }

            @Override
            public void onAdRevenue() {
                Log.d(adInstType.getAdInstType() + " ============================= onAdRevenue");
                // 上报事件
                reportEvent("revenue", "");
            }
        };
        // Must run after targetListener is assigned above, since initPlugin registers it with the
        // plugin.
        initPlugin();
    }

    /**
     * Assigned in the constructor before initPlugin; the plugin calls these methods to report each
     * ad lifecycle event.
     */
    public final ITargetListener targetListener;

    /**
     * 获取广告实例类型名称
     *
     * @return 广告实例类型字符串
     */
    public String getAdInstTypeName() {
        return adInstType.getAdInstType();
    }

    /**
     * 构建事件上报JSON对象
     * <p>
     * 将AdEvent对象转换为JSON格式，用于事件上报
     *
     * @param adEvent 广告事件对象
     * @return 构建好的JSON对象
     */
    public JSONObject buildEventJson(AdEvent adEvent) {
        JSONObject jsonObject = new JSONObject();
        // Any JSON error is only logged, so callers may receive a partly filled object.
        try {
            jsonObject.put("ad_scene", adEvent.pageJson);
            jsonObject.put("ad_action", adEvent.adAction);
            jsonObject.put("ad_plug_name", adEvent.plugName);
            jsonObject.put("ad_type", adEvent.adType);
            jsonObject.put("ad_inst_type", adEvent.instType);
            jsonObject.put("ad_revenue", adEvent.revenue);
            jsonObject.put("ad_channel", adEvent.adChannel);
            jsonObject.put("ad_idea", adEvent.adIdea);
            jsonObject.put("ad_channel_idea_pos", adEvent.adChannelIdeaPos);
            jsonObject.put("ad_is_reward", adEvent.isReward);
            jsonObject.put("ad_message", adEvent.message);
            jsonObject.put("ad_display_name", adEvent.displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 延迟加载广告
     * <p>
     * 在指定延迟后加载广告，如果应用在前台则立即加载,
     * 否则标记为等待加载状态
     *
     * @param delayMs 延迟时间，单位毫秒
     */
    public void delayLoad(int delayMs) {
        // The Handler is bound to the main looper, and the foreground check happens when the delay
        // ends, not when the load is scheduled.
        EasyPlatform.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //延迟load，当前不在前台时只标记等待加载。
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppLifecycleManager.isForeground()) {
                            load();
                        } else {
                            // A background load is deferred rather than dropped; onResume runs it
                            // once the app is in the foreground again.
                            pendingLoad = true;
                        }
                    }
                }, delayMs);
            }
        });
    }

    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    /**
     * 设置广告来源场景
     *
     * @param scene 广告来源场景标识
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * 上报广告事件
     * <p>
     * 根据广告行为上报相应的事件数据，包括加载失败、关闭、点击、奖励、收益等事件
     *
     * @param adAction     广告动作类型
     * @param errorMessage 错误信息，如果是加载失败事件需要提供
     */
    public void reportEvent(String adAction, String errorMessage) {
        // A null AdEvent means nothing is reported. Calls from targetListener always have a
        // plugin, since the listener is only registered on a non-null plugin.
        AdEvent adEvent = plugin.getAdInfo();
        if (adEvent == null) {
            return;
        }
        adEvent.adType = adType.getAdType();
        adEvent.instType = adInstType.getAdInstType();
        adEvent.adAction = adAction;
        adEvent.pageJson = scene;
        // Video instances are always flagged as rewarded; other kinds use the current reward flag.
        if (adType.equals(AdType.Video)) {
            adEvent.isReward = true;
        } else {
            adEvent.isReward = reward;
        }

        // "play" and "load_success" match no case, so they fill adEvent but send nothing.
        switch (adAction) {
            // "hide" falls through to the shared report below, except for Banner, whose hides are
            // not sent.
            case "hide":
                if (adType.equals(AdType.Banner))
                    break;
            case "click":
            case "result":
                EventReporter.getInstance().reportEvent(10, "sdk_ad", buildEventJson(adEvent));
                break;
            case "load_failed":
                // Only load_failed events take their message from errorMessage.
                adEvent.message = errorMessage;
                EventReporter.getInstance().reportEvent(10, "sdk_ad", buildEventJson(adEvent));
                break;
            case "revenue":
                EventReporter.getInstance().reportEvent(10, "sdk_ad", buildEventJson(adEvent));
                break;
        }
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * 获取广告容器视图
     *
     * @return 广告容器视图
     */
    public View getContainer() {
        if (plugin != null) {
            return plugin.getContainer();
        }
        return null;
    }

    /**
     * 获取新用户广告位ID
     * <p>
     * 根据广告实例类型返回配置的新用户广告位ID，如果配置中没有找到则返回空字符串
     *
     * @return 广告位ID字符串
     */
    public String getPosId() {
        // Only IntersVideo, Video and NativeInters have new-user ids; any other kind, a null
        // params or a blank value gives "".
        switch (adInstType) {
            case IntersVideo:
                if (params != null && params.contains("NEW_INTER_VIDEO_POS_ID") && !TextUtils.isEmpty(params.getString("NEW_INTER_VIDEO_POS_ID"))) {
                    return params.getString("NEW_INTER_VIDEO_POS_ID");
                }
                break;
            case Video:
                if (params != null && params.contains("NEW_VIDEO_POS_ID") && !TextUtils.isEmpty(params.getString("NEW_VIDEO_POS_ID"))) {
                    return params.getString("NEW_VIDEO_POS_ID");
                }
                break;
            case NativeInters:
                if (params != null && params.contains("NEW_NATIVE_INTERS_POS_ID") && !TextUtils.isEmpty(params.getString("NEW_NATIVE_INTERS_POS_ID"))) {
                    return params.getString("NEW_NATIVE_INTERS_POS_ID");
                }
                break;
        }
        return "";
    }

    /**
     * 获取下一个广告位ID
     * <p>
     * 按顺序轮询获取广告位ID，如果是新用户且配置了新用户广告位ID则优先返回
     *
     * @return 下一个广告位ID字符串
     */
    public String nextPosId() {
        // Wraps the index once it passes the end; for example, ids [a, b] with posIndex 2 load a
        // again.
        if (posIndex >= posIds.size()) {
            posIndex = 0;
        }
        String posId = posIds.get(posIndex);
        // For new users a configured new-user id replaces the rotated id, and posIndex is left as
        // it is.
        if (UgAdControl.getInstance().isNewUserId(adType) && !TextUtils.isEmpty(getPosId())) {
            posId = getPosId();
        }
        return posId;
    }

    /**
     * 获取广告收益
     *
     * @return 广告收益金额
     */
    public double getRevenue() {
        if (plugin != null) {
            return plugin.getRevenue();
        }
        return 0.0;
    }

    public void hide() {
        if (plugin != null) {
            // PromoteManager is told of the type on every hide, even when there is no plugin.
            plugin.hide();
        }
        // 置换广告隐藏时调用
        PromoteManager.getInstance().updateAd(adType.getAdType());
    }

    /**
     * 初始化广告插件
     * <p>
     * 获取对应的广告插件实例，设置参数和监听器，并创建必要的定时器
     */
    public final void initPlugin() {
        // AdManager's IAd plugin must already be set, or plugin stays null and the plugin-backed
        // methods only return defaults.
        plugin = AdManager.getInstance().getAdPlugin(adInstType);
        Log.d("plugin ============================= " + plugin);
        if (plugin != null) {
            params = AdManager.getInstance().getParams();
            plugin.init(context, params);
            plugin.setAdListener(targetListener);
            if (adInstType.equals(AdInstType.NativeBanner)) {
                // 原生横幅实例创建刷新定时器
                startRefreshTimer();
            }
        }
    }

    /**
     * 检查广告容器是否缺失
     * <p>
     * 检测广告已准备就绪但容器未设置的情况
     *
     * @return true-广告已就绪且容器为空，false-其他情况
     */
    public boolean isContainerMissing() {
        // Goes through isReady, so this check can also start a load.
        return plugin != null && isReady() && plugin.getContainer() == null;
    }

    /**
     * 检查广告是否已准备就绪
     * <p>
     * 如果广告未准备就绪，会尝试加载广告
     *
     * @return true-广告已准备就绪，false-广告未准备就绪
     */
    public boolean isReady() {
        if (plugin != null) {
            // Readiness checks have a side effect: a plugin that is not ready is asked to load,
            // and readiness is then read again after that call.
            if (!plugin.isReady()) {
                // 未准备就绪时，加载广告
                load();
            }
            return plugin.isReady();
        }
        return false;
    }

    /**
     * 加载广告
     * <p>
     * 使用按顺序轮询的广告位ID加载广告
     */
    public void load() {
        if (plugin != null) {
            plugin.load(nextPosId());
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }

    public void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
        // 停止刷新计时器
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    public void onResume() {
        // A load deferred by delayLoad is replayed before the plugin itself resumes.
        if (pendingLoad && AppLifecycleManager.isForeground()) {
            pendingLoad = false;
            load();
        }
        if (plugin != null) {
            plugin.onResume();
        }
        // 启动刷新计时器
        if (refreshTimer != null) {
            // Only native banner instances have a timer; each resume starts a new countdown after
            // onPause cancelled the old one.
            refreshTimer.start();
        }
    }

    /**
     * 创建刷新定时器
     * <p>
     * 创建一个长时定时器，每10秒检查一次是否需要刷新banner广告，定时器在onResume时启动
     */
    public final void startRefreshTimer() {
        // 10秒检查一次
        long interval = 10000L;
        // The 999,999,999 ms countdown (about 11.5 days) acts as a repeating 10 s tick; onFinish
        // does nothing, so ticks stop after that span until the next onResume.
        refreshTimer = new CountDownTimer(999999999L, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Refresh interval in seconds; a value of 0 or less turns refresh off.
                int refreshTimeout = UgAdControl.getInstance().getBannerRefreshTime();
                if (refreshTimeout > 0) {
                    long currentTime = System.currentTimeMillis();
                    // 横幅展示中且距上次刷新达到刷新间隔时刷新
                    if (!AdManager.getInstance().isBannerEnabled() && Math.abs(currentTime - lastRefreshTime) >= refreshTimeout * 1000) {
                        lastRefreshTime = currentTime;
                        EasyPlatform.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("refresh banner ===========================");
                                // A refresh is a hide followed by a show of the Banner type
                                // through UgAdControl, reusing this instance's scene.
                                UgAdControl.getInstance().hide(AdType.Banner);
                                UgAdControl.getInstance().show(AdType.Banner, scene);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * 显示广告
     */
    public void show() {
        if (plugin != null) {
            // PromoteManager is told of the type on every show, even when there is no plugin.
            plugin.show();
        }
        // 置换广告显示时调用
        PromoteManager.getInstance().updateAd(adType.getAdType());
    }


}

/*
 * Keeps process-wide ad policy state and routes ad requests either to the instances held by
 * AdManager or to the PromoteManager fallback. init loads the persisted interstitial counter and
 * updates the login-day count through StoreUtils. initRometeConfig overwrites the policy fields
 * from a remote JSON object, and the query methods (isIntersEnable, isNewUserId, isCanReportEvent)
 * read those fields on each call. show first asks isIntersEnable whether an interstitial is
 * blocked, then shows the ready instance with the highest revenue, or the promote ad when none
 * qualifies. Lifecycle calls are forwarded to every instance registered in AdManager, and init
 * must run before any method that reads ctx.
 */
package com.ey.sdk.base.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.ad.AdInstance;
import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.ad.EventReporter;
import com.ey.sdk.base.ad.PromoteManager;
import com.ey.sdk.base.model.AdType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UgAdControl {
    /**
     * Created lazily by the first getInstance call, so later calls return the same object and
     * share the state set by init and initRometeConfig.
     */
    public static UgAdControl sharedInstance = null;
    public Context ctx = null;

    public int numInters = 0;								    //已计数的插屏次数，持久化保存
    /**
     * Milliseconds; initRometeConfig sets it from seconds, so a remote 10 gives 10000. A value of
     * 0 or less turns off the post-video block in isIntersEnable.
     */
    public int timeIntersAfterReward = 10*1000;                 //A period of time after viewing an ad
    public long lastVideoShowTime = 0l;                         //时间戳记录上一次看了广告
    /**
     * isIntersEnable blocks interstitials while numInters is below this value, so 2 suppresses the
     * first two eligible checks for a new user and 0 suppresses none.
     */
    public int numIntersShowNewUser = 0;					    //新用户的插屏计数上限
    /**
     * Compared with oldUserShowCount, so N blocks the first N old-user checks in the process and 0
     * blocks none.
     */
    public int numIntersShowOldUser = 0;					    //老用户的插屏计数上限
    /**
     * Set only by addAdCount; starting at 0 makes the first interval check pass, because now minus
     * 0 exceeds any configured interval.
     */
    public long lastIntersShowTime = 0l;						//上次显示插页式广告的时间戳，用于控制时间间隔显示
    /**
     * Held in memory only, so it restarts at 0 in each process, unlike the persisted numInters.
     */
    public int oldUserShowCount = 0;                            //老用户插屏判断次数

    /**
     * Milliseconds; a value of 0 or less means no interval is required before the count decides.
     */
    public int timeIntersShowAfterNewUser = 20*1000;			//新用户隔段时间开始显示插页式广告
    public int timeIntersShowAfterOldUser = 20*1000;			//老用户隔一段时间开始显示插页式广告

    /**
     * control for user change, eg:adUserChangeControl = '1;2;3;4;5;6';
     * 0,1: inters; 2,3: video; 4,5: native
     */
    public String adUserChangeControl = "0;0;0;0;0;0";

    /**
     * native inters ad style control
     */
    public String adNativeInterStyle = "3;1;1;1;0;0;0;0";      //inters Native ad style control
    /**
     * minimum level of events that are reported
     */
    public int eventReportLevel = 5;
    public int reloadCount = 3;                                 //广告获取失败后，reload次数
    public int bannerRefreshTime = 30;                          //banner广告刷新时间
    public boolean killFlag = false;							//促杀的开关
    public int killGameTime = 10;								//促杀时间
    /**
     * Matched by substring in isCanReportEvent, and any value containing "all" turns the country
     * filter off.
     */
    public String eventCountry = "all";                         //控制打点需要包含这些国家，默认为全部
    public String countryCode = "";                             //游戏所在国家
    public int eventVersionMin = 0;                             //控制打点游戏app的最低版本
    public String gaid = "";                                    //gaid
    public boolean bottomFlag = false;                          //banner是否被隐藏

    public static UgAdControl getInstance() {
        if (sharedInstance==null) {
            sharedInstance = new UgAdControl();
        }
        return sharedInstance;
    }

    /**
     * Defaults in the remote config's units: interval entries are seconds, matching the 20*1000 ms
     * field defaults, and every key is one that initRometeConfig recognises.
     */
    public Map<String, Object> getDefConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_user_change_control", "0;0;0;0;0;0");
        params.put("time_intersshow_after_inters_newuser", 20);
        params.put("time_intersshow_after_inters_olduser", 20);
        params.put("num_intersshow_newuser", 0);
        params.put("num_intersshow_olduser", 0);
        params.put("event_report_level", 5);
        params.put("ad_native_inters_style", "3;1;1;1;0;0;0;0");
        return params;
    }

    // ===================================== 记录用户状态 =========================================

    /**
     *
     * @param ctx context
     */
    public void init(Context ctx) {
        this.ctx = ctx;
        // Restores the counter that incrementInterFlag persists, so new-user suppression continues
        // across restarts.
        numInters = StoreUtils.getInt(ctx, "numIntersFlag", 0);
        updateLoginDay();
    }

    /**
     * 更新登录日期和登录天数
     */
    public final void updateLoginDay() {
        long time = StoreUtils.getLong(ctx, "UN_LAST_LOGIN_DATE", 0l);
        int day = StoreUtils.getInt(ctx, "UN_LOGIN_DAY", 0);

        // The stored day count rises only when the last saved login time is not on the same date
        // as now, so it counts distinct days on which this ran.
        if (!ToolUtils.isSameDate(time, System.currentTimeMillis())) {
            //跨天了
            day++;
            StoreUtils.putInt(ctx, "UN_LOGIN_DAY", day);
        }

        // Rewritten on every call, so a second call on the same day leaves the day count
        // unchanged.
        StoreUtils.putlong(ctx, "UN_LAST_LOGIN_DATE", System.currentTimeMillis());
    }

    /**
     * 增加插屏计数并保存
     */
    public final void incrementInterFlag(Context ctx) {
        ++numInters;
        // Persisted immediately so the next init reads the same count.
        StoreUtils.putInt(ctx, "numIntersFlag", numInters);
    }

    public void setLastVideoShow() {
        lastVideoShowTime = System.currentTimeMillis();
    }

    // ===================================== 返回广告状态 =================================================

	/**
     * 某个广告是否正常加载
     * @param adType  广告类型
     * @return  true or false
     */
    public final boolean isAdEnabled(AdType adType) {
        // True when any instance of this type is ready, or when the promote fallback is enabled
        // for this type.
        boolean flag = false;
        // One ready instance is enough; the loop does not stop early, but the result is the same.
        List<AdInstance> ads = AdManager.getInstance().getAdsByType().get(adType);
        if (ads.size() > 0) {
            for (int i=0; i<ads.size(); i++) {
                AdInstance adInstance = ads.get(i);
                if (adInstance.isReady()) {
                    flag = true;
                }
            }
        }

        //推广广告可用时同样视为可用
        boolean promoteFlag = PromoteManager.getInstance().isAdEnabled(adType.getAdType());
        if (promoteFlag) {
            flag = true;
        }

        Log.d(adType.getAdType() + " getAdEnable ============================= flag:"+flag);
        return flag;
    }

    public void show(AdType adType, String scene) {
        // isIntersEnable returns true when the interstitial is blocked and always returns false
        // for other types, so only interstitials are filtered here.
        if (isIntersEnable(adType)) {
            return;
        }

        // Null when no instance of this type is ready with positive revenue, which hands the
        // request to the promote ad.
        AdInstance highBidAd = getHighestBid(adType);
        if (highBidAd != null) {
            highBidAd.setScene(scene);
            highBidAd.show();
            // setReward(true) is applied after show when the chosen instance reports a type other
            // than the requested one.
            if (!highBidAd.getAdType().equals(adType)) {  //different type
                highBidAd.setReward(true);
            }
        } else {
            PromoteManager.getInstance().showAd(adType.getAdType());
        }
    }

    /**
     * 判断广告是否在限定的次数下的条件
     * @param adType     广告类型
     * @param countMode  为1时按广告总次数判断，否则按登录天数判断
     * @param countLimit  限定的次数
     * @return true & false
     */
    public final boolean isWithinAdLimit(AdType adType, int countMode, int countLimit) {
        // Mode 1 compares countLimit with the lifetime show count from addAdCount. Any other mode
        // compares it with the login-day count. Example: countLimit 3 with a count of 2 gives
        // true, and a count of 3 gives false.
        if (countMode == 1) {
            //取出总次数
            int adCount = StoreUtils.getInt(ctx, adType.getAdType()+"_count", 0);
            return countLimit > adCount;
        } else {
            //按登录天数判断
            int day = StoreUtils.getInt(ctx, "UN_LOGIN_DAY", 0);
            return countLimit > day;
        }
    }

    public void addAdCount(String adType) {
        // Lifetime count stored under the type name plus "_count", the same key that
        // isWithinAdLimit reads in mode 1.
        int count = StoreUtils.getInt(ctx, adType+"_count", 0);
        StoreUtils.putInt(ctx, adType+"_count", count+1);
        if (adType.equals(AdType.Inters.getAdType())) {
            // The interval checks in isIntersEnable measure from this timestamp.
            lastIntersShowTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取当前广告位上出价最高的实例
     *
     * @param adType 广告类型  Banner\Inters\Video\Native
     * @return AdInstance
     */
    public final AdInstance getHighestBid(AdType adType) {
        AdInstance biddest = null;
        List<AdInstance> ads = AdManager.getInstance().getAdsByType().get(adType);
        if (ads.size() > 0) {
            // Starting at 0.0 means an instance needs revenue strictly above zero to be chosen,
            // and on equal revenue the earlier one wins. Example: ready revenues 0.0, 0.004, 0.004
            // pick the second instance.
            double target = 0.0;

            for (int i=0; i<ads.size(); i++) {
                AdInstance adInstance = ads.get(i);
                Log.i("bid ad revenue ==================== adType:"+adInstance.getAdInstTypeName()+" target:"+String.format("%.10f",adInstance.getRevenue()));
                if (adInstance.isReady() && adInstance.getRevenue() > target) {
                    target = adInstance.getRevenue();
                    biddest = adInstance;
                }
            }
        }
        return biddest;
    }

    /**
     * 判断插屏广告当前是否被频率控制拦截，返回true时不显示
     * @param adType
     * @return flag
     */
    public final boolean isIntersEnable(AdType adType) {
        boolean flag = false;
        if (adType.equals(AdType.Inters)) {

            Log.d("getIntersEnable ================================ begin");

            long timeNow = System.currentTimeMillis();
            // true means blocked. It stays true unless the interval check below passes and hands
            // the decision to countFlag.
            flag = true;
            boolean countFlag;
            if (ToolUtils.isNewUser(ctx)) {
                Log.d("numInterFlag: "+numInters+";numIntersshowNewuser: "+numIntersShowNewUser);
                // While numInters is below the new-user value, the check increments and persists
                // numInters and sets countFlag to block. This happens before the interval test, so
                // the counter also advances on calls the interval blocks. Example: value 2 with
                // the interval passed: calls 1 and 2 block, and call 3 returns false.
                if (numInters < numIntersShowNewUser) {
                    incrementInterFlag(ctx);
                    countFlag = true;
                } else {
                    countFlag = false;
                }

                Log.d("numInterFlag time: "+Math.abs(timeNow - lastIntersShowTime)+";timeIntersShowAfterNewUser: "+timeIntersShowAfterNewUser);
                //间隔已到或不限制间隔时，由计数决定
                if (timeIntersShowAfterNewUser <= 0 || Math.abs(timeNow - lastIntersShowTime) >= timeIntersShowAfterNewUser) {
                    flag = countFlag;
                }
            } else {
                Log.d("numInterFlag: "+numInters+";numIntersShowOldUser: "+numIntersShowOldUser);
                //Record the number of oldusers displayed，will not be equal to numIntersflag
                countFlag = ++oldUserShowCount <= numIntersShowOldUser;

                Log.d("numInterFlag time: "+Math.abs(timeNow - lastIntersShowTime)+";timeIntersShowAfterOldUser: "+timeIntersShowAfterOldUser);
                if (timeIntersShowAfterOldUser <= 0 || Math.abs(timeNow - lastIntersShowTime) >= timeIntersShowAfterOldUser) {
                    flag = countFlag;
                }
            }

            //A period of time after viewing an ad
            if(timeIntersAfterReward > 0){
                // Overrides both branches: within timeIntersAfterReward of setLastVideoShow, the
                // interstitial is blocked. Example: with a 10000 ms window and a video 4 s ago,
                // this returns true. A value of 0 means no video has been recorded, and the check
                // is skipped.
                if(lastVideoShowTime > 0l) {
                    if (Math.abs(timeNow - lastVideoShowTime) < timeIntersAfterReward) {
                        return true;
                    }
                }
            }

            Log.d("getIntersEnable flag ================================ true");
        }

        // Non-interstitial types reach this point with false, which means not blocked.
        return flag;
    }

    /**
     * 控制广告是否需要切换广告位id显示，新用户和老用户在控制下，总展示数小于控制数，表示新用户
     * @param adType 广告
     * @return  flag
     */
    public boolean isNewUserId(AdType adType) {
        boolean flag = false;
        // Expects exactly six fields, read as mode;limit pairs for Inters, Video and Native. Any
        // other field count returns false, and a non-integer field throws NumberFormatException
        // from Integer.parseInt.
        String[] flagChange = adUserChangeControl.split(";");
        if (flagChange.length == 6) {
            int countMode = 0;
            int countLimit = 0;
            // Other types, such as Banner, leave mode and limit at 0 and so return false.
            switch (adType) {
                case Inters:
                    countMode = Integer.parseInt(flagChange[0]);
                    countLimit = Integer.parseInt(flagChange[1]);
                    break;
                case Video:
                    countMode = Integer.parseInt(flagChange[2]);
                    countLimit = Integer.parseInt(flagChange[3]);
                    break;
                case Native:
                    countMode = Integer.parseInt(flagChange[4]);
                    countLimit = Integer.parseInt(flagChange[5]);
                    break;
            }

            // A mode or limit of 0 turns the check off. Example: "1;3;0;0;0;0" treats Inters as
            // new-user while addAdCount has counted fewer than 3 interstitials.
            if (countMode <= 0 || countLimit <= 0) {
                flag = false;
            } else {
                flag = isWithinAdLimit(adType, countMode, countLimit);
            }
        }
        return flag;
    }

    /**
     * 返回广告是否存在
     * @param adType 广告类型
     * @return boolean flag
     */
    public boolean isReady(AdType adType) {
        Log.d("isReady ================================ adType:"+adType.getAdType());
        // Same result as isAdEnabled, including the promote fallback.
        return isAdEnabled(adType);
    }

    public void hide(AdType adType) {
        List<AdInstance> ads = AdManager.getInstance().getAdsByType().get(adType);
        // A type with no registered list is skipped.
        if (ads!=null) {
            for (int i=0; i<ads.size(); i++) {
                AdInstance adInstance = ads.get(i);
                adInstance.hide();
            }
        }
    }

    public void onCreate(Activity baseActivity){
        // Each lifecycle forwarder walks every list in AdManager's map, so instances of all types
        // receive the call.
        for(Map.Entry<AdType, List<AdInstance>> ad: AdManager.getInstance().getAdsByType().entrySet()){
            List<AdInstance> instances = ad.getValue();
            for (int i=0; i<instances.size(); i++) {
                AdInstance adInstance = instances.get(i);
                adInstance.onCreate(baseActivity);
            }
        }

    }

    public void onDestroy(){
        for(Map.Entry<AdType, List<AdInstance>> ad: AdManager.getInstance().getAdsByType().entrySet()){
            List<AdInstance> instances = ad.getValue();
            for (int i=0; i<instances.size(); i++) {
                AdInstance adInstance = instances.get(i);
                adInstance.onDestroy();
            }
        }
    }

    public void onResume(){
        for(Map.Entry<AdType, List<AdInstance>> ad: AdManager.getInstance().getAdsByType().entrySet()){
            List<AdInstance> instances = ad.getValue();
            for (int i=0; i<instances.size(); i++) {
                AdInstance adInstance = instances.get(i);
                adInstance.onResume();
            }
        }
    }

    public void onPause(){
        for(Map.Entry<AdType, List<AdInstance>> ad: AdManager.getInstance().getAdsByType().entrySet()){
            List<AdInstance> instances = ad.getValue();
            for (int i=0; i<instances.size(); i++) {
                AdInstance adInstance = instances.get(i);
                adInstance.onPause();
            }
        }
    }

    public void initRometeConfig(JSONObject jsonObject) {
        Log.d("initRometeConfig ===================== " + jsonObject.toString());
        try {
            JSONObject track = new JSONObject();
            // Keys are matched with contains, so a key with extra text around a known name is
            // still applied, and the first matching branch wins.
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                boolean trackKey = true;
                String key = keys.next();
                if(key.contains("ad_user_change_control")) {
                    adUserChangeControl = jsonObject.getString(key);
                } else if (key.contains("time_intersshow_after_reward")) {
                    // The time values arrive in seconds and are stored in milliseconds.
                    timeIntersAfterReward = jsonObject.getInt(key)*1000;
                } else if (key.contains("time_intersshow_after_inters_newuser")) {
                    timeIntersShowAfterNewUser = jsonObject.getInt(key)*1000;
                } else if (key.contains("time_intersshow_after_inters_olduser")) {
                    timeIntersShowAfterOldUser = jsonObject.getInt(key)*1000;
                } else if (key.contains("num_intersshow_newuser")) {
                    numIntersShowNewUser = jsonObject.getInt(key);
                } else if (key.contains("num_intersshow_olduser")) {
                    numIntersShowOldUser = jsonObject.getInt(key);
                } else if (key.contains("event_report_level")) {
                    eventReportLevel = jsonObject.getInt(key);
                } else if (key.contains("ad_native_inters_style")) {
                    adNativeInterStyle = jsonObject.getString(key);
                } else if (key.contains("time_kill_game")) {
                    // Delegated to parseKillData, which expects the flag;time form.
                    parseKillData(jsonObject.getString(key));
                } else if (key.contains("event_country")) {
                    eventCountry = jsonObject.getString(key);
                } else if (key.contains("event_version")) {
                    eventVersionMin = jsonObject.getInt(key);
                } else {
                    trackKey = false;
                }

                // Each applied key is copied into track as a string for reporting.
                if (trackKey)
                    track.put(key, jsonObject.getString(key));
            }

            // Reported only when at least one key was applied, with the runtime memory figure
            // added.
            if (track.length()>0) {
                track.put("systemRuntimeMemory", ToolUtils.getSystemRuntimeMemory());
                Log.d("track RometeConfig ===================== size:"+track.length());
                EventReporter.getInstance().report(track.toString());
            }
        } catch (Exception e) {
            // Any failure, such as a value of the wrong type, stops the remaining keys and skips
            // the report, while fields already set keep their new values.
            e.printStackTrace();
        }
    }

    public String getAdNativeInterStyle() {
        return adNativeInterStyle;
    }

    public int getBannerRefreshTime() {

        return bannerRefreshTime;
    }


    public void setGaid(String gaid){
        this.gaid = gaid;
    }

    public String getGaid(){
        return gaid;
    }

    public boolean isBottomFlag() {
        return bottomFlag;
    }

    /**
     * 根据控制信号 判断是否上报数据点
     *
     * @param level 事件等级
     * @return 是否可以上报
     */
    public boolean isCanReportEvent(int level) {
        // Three gates apply in order: event level, app version code, then country. Example: with
        // eventReportLevel 5, level 3 is dropped and level 5 passes.
        if (level < eventReportLevel) {
            Log.e("level: " + level + " control: " + eventReportLevel);
            return false;
        }
        if (ToolUtils.getAppVersionCode(ctx)<eventVersionMin) {
            Log.e("versionMin: " + eventVersionMin + " control: " + ToolUtils.getAppVersionCode(ctx));
            return false;
        }
        // The country filter applies only once a country code is set and eventCountry lacks "all".
        // Matching is by substring, so eventCountry "US;BR" admits "US".
        if (!TextUtils.isEmpty(countryCode) && !eventCountry.contains("all") && !(eventCountry.contains(countryCode))) {
            Log.e("countryCode: " + countryCode + " control: " + eventCountry);
            return false;
        }
        return true;
    }

    public void setBannerHideAndShow(boolean flag) {
        // bottomFlag records the hidden state, the inverse of flag.
        bottomFlag = !flag;
        boolean adIsTrue = false;
        List<AdInstance> ads = AdManager.getInstance().getAdsByType().get(AdType.Banner);
        if (ads != null) {
            for (int i=0; i<ads.size(); i++) {
                AdInstance adInstance = ads.get(i);
                if (adInstance.getContainer()!=null) {
                    adIsTrue = true;
                    adInstance.getContainer().setVisibility(flag?View.VISIBLE:View.GONE);
                }
            }
        }
        // The promote view is toggled only when no banner instance has a container and a promote
        // view exists. In every other case, including when a container was just made visible, the
        // promote banner is hidden.
        if (!adIsTrue && PromoteManager.getInstance().getPromoteView()!= null) {
            PromoteManager.getInstance().getPromoteView().setVisibility(flag?View.VISIBLE:View.GONE);
        } else {
            PromoteManager.getInstance().hideAd(AdType.Banner.getAdType());
        }
    }

    public int getReloadCountForFail(){
        return reloadCount;
    }

    public void setCountryCode(String country){
        countryCode = country;
    }

    /**
     * 解析促杀数据
     *
     * @param str 促杀数据
     */
    public void parseKillData(String str) {
        /**
         * flag;a 以分号分隔
         * flag - 促杀的flag，0时关闭促杀，其他时打开
         * a - 促杀时间
         */
        try {
            // Requires a ';'. "1;15" turns the kill flag on with a time of 15, and a first field
            // of 0 turns it off.
            if (!TextUtils.isEmpty(str) && str.contains(";")) {
                str = str.trim();
                String[] strs = str.split(";");

                killFlag = Integer.parseInt(strs[0])==0 ? false : true;
                // Parsed after killFlag, so a bad or missing second field leaves killFlag updated
                // and killGameTime unchanged, and the exception is caught below.
                killGameTime = Integer.parseInt(strs[1]);

                Log.i("game kill data ==================== flag:"+killFlag+" time:"+killGameTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKillFlag() {
        return killFlag;
    }

    public int getKillGameTime() {
        return killGameTime;
    }
}

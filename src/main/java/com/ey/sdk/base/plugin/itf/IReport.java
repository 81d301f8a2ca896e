package com.ey.sdk.base.plugin.itf;

import org.json.JSONObject;

/**
 * EventReporter calls every method here on each plugin, catching and logging exceptions per
 * plugin.
 */
public interface IReport extends IPlugin {

    /**
     * 上报统计
     *
     * @param place     点位
     * @param eventName 上报事件名称
     * @param values    上报信息组合
     */
    public void track(int place, String eventName, JSONObject values);

    public void trackUserSet(String account);

    public void trackUserAdd(String property, int value);

    public void setSuperProperties(JSONObject properties);
}

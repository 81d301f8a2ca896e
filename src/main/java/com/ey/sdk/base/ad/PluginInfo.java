package com.ey.sdk.base.ad;

import com.ey.sdk.base.model.EasyParams;
import com.ey.sdk.base.plugin.itf.IPlugin;

/**
 * Describes one configured plugin: its type, class name, parameters and instance. The plugin is
 * null if instantiation failed.
 */
public class PluginInfo {

    public String type;
    public String className;
    public IPlugin plugin;
    public EasyParams params;


    /**
     * 获取 className
     *
     * @return className className
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置 className
     *
     * @param className className 要设置的 className
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 获取 params
     *
     * @return params params
     */
    public EasyParams getParams() {
        return params;
    }

    /**
     * 设置 params
     *
     * @param params params 要设置的 params
     */
    public void setParams(EasyParams params) {
        this.params = params;
    }

    /**
     * 获取 type
     *
     * @return type type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置 type
     *
     * @param type type 要设置的 type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取 plugin
     *
     * @return plugin plugin
     */
    public IPlugin getPlugin() {
        return plugin;
    }

    /**
     * 设置 plugin
     *
     * @param plugin plugin 要设置的 plugin
     */
    public void setPlugin(IPlugin plugin) {
        this.plugin = plugin;
    }
}

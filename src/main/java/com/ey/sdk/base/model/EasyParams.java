/*
 * Parameter bag that keeps every value as a string: the int and boolean put overloads store text,
 * and getInt and getBoolean parse it back, falling back to 0 or null. The params map is public, so
 * entries can also be read or replaced directly.
 */
package com.ey.sdk.base.model;

import java.util.HashMap;
import java.util.Map;

public class EasyParams {
    public Map<String, String> params = new HashMap<>();

    public EasyParams() {
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    /**
     * 获取String类型的value
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        if (params.containsKey(key)) {
            return params.get(key);
        }
        return null;
    }

    /**
     * 获取int类型的value, 如果不存在或非int类型，返回0
     *
     * @param key
     * @return
     */
    public int getInt(String key) {
        // A missing key or unparsable text such as "abc" gives 0, the same as a stored "0"; "42"
        // gives 42.
        String v = getString(key);
        int result = 0;
        if (v != null) {
            try {
                result = Integer.parseInt(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取Boolean类型的value, 如果不存在，返回null
     *
     * @param key
     * @return
     */
    public Boolean getBoolean(String key) {
        String v = getString(key);
        Boolean result = null;
        if (v != null) {
            try {
                // parseBoolean accepts "true" in any letter case and yields false for other text,
                // so "yes" gives false; only a missing key or a null value gives null.
                result = Boolean.parseBoolean(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 添加一个String类型的键值对
     *
     * @param key
     * @param v
     */
    public void put(String key, String v) {
        params.put(key, v);
    }

    /**
     * 添加一个int类型的键值对
     *
     * @param key
     * @param v
     */
    public void put(String key, int v) {
        params.put(key, "" + v);
    }

    /**
     * 添加一个boolean类型的键值对
     *
     * @param key
     * @param v
     */
    public void put(String key, boolean v) {
        params.put(key, String.valueOf(v));
    }


    @Override
    public String toString() {
        return "EYParams{" +
                "params=" + params +
                '}';
    }
}

/*
 * Contract for a log sink: four tagged message levels plus a destroy call.
 */
package com.ey.sdk.base.ad;

public interface LogOutput {

    void error(String TAG, String msg);

    void warn(String TAG, String msg);

    void debug(String TAG, String msg);

    void info(String TAG, String msg);

    void destroy();
}

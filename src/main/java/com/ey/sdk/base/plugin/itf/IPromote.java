/*
 * Plugin contract for promotion slots keyed by a position string, with per-position show, hide and
 * status checks, one listener and one container View.
 */
package com.ey.sdk.base.plugin.itf;

import android.view.View;

import com.ey.sdk.base.listener.IPromoteListener;

public interface IPromote extends IPlugin {

    public void show(String pos);

    public void hide(String pos);

    public boolean getAdEnable(String pos);

    public boolean isReady(String pos);

    public boolean isPlaying(String pos);

    public void setListener(IPromoteListener listener);

    public View getContainView();
}

/*
 * Contract for one ad unit: load by key, check readiness, show or hide, send events to an
 * ITargetListener, and expose revenue, ad info and a View.
 */
package com.ey.sdk.base.plugin.itf;

import android.view.View;

import com.ey.sdk.base.listener.ITargetListener;
import com.ey.sdk.base.model.AdEvent;

public interface IBaseAd extends IPlugin {
    public double getRevenue();

    public AdEvent getAdInfo();

    public void load(String key);

    public boolean isReady();

    public void show();

    public void setAdListener(ITargetListener listener);

    public View getContainer();

    public void hide();

}

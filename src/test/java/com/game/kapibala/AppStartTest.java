/*
 * Checks that one start of the app loads the plugins listed in the asset and hands each to the
 * manager for its type: reporter, remote config, impute, promote, channel and ads.
 */
package com.game.kapibala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.ad.CloudManager;
import com.ey.sdk.base.ad.ImputeManager;
import com.ey.sdk.base.ad.PluginManager;
import com.ey.sdk.base.ad.PromoteManager;

import org.junit.Test;

import stub.plugin.LocalImpute;
import stub.plugin.LocalPromote;
import stub.plugin.LocalRemote;

/**
 * The start: `mvn -B test -Dtest=AppStartTest -Drobolectric.logging=stdout` prints the log of App
 * and AppActivity.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void pluginsLoadedFromTheAssetAndRoutedByType() {
        start();
        // The asset lists six plugins, and each routed one must be the Local class the tests cast
        // to elsewhere.
        assertEquals(6, PluginManager.getInstance().plugins.size());
        assertTrue(report().calls.contains("init"));
        assertTrue(CloudManager.getInstance().remotes.get(0) instanceof LocalRemote);
        assertTrue(ImputeManager.getInstance().imputes.get(0) instanceof LocalImpute);
        assertTrue(PromoteManager.getInstance().promote instanceof LocalPromote);
        assertTrue(channel().calls.contains("init"));
        assertTrue(AdManager.getInstance().initialized);
    }
}

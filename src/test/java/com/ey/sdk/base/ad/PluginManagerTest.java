/*
 * Checks how PluginManager turns one JSON plugin entry into a PluginInfo, with and without a class
 * it can load, and how EventReporter gates events against the report level held in UgAdControl.
 */
package com.ey.sdk.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ey.sdk.base.control.UgAdControl;
import com.game.kapibala.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import stub.plugin.LocalReport;

public class PluginManagerTest extends AppTestBase {

    @Test
    public void knownClassIsMadeWithItsParams() throws Exception {
        // The named class is instantiated and its params are kept as JSON; getInt reads the string
        // "1" as the number 1.
        PluginInfo info = PluginManager.getInstance().parsePluginInfo(new JSONObject(
                "{\"type\":\"report\",\"class\":\"stub.plugin.LocalReport\",\"params\":{\"A\":\"1\"}}"));
        assertEquals("report", info.getType());
        assertTrue(info.getPlugin() instanceof LocalReport);
        assertEquals(1, info.getParams().getInt("A"));
    }

    @Test
    public void unknownClassKeepsTheInfoWithoutAPlugin() throws Exception {
        // A class that cannot be loaded still yields a PluginInfo that keeps the class name, with
        // a null plugin, and params stay null because the entry has none.
        PluginInfo info = PluginManager.getInstance().parsePluginInfo(new JSONObject(
                "{\"type\":\"ad\",\"class\":\"no.such.Plugin\"}"));
        assertEquals("no.such.Plugin", info.getClassName());
        assertNull(info.getPlugin());
        assertNull(info.getParams());
    }

    @Test
    public void reportEventIsSentFromTheReportLevelOn() throws Exception {
        LocalReport report = report();
        report.calls.clear();
        // With the level set to 6, the event at 5 is dropped and the one at 6 is sent, so the gate
        // includes the level itself.
        UgAdControl.getInstance().eventReportLevel = 6;
        EventReporter.getInstance().reportEvent(5, "below", new JSONObject());
        EventReporter.getInstance().reportEvent(6, "at", new JSONObject());
        assertEquals(1, report.calls.size());
        assertEquals("track 6 at {}", report.calls.get(0));
    }
}

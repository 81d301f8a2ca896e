/*
 * Unit-tests UgAdControl on a fresh instance whose ctx is the Robolectric application, so stored
 * counters and login days go through StoreUtils in that context. The tests cover parsing the
 * remote config, switching to new-user rules by the control string and ad counts, ad limits by
 * login days, kill data, gating events by level, version and country, and counting login days.
 * Remote config results are checked through the calls recorded by the first reporter of
 * EventReporter.
 */
package com.ey.sdk.base.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.model.AdType;
import com.game.kapibala.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.plugin.LocalReport;

public class UgAdControlTest extends AppTestBase {
    private Context ctx;
    private UgAdControl control;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // A new instance keeps these field changes off the shared singleton; ctx is set by hand
        // because the methods under test read and write StoreUtils through it.
        control = new UgAdControl();
        control.ctx = ctx;
    }

    /**
     * Clears the calls the app already sent at startup, so a test counts only the reports that its
     * own step causes.
     */
    private LocalReport clearedReport() {
        LocalReport report = report();
        report.calls.clear();
        return report;
    }

    @Test
    public void remoteConfigTurnsSecondsIntoMillisAndReportsOnlyKnownKeys() throws Exception {
        LocalReport report = clearedReport();
        // Time values arrive in seconds and are kept in milliseconds (7 becomes 7000, 3 becomes
        // 3000) while counts stay as given (4); exactly one remote_config report is sent at level
        // 10, with device memory and without unknown_key.
        control.initRometeConfig(new JSONObject("{\"time_intersshow_after_reward\":7,"
                + "\"time_intersshow_after_inters_olduser\":3,\"num_intersshow_newuser\":4,\"unknown_key\":\"x\"}"));
        assertEquals(7000, control.timeIntersAfterReward);
        assertEquals(3000, control.timeIntersShowAfterOldUser);
        assertEquals(4, control.numIntersShowNewUser);
        assertEquals(1, report.calls.size());
        String sent = report.calls.get(0);
        assertTrue(sent, sent.startsWith("track 10 remote_config") && sent.contains("systemRuntimeMemory"));
        assertFalse(sent.contains("unknown_key"));
    }

    @Test
    public void badRemoteValueStopsTheRestAndSendsNoReport() throws Exception {
        LocalReport report = clearedReport();
        JSONObject config = new JSONObject();
        config.put("num_intersshow_olduser", 6);
        // A non-numeric value for a numeric key leaves numIntersShowNewUser at 0 and sends no
        // report, so one failure ends the whole parse before the report step.
        config.put("num_intersshow_newuser", "many");
        control.initRometeConfig(config);
        assertEquals(0, control.numIntersShowNewUser);
        assertTrue(report.calls.isEmpty());
    }

    @Test
    public void newUserIdFollowsTheControlFieldsAndTheLimit() {
        // With this six-field string, Inters is not treated as new-user but Video is, and Video
        // stays so after one added ad count and stops after the second; a string of five fields
        // gives false.
        control.adUserChangeControl = "0;0;1;2;0;0";
        assertFalse(control.isNewUserId(AdType.Inters));
        assertTrue(control.isNewUserId(AdType.Video));
        control.addAdCount(AdType.Video.getAdType());
        assertTrue(control.isNewUserId(AdType.Video));
        control.addAdCount(AdType.Video.getAdType());
        assertFalse(control.isNewUserId(AdType.Video));
        control.adUserChangeControl = "0;0;1;2;0";
        assertFalse(control.isNewUserId(AdType.Video));
    }

    @Test
    public void adLimitByLoginDays() {
        // With two stored login days, the call whose last argument is 3 is within the limit and
        // the one with 2 is not.
        StoreUtils.putInt(ctx, "UN_LOGIN_DAY", 2);
        assertTrue(control.isWithinAdLimit(AdType.Native, 2, 3));
        assertFalse(control.isWithinAdLimit(AdType.Native, 2, 2));
    }

    @Test
    public void intersStaysBlockedForThePauseAfterAVideo() {
        control.timeIntersShowAfterNewUser = 0;
        assertFalse(control.isIntersEnable(AdType.Inters));
        control.setLastVideoShow();
        assertTrue(control.isIntersEnable(AdType.Inters));
        control.lastVideoShowTime -= control.timeIntersAfterReward;
        assertFalse(control.isIntersEnable(AdType.Inters));
    }

    @Test
    public void killDataNeedsFlagAndTime() {
        // "1;15" sets the flag and the time 15; "0 15" has no semicolon and leaves both as they
        // were; "0;" clears the flag but keeps the earlier time 15.
        control.parseKillData("1;15");
        assertTrue(control.isKillFlag());
        assertEquals(15, control.getKillGameTime());
        control.parseKillData("0 15");
        assertTrue(control.isKillFlag());
        control.parseKillData("0;");
        assertFalse(control.isKillFlag());
        assertEquals(15, control.getKillGameTime());
    }

    @Test
    public void reportLevelVersionAndCountryGateEvents() {
        // An event passes from the report level up (5 passes, 4 does not); a version minimum of 2
        // blocks even level 10; the semicolon-separated country list must contain the code set on
        // the control.
        control.eventReportLevel = 5;
        assertFalse(control.isCanReportEvent(4));
        assertTrue(control.isCanReportEvent(5));
        control.eventVersionMin = 2;
        assertFalse(control.isCanReportEvent(10));
        control.eventVersionMin = 0;
        control.setCountryCode("DE");
        control.eventCountry = "US;FR";
        assertFalse(control.isCanReportEvent(10));
        control.eventCountry = "US;DE";
        assertTrue(control.isCanReportEvent(10));
    }

    @Test
    public void loginDaysCountDistinctDates() {
        // Two calls on one day count a single login day; moving the last login date back 24 hours
        // makes the next call count a second day.
        StoreUtils.putInt(ctx, "UN_LOGIN_DAY", 0);
        StoreUtils.putlong(ctx, "UN_LAST_LOGIN_DATE", 0);
        control.updateLoginDay();
        control.updateLoginDay();
        assertEquals(1, StoreUtils.getInt(ctx, "UN_LOGIN_DAY", 0));
        StoreUtils.putlong(ctx, "UN_LAST_LOGIN_DATE", System.currentTimeMillis() - 24L * 3600 * 1000);
        control.updateLoginDay();
        assertEquals(2, StoreUtils.getInt(ctx, "UN_LOGIN_DAY", 0));
    }
}

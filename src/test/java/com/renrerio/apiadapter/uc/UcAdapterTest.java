/*
 * Drives the UC channel adapters end to end under Robolectric, against a local login server. Each
 * notifier call is recorded as text, and the tests check that list. Before each test, fresh
 * Recorders are registered on the shared Platform. A test then calls SdkAdapter, UserAdapter or
 * PayAdapter, or plays SDK events with UCGameSdk.postEvent. Asynchronous logins are awaited by
 * idling the main looper, and SDK calls are checked through the log lines under tag UCGameSdk.
 */
package com.renrerio.apiadapter.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.renrerio.Platform;
import com.renrerio.entity.GameRoleInfo;
import com.renrerio.entity.UserInfo;
import com.renrerio.notifier.ExitNotifier;
import com.renrerio.notifier.InitNotifier;
import com.renrerio.notifier.LogoutNotifier;
import com.renrerio.notifier.PayNotifier;
import com.renrerio.notifier.SwitchAccountNotifier;
import com.renrerio.utility.AppConfig;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UcAdapterTest {
    private static HttpServer server;
    /**
     * Filled only on the test thread, both by direct callbacks and by UI-thread posts that run
     * when the main looper is idled; JUnit gives each test a new list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The user last passed to a login or switch onSuccess.
     */
    private UserInfo user;
    private Activity activity;

    /** Records what the game is told, as "notifier result message|trace". */
    private class Recorder implements InitNotifier, ExitNotifier, LogoutNotifier, SwitchAccountNotifier, PayNotifier {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void onSuccess() {
            events.add(name + " ok");
        }

        /**
         * Serves the login and switch notifiers, and keeps the user so tests can inspect what the
         * game received.
         */
        public void onSuccess(UserInfo info) {
            user = info;
            events.add(name + " ok");
        }

        public void onCancel() {
            events.add(name + " cancel");
        }

        public void onFailed(String message, String trace) {
            events.add(name + " failed " + message + "|" + trace);
        }
    }

    @BeforeClass
    public static void startLoginServer() throws Exception {
        // Listens on the port from login_url, so Connect's posts reach this server.
        server = LoginServer.start(URI.create(AppConfig.getInstance().getConfigValue("login_url")).getPort());
    }

    @AfterClass
    public static void stopLoginServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Platform is a process-wide singleton, so each test re-registers all six recorders to
        // drop the ones left by earlier tests.
        Platform platform = Platform.getInstance();
        platform.setInitNotifier(new Recorder("init"));
        platform.setExitNotifier(new Recorder("exit"));
        platform.setLoginNotifier(new Recorder("login"));
        platform.setLogoutNotifier(new Recorder("logout"));
        platform.setSwitchAccountNotifier(new Recorder("switch"));
        platform.setPayNotifier(new Recorder("pay"));
        // The launch intent carries a data extra, which init hands to the SDK as pullup_info.
        activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("data", "extra-data")).setup().get();
        // Clears earlier log lines, so log() sees only this test's output.
        ShadowLog.clear();
    }

    private void init() {
        // init reports synchronously, so exactly one init ok must be there right after the call.
        SdkAdapter.getInstance().init(activity);
        assertEquals(List.of("init ok"), events);
        events.clear();
    }

    private void await(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Matches by prefix, so a failure can be awaited without its full message.
        while (events.stream().noneMatch(e -> e.startsWith(event))) {
            assertTrue("no " + event + " in " + events, System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs the UI-thread posts from Connect's worker thread, which deliver the login
            // result.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private UserInfo login() throws InterruptedException {
        init();
        UserAdapter.getInstance().login(activity);
        await("login ok");
        events.clear();
        return user;
    }

    private String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static GameRoleInfo role(String level, String createTime) {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel(level);
        role.setServerID("s1");
        role.setServerName("Zone 1");
        role.setRoleCreateTime(createTime);
        return role;
    }

    /**
     * Builds a user as Connect leaves it after the server reply, so it can be fed straight to
     * youkuNotifier.
     */
    private static UserInfo serverUser(String channelToken, String realName, String age) {
        UserInfo info = new UserInfo();
        info.setUID("uc1");
        info.setChannelToken(channelToken);
        info.setRealName(realName);
        info.setAge(age);
        return info;
    }

    @Test
    public void initHandsConfigAndLaunchDataToSdk() {
        init();
        // The game id and orientation come from the channel config, and the launch extra arrives
        // as pullup_info.
        assertTrue(log("UCGameSdk"), log("UCGameSdk").contains("gameId=1234567 orientation=LANDSCAPE pullup_info=extra-data"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")).putExtra("data", "extra-data");
        SdkAdapter.getInstance().init(Robolectric.buildActivity(Activity.class, view).setup().get());
        // For a VIEW intent the data URI is sent instead of the data extra.
        assertTrue(log("UCGameSdk").contains("pullup_info=game://open"));
    }

    @Test
    public void loginGivesTheServerUserWithItsOwnUid() throws Exception {
        UserInfo info = login();
        // The server's fresh uid, a 1 followed by three digits, replaces the channel one.
        assertTrue(info.getUID(), info.getUID().matches("1\\d{3}"));
        assertEquals(info.getToken(), info.getChannelToken());
        assertEquals("0", info.getAge());
        // getUserInfo returns the very object that was handed to onSuccess.
        assertSame(info, UserAdapter.getInstance().getUserInfo(activity));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        login();
        UserAdapter.getInstance().logout(activity);
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        // A second logout finds no session, so the game gets a failure with empty message and
        // trace.
        UserAdapter.getInstance().logout(activity);
        // Event 23 is the SDK's switch request, and the game is told of it as another logout ok.
        UCGameSdk.defaultSdk().postEvent(23, "switch");
        assertEquals(List.of("logout ok", "logout failed |", "logout ok"), events);
    }

    @Test
    public void switchAccountLogsInAndAnswersSdk() throws Exception {
        init();
        UserAdapter.getInstance().switchAccountSuccessed(activity, "1", "noName", "sid-b");
        await("switch ok");
        assertTrue(user.getUID().matches("uc1\\d{3}"));
        // The adapter answers the SDK with the new uid and the session it was given.
        assertTrue(log("UCGameSdk").contains("{account_id=" + user.getUID() + ", sid=sid-b, success=true}"));
    }

    @Test
    public void roleDataIsSubmittedWithCreateTimeInSeconds() {
        init();
        UserAdapter.getInstance().setGameRoleInfo(activity, role("12", "1700000000123"), true);
        // The millisecond time 1700000000123 is cut to 1700000000 seconds. Entry 1 is checked
        // because entry 0 is the initSdk line; the TreeMap prints the keys sorted.
        assertEquals("submitRoleData {roleCTime=1700000000, roleId=r1, roleLevel=12, roleName=Hero, zoneId=s1, zoneName=Zone 1}",
                log("UCGameSdk").split("\n")[1]);
    }

    @Test
    public void payCancelIsReportedOnceWhileAtPay() {
        init();
        PayAdapter.getInstance().setAtPay(true);
        // An event 8 without an order is expected to be ignored. The first one with an order
        // reports one cancel, and the second is expected to report nothing.
        UCGameSdk.defaultSdk().postEvent(8, null);
        UCGameSdk.defaultSdk().postEvent(8, new OrderInfo());
        UCGameSdk.defaultSdk().postEvent(8, new OrderInfo());
        assertEquals(List.of("pay cancel"), events);
    }

    @Test
    public void exitGoesThroughSdkAfterInit() {
        init();
        SdkAdapter.getInstance().exit(activity);
        assertEquals(List.of("exit ok"), events);
        // Besides notifying the game, the adapter logs onExitSucc under the channel tag.
        assertTrue(log(ActivityAdapter.TAG).contains("onExitSucc"));
    }

    @Test
    public void channelFacts() {
        SdkAdapter sdk = SdkAdapter.getInstance();
        assertTrue(sdk.isShowExitDialog());
        assertEquals("89", sdk.getSdkSubVersion());
        assertEquals("9.8.11.10_7.8.5.0", sdk.getChannelSdkVersion());
    }

    @Test
    public void failedInitBlocksLoginButNotExit() throws Exception {
        SdkAdapter.getInstance().init(null);
        SdkAdapter.getInstance().init(activity);
        SDKParams params = new SDKParams();
        params.put("gameParams", new ParamInfo());
        // Running initSdk again with game id 0 leaves the SDK uninitialised, although the adapter
        // was already told init ok.
        UCGameSdk.defaultSdk().initSdk(activity, params);
        UserAdapter.getInstance().login(activity);
        // Expected to report exit ok even though the SDK is not initialised.
        SdkAdapter.getInstance().exit(activity);
        assertTrue(events.remove(0).startsWith("init failed"));
        assertEquals(List.of("init ok", "init failed game id 0 is not positive|",
                "login failed UC SDK is not initialized|", "exit ok"), events);
    }

    @Test
    public void refusalsAndCancelsReachTheGame() throws Exception {
        init();
        // Event 5 carries the SDK's own login failure text.
        UCGameSdk.defaultSdk().postEvent(5, "network down");
        // An empty token is refused, with "token is empty" after the channel's message prefix.
        UserAdapter.getInstance().loginSuccessed(activity, "1", "noName", "");
        await("login failed 登录失败");
        UserAdapter.getInstance().loginCanceled();
        UserAdapter.getInstance().switchAccountSuccessed(activity, "1", "noName", "");
        await("switch failed");
        UserAdapter.getInstance().switchAccountFailed("busy");
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals(List.of("login failed network down|", "login failed 登录失败:token is empty|", "login cancel",
                "switch failed 切换账号失败:token is empty|", "switch failed busy|", "switch cancel"), events);
    }

    @Test
    public void channelTokenIsSplitIntoUidAndToken() {
        // The channel token holds uid and token joined by @@@, so 1007@@@tok gives UID 1007 and
        // token tok.
        UserInfo split = serverUser("1007@@@tok", "0", "16");
        UserAdapter.getInstance().youkuNotifier.onSuccess(split);
        assertEquals("1007", split.getUID());
        assertEquals("tok", split.getChannelToken());
        // A real-name flag of 0 forces the age to 0, here down from 16.
        assertEquals("0", split.getAge());
        UserInfo whole = serverUser("tok", "1", "18");
        UserAdapter.getInstance().youkuNotifier.onSuccess(whole);
        // Without @@@, the UID stays uc1 and the token is kept whole.
        assertEquals("uc1", whole.getUID());
        assertEquals("tok", whole.getChannelToken());
        assertEquals("18", whole.getAge());
        assertEquals(List.of("login ok", "login ok"), events);
    }

    @Test
    public void eachLoginReportsItsOwnAge() {
        UserAdapter.getInstance().youkuNotifier.onSuccess(serverUser("1001@@@a", "1", "18"));
        // adultChannel is static and follows the latest login: it is true after the flag-1 user
        // and false after the flag-0 one.
        assertTrue(UserAdapter.adultChannel);
        UserInfo minor = serverUser("1002@@@b", "0", "16");
        UserAdapter.getInstance().youkuNotifier.onSuccess(minor);
        assertEquals("0", minor.getAge());
        assertFalse(UserAdapter.adultChannel);
    }

    @Test
    public void roleDataThatCannotBeReadIsNotSubmitted() {
        init();
        UserAdapter.getInstance().setGameRoleInfo(activity, role("12", "1700000000"), true);
        // A ten-digit creation time is taken as seconds and kept as it is.
        assertTrue(log("UCGameSdk").contains("roleCTime=1700000000,"));
        ShadowLog.clear();
        UserAdapter.getInstance().setGameRoleInfo(activity, role("twelve", "1700000000"), true);
        UserAdapter.getInstance().setGameRoleInfo(activity, role("12", "17000000001"), true);
        UserAdapter.getInstance().setGameRoleInfo(activity, role("12", null), true);
        assertEquals("", log("UCGameSdk"));
        // A non-numeric level, an eleven-digit time and a null time are each refused: nothing
        // reaches the SDK, and each call logs one ExCollector error.
        assertEquals(3, ShadowLog.getLogsForTag("ExCollector").size());
    }
}

/*
 * Runs a whole game session against the UC adapter under Robolectric and prints each notifier
 * call. It starts the local login server and registers Printers for init, login, logout and exit.
 * It then inits, logs in, submits role data, logs out and exits. The login result comes back from
 * Connect's worker thread, so the run waits for it before sending role data.
 */
package com.renrerio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renrerio.Platform;
import com.renrerio.apiadapter.uc.SdkAdapter;
import com.renrerio.apiadapter.uc.UserAdapter;
import com.renrerio.entity.GameRoleInfo;
import com.renrerio.entity.UserInfo;
import com.renrerio.notifier.ExitNotifier;
import com.renrerio.notifier.InitNotifier;
import com.renrerio.notifier.LoginNotifier;
import com.renrerio.notifier.LogoutNotifier;
import com.renrerio.utility.AppConfig;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;

/**
 * What a game does with the adapter: register notifiers, then init, login, role data, logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class UcSdkExample {
    /**
     * Set by onSuccess(UserInfo), onCancel and onFailed. The last two run for any printer, so an
     * init failure also ends the wait.
     */
    private boolean loginDone;

    /** Prints what one notifier is told. */
    private class Printer implements InitNotifier, ExitNotifier, LogoutNotifier, LoginNotifier {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        public void onSuccess() {
            System.out.println(name + " success");
        }

        public void onSuccess(UserInfo info) {
            loginDone = true;
            System.out.println(name + " success: uid=" + info.getUID() + " token=" + info.getChannelToken() + " age=" + info.getAge());
        }

        public void onCancel() {
            loginDone = true;
            System.out.println(name + " canceled");
        }

        public void onFailed(String message, String trace) {
            loginDone = true;
            System.out.println(name + " failed: " + message);
        }
    }

    @Test
    public void run() throws Exception {
        // Listens on the port of login_url so Connect's post reaches it; it is stopped at the end.
        HttpServer server = LoginServer.start(URI.create(AppConfig.getInstance().getConfigValue("login_url")).getPort());
        // The data extra becomes the SDK's pullup_info at init.
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("data", "from-launcher")).setup().get();
        Platform.getInstance().setInitNotifier(new Printer("init"));
        Platform.getInstance().setLoginNotifier(new Printer("login"));
        Platform.getInstance().setLogoutNotifier(new Printer("logout"));
        Platform.getInstance().setExitNotifier(new Printer("exit"));

        SdkAdapter.getInstance().init(activity);
        UserAdapter.getInstance().login(activity);
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all, idling the main looper
        // each time so Connect's UI-thread callback can run.
        for (int i = 0; i < 1000 && !loginDone; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("10001");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        role.setServerID("1");
        role.setServerName("Zone 1");
        // Milliseconds; the tests check that the adapter sends seconds to the SDK.
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis()));
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        // Shows the first submitRoleData line the SDK logged, or "nothing submitted" when the role
        // was refused.
        System.out.println("role data: " + ShadowLog.getLogsForTag("UCGameSdk").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("submitRoleData")).findFirst().orElse("nothing submitted"));

        UserAdapter.getInstance().logout(activity);
        SdkAdapter.getInstance().exit(activity);
        server.stop(0);
    }
}

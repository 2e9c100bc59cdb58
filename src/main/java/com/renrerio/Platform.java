/*
 * Holds one callback of each kind that the game registers, and hands them to the channel adapters,
 * which call them to report the results of init, exit, login, logout, account switch and pay
 * cancel. A single shared instance comes from getInstance. The game sets its notifiers on it
 * before calling the adapters, and the adapters read them when an SDK result arrives. A notifier
 * that was never set is null, so a reader must check it first, as PayAdapter.payCanceled does.
 */
package com.renrerio;

import com.renrerio.notifier.ExitNotifier;
import com.renrerio.notifier.InitNotifier;
import com.renrerio.notifier.LoginNotifier;
import com.renrerio.notifier.LogoutNotifier;
import com.renrerio.notifier.PayNotifier;
import com.renrerio.notifier.SwitchAccountNotifier;

/**
 * 游戏在此注册各回调,各Adapter从这里取出回调通知游戏<p>
 */
public class Platform {
    private InitNotifier initNotifier;
    private ExitNotifier exitNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * Replaces any earlier notifier. Only one of each kind is kept, so a later registration takes
     * over from the previous one; the same holds for every setter here.
     */
    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    /**
     * The holder class is initialised on the first call, so the JVM creates the single instance
     * lazily and only once.
     */
    public static Platform getInstance() {
        return PlatformHolder.platform;
    }

    private static class PlatformHolder {
        private static Platform platform = new Platform();
    }
}

/*
 * Connects the channel SDK's lifecycle to the platform layer. init registers an annotated event
 * receiver with UCGameSdk, builds init parameters from AppConfig and the launching Intent, then
 * starts SDK initialization. The receiver later routes SDK events for init, login, logout, account
 * switch, exit and payment-page exit to this class, UserAdapter or PayAdapter, which pass results
 * to notifiers held by Platform. The initSuccessed flag is written only by the init events and
 * decides whether exit goes through the SDK or reports success at once. One shared instance comes
 * from a holder class.
 */
package com.renrerio.apiadapter.uc;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.renrerio.Platform;
import com.renrerio.apiadapter.ISdkAdapter;
import com.renrerio.ex.ExCollector;
import com.renrerio.ex.ExNode;
import com.renrerio.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK模块Adapter,移植到各SDK平台<p>
 *
 */
public class SdkAdapter implements ISdkAdapter {

    /**
     * Shares ActivityAdapter's TAG, so logs from the adapters appear under one tag.
     */
    private static String tag = ActivityAdapter.TAG;
    /**
     * 渠道在退出SDK时是否有退出框<br>
     */
    private boolean channelHasExitDialog = true;

    /**
     * SDK事件接收器<p>
     */
    private SDKEventReceiver eventReceiver = null;

    /**
     * Set to true or false only by the init success and failure events and read by exit; it stays
     * false until the SDK reports success.
     */
    private boolean initSuccessed = false;

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        // A synchronous exception while registering or building parameters is reported under INIT
        // and turned into an init failure. For example, a non-numeric channel_game_id makes
        // parseInt throw and ends up here. AliLackActivityException is caught inside channelInit
        // and never reaches this catch.
        try {
            channelInit(activity);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    private void channelInit(final Activity activity) {

        // Each handler is picked by the event number in its @Subscribe. The receiver is registered
        // before initSdk so that the init result events, which arrive through it, have a handler.
        eventReceiver = new SDKEventReceiver() {
            // 初始化成功
            @Subscribe(event = 1)
            private void onInitSucc() {
                initSuccessed = true;
                initSuccessed();
            }

            // 初始化失败
            @Subscribe(event = 2)
            private void onInitFailed(String msg) {
                initSuccessed = false;
                initFailed(msg);
            }

            // 登录成功
            @SuppressWarnings("unused")
            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                Log.d(tag, "onLoginSucc sid=" + sid);
                // Only the sid from the SDK is carried forward; uid and user name are the fixed
                // values "1" and "noName", and UserAdapter.loginSuccessed verifies the sid through
                // Connect.
                UserAdapter.getInstance().loginSuccessed(activity, "1", "noName", sid);
            }

            // 登录失败
            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                Log.d(tag, "onLoginFailed: " + msg);
                UserAdapter.getInstance().loginFailed(msg);
            }

            // SDK侧请求切换账号,按登出处理
            @Subscribe(event = 23)
            private void onAccountSwitchRequest(String msg) {
                Log.d(tag, "onAccountSwitchRequest: SDK侧发起切换账号，触发登出");
                // Going through logoutSuccessed also clears UserAdapter's stored UserInfo before
                // the game's logout notifier runs.
                UserAdapter.getInstance().logoutSuccessed();
            }

            // 登出成功
            @Subscribe(event = 13)
            private void onLogoutSucc() {
                Log.d(tag, "onLogoutSucc");
                UserAdapter.getInstance().logoutSuccessed();
            }

            // 登出失败
            @Subscribe(event = 14)
            private void onLogoutFailed() {
                Log.d(tag, "onLogoutFailed");
                UserAdapter.getInstance().logoutFailed("");
            }

            // 退出成功
            @Subscribe(event = 15)
            private void onExitSucc() {
                Log.d(tag, "onExitSucc");
                // Uses the same path as an exit requested before init succeeded, so the game sees
                // one kind of exit success.
                exitSuccessed(activity);
            }

            // 支付界面返回
            @Subscribe(event = 8)
            private void onPayUserExit(OrderInfo orderInfo) {
                //如果在充值页面退出则回调充值取消
                if (orderInfo != null) {
                    // Cancel is sent only while PayAdapter marks a payment as in progress, and the
                    // flag is cleared right after, so a repeated event does not cancel twice.
                    if(PayAdapter.getInstance().isAtPay()) {
                        PayAdapter.getInstance().payCanceled();
                        PayAdapter.getInstance().setAtPay(false);
                    }
                }
            }

        };

        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

        //获取游戏启动参数,在SDK初始化前读取
        Intent intent = activity.getIntent();
        // The data URI is preferred; when it is null or empty, the "data" string extra is used,
        // and the chosen value is sent as pullup_info.
        String appURI_data = intent.getDataString();

        //实例化SDK的初始化参数类，ParamInfo是一个JavaBean，方便传递参数。
        ParamInfo gameParamInfo = new ParamInfo();
        // channel_game_id must be an integer string, or NumberFormatException goes to init's
        // catch.
        gameParamInfo.setGameId(Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_game_id")));

        // Pay history and user change are switched on. On the next line any screenOrientation
        // other than exactly "landscape" selects portrait.
        gameParamInfo.setEnablePayHistory(true);
        gameParamInfo.setEnableUserChange(true);
        //设置横竖屏 如果是横屏方向值为："landscape" 如果是竖屏方向值为："portrait"
        gameParamInfo.setOrientation(AppConfig.getInstance().getConfigValue("screenOrientation").equals("landscape") ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

        //构造SDK初始化参数对象
        SDKParams sdkParams = new SDKParams();

        //SDK Log等级
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        //是否开启调试模式
        sdkParams.put("debugMode", false);

        //设置SDK游戏信息
        sdkParams.put("gameParams", gameParamInfo);
        //启动参数
        String data = TextUtils.isEmpty(appURI_data) ? intent.getStringExtra("data") : appURI_data;
        sdkParams.put("pullup_info", data);
        // Only AliLackActivityException is handled here, and only by logging, so no init notifier
        // is called from this path.
        try {
            Log.d(tag, "闪屏中初始化开始");
            //进行SDK初始化
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            //SDK初始化抛出的异常，请检查初始化参数

            Log.e(tag, "闪屏中初始化异常");
            Log.e(tag, e.toString());
        }
    }

    /**
     * Does nothing for this channel.
     */
    @Override
    public void checkUpdate(Activity activity) {
    }

    /**
     * SDK初始化成功时调用渠道退出,否则直接回调退出成功<br>
     */
    @Override
    public void exit(Activity activity) {
        Log.d(tag, "exit");

        try {
            // Without a successful init the SDK is not asked to exit, and the exit notifier gets
            // success at once. Otherwise success arrives later through the exit event.
            if (initSuccessed) {
                UCGameSdk.defaultSdk().exit(activity, null);
            } else {
                exitSuccessed(activity);
            }

        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    /**
     * 渠道SDK退出时是否有退出提示框<br>
     */
    @Override
    public boolean isShowExitDialog() {
        // Always true; the field is never reassigned.
        return channelHasExitDialog;
    }

    /**
     * 返回平台分配的子版本号<br>
     */
    @Override
    public String getSdkSubVersion() {
        return "89";
    }

    @Override
    public String getChannelSdkVersion() {
        return "9.8.11.10_7.8.5.0";
    }

    public void initSuccessed() {
        Log.d(tag, "init successed");
        // Each notifier call in these helpers is skipped when Platform has no notifier set, so the
        // result is dropped.
        if (Platform.getInstance().getInitNotifier() != null) {
            Platform.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Logs the full stack trace, then passes the exception message with an empty extra.
     */
    public void initFailed(Throwable e) {
        Log.e(tag, "init failed");
        SdkAdapter.printThrowableInfo(e);
        if (Platform.getInstance().getInitNotifier() != null) {
            Platform.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(tag, "init failed:" + msg);
        if (Platform.getInstance().getInitNotifier() != null) {
            // A null message is sent as an empty string.
            Platform.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    public void exitSuccessed(Activity activity) {
        Log.d(tag, "exit successed");
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable e) {
        Log.e(tag, "exit failed");
        // Follows the same pattern as initFailed(Throwable), but uses the exit notifier.
        SdkAdapter.printThrowableInfo(e);
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(tag, "exit failed :" + msg);
        if (Platform.getInstance().getExitNotifier() != null) {
            Platform.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
        }
    }

    /**
     * 打印异常堆栈错误信息<br>
     */
    public static void printThrowableInfo(Throwable e) {
        Log.e(tag, "====printThrowableInfo begin====");
        // The trace is written into a StringWriter so it goes to the Android log under tag instead
        // of standard error.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Log.e(tag, sw.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    /**
     * The instance is created when AdapterHolder is first loaded, which is on the first call here.
     */
    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }
}

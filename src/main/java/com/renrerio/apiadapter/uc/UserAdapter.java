/*
 * Handles the user side of the channel and relays results to the game's notifiers held by
 * Platform. login, logout and role reporting call UCGameSdk directly. The SDK's answers come back
 * through SdkAdapter's event receiver into loginSuccessed, loginFailed and logoutSuccessed.
 * loginSuccessed and switchAccountSuccessed store a new UserInfo and send it to Connect for server
 * login. A successful server login passes through youkuNotifier, which splits the returned channel
 * token, sets the static age and adult fields and gives PayAdapter a uid. logoutSuccessed clears
 * the stored UserInfo.
 */
package com.renrerio.apiadapter.uc;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.renrerio.Platform;
import com.renrerio.apiadapter.IUserAdapter;
import com.renrerio.entity.GameRoleInfo;
import com.renrerio.entity.UserInfo;
import com.renrerio.ex.ExCollector;
import com.renrerio.ex.ExNode;
import com.renrerio.net.Connect;
import com.renrerio.notifier.LoginNotifier;
import com.renrerio.notifier.SwitchAccountNotifier;

public class UserAdapter implements IUserAdapter {
    /**
     * Replaced on each login or switch attempt and set to null on logout; getUserInfo returns it
     * as is.
     */
    private UserInfo userInfo = null;
    private String TAG = ActivityAdapter.TAG;

    // 成人用户判断（true 为成人 ,false 非成人用户）
    public static boolean adultChannel;
    // 0 默认 非成人用户 18 成人用户
    public static int ageChannel;

    /**
     * 登录结果回调,拆分渠道token中的uid和token后转发给游戏
     */
    LoginNotifier youkuNotifier = new LoginNotifier() {

        @Override
        public void onSuccess(UserInfo info) {
            // A token "abc@@@xyz" splits into two parts. The UID that came back is given to
            // PayAdapter, then the UID becomes "abc" and the token "xyz". Any other shape keeps
            // UID and token unchanged and gives PayAdapter an empty uid. That includes no
            // separator, or "abc@@@", where split drops the trailing empty part and leaves one
            // element.
            String[] data = info.getChannelToken().split("@@@");

            if (data != null && data.length == 2) {
                PayAdapter.getInstance().setUCUid(info.getUID());
                info.setUID(data[0]);
                info.setChannelToken(data[1]);
            } else {
                PayAdapter.getInstance().setUCUid("");
            }
            Log.d(TAG, "uid" + info.getUID());
            Log.d(TAG, "realname:" + info.getRealName());
            Log.d(TAG, "age:" + info.getAge());
            Log.d(TAG, "ex" + info.getExtra());
            String realName = info.getRealName();
            // Each login sets both from its own user, so an earlier login leaves nothing behind.
            adultChannel = false;
            // Only a realName of exactly "1" marks the user as adult; any other value, or an empty
            // one, leaves false.
            if (!TextUtils.isEmpty(realName) && realName.equals("1")) {
                adultChannel = true;
            }

            String age = info.getAge();
            ageChannel = 0;
            // Only the exact string "18" sets 18. Values such as "19" stay 0.
            if (!TextUtils.isEmpty(age) && age.equals("18")) {
                ageChannel = 18;
            }

            // Age is always normalised to "18" or "0". For example, "16", "20" or empty all give
            // "0".
            info.setAge(ageChannel >= 18 ? "18" : "0");
            // Has no null check of its own; it is reached only from loginSuccessed's callback,
            // which checks the login notifier first.
            Platform.getInstance().getLoginNotifier().onSuccess(info);
        }

        @Override
        public void onFailed(String msg, String extra) {
            Platform.getInstance().getLoginNotifier().onFailed(msg, extra);
        }

        @Override
        public void onCancel() {
            Platform.getInstance().getLoginNotifier().onCancel();
        }
    };

    /**
     * 静默登录(自动登录)<br>
     * 直接调用login<br>
     */
    public void silenceLogin(Activity activity) {
        Log.d(TAG, "silenceLogin");
        // Silent login is exactly a normal login.
        login(activity);
    }

    /**
     * 执行登录操作(默认实现为调用渠道登录接口)
     */
    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");
        try {
            // The result arrives later through SdkAdapter's receiver as a login success or failure
            // event. Only an exception thrown synchronously is handled here.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    /**
     * 执行登出操作(默认实现为调用渠道登出接口)
     */
    @Override
    public void logout(final Activity activity) {
        Log.d(TAG, "logout");
        try {
            // As with login, the outcome comes through the logout events in SdkAdapter's receiver.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    /**
     * 报角色登录时的信息
     */
    @Override
    public void setGameRoleInfo(final Activity activity, GameRoleInfo roleInfo, boolean online) {
        Log.d(TAG, "setGameRoleInfo");

        try {
            // An empty result is only logged here. Long.parseLong("") then throws, so nothing is
            // submitted and the catch below reports it.
            String roleCreateTime = getRoleCTime(roleInfo);
            if ("".equals(roleCreateTime)) {
                Log.d(TAG, "create role time is null");
            }
            // Stores roleInfo in CheckGameRoleInfo; the values below are read back through its
            // getters.
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            SDKParams data = new SDKParams();
            data.put("roleId", CheckGameRoleInfo.getGameRoleID());//角色Id
            data.put("roleName", CheckGameRoleInfo.getGameRoleName());//角色名称
            // The role level must parse as a long, or the whole report is abandoned.
            data.put("roleLevel", Long.parseLong(CheckGameRoleInfo.getGameRoleLevel()));//角色等级
            data.put("roleCTime", Long.parseLong(roleCreateTime));// 角色创建时间 10位 Unix时间戳
            data.put("zoneId", CheckGameRoleInfo.getServerID());//所在服务器Id
            data.put("zoneName", CheckGameRoleInfo.getServerName());//所在服务器名称
            //调用上报接口发送数据
            UCGameSdk.defaultSdk().submitRoleData(activity, data);
        } catch (Exception e) {
            // Every failure is reported under UNCERTAIN and then dropped; the caller gets no
            // notification.
            ExCollector.reportError(e, ExNode.UNCERTAIN);
        }
    }

    /**
     * 处理角色创建时间,统一为10位时间戳,无法处理时返回空串
     */
    private String getRoleCTime(GameRoleInfo roleInfo) {
        String roleCreateTime = roleInfo.getRoleCreateTime();
        // Only the length is checked. Ten characters are returned as is, and thirteen are cut to
        // the first ten, so "1234567890123" gives "1234567890". Any other length gives "".
        if (null == roleCreateTime || "".equals(roleCreateTime)) {
            return "";
        }
        if (10 == roleCreateTime.length()) {
            return roleCreateTime;
        } else if (13 == roleCreateTime.length()) {
            return roleCreateTime.substring(0, 10);
        }
        return "";
    }

    /**
     * 获得当前登录的用户信息
     */
    @Override
    public UserInfo getUserInfo(final Activity activity) {
        // Null before any login and after logoutSuccessed.
        return userInfo;
    }

    /**
     * 登录成功的统一处理接口
     * 渠道登录成功或登录到自有服务器都统一调用此接口
     * 将登录结果通过LoginNotifier通知到游戏
     *
     * @param uid
     * @param userName
     * @param sid
     */
    public void loginSuccessed(final Activity activity, String uid, String userName, String sid) {
        Log.d(TAG, "login successed");
        // The new object replaces the old one before the server check, so it stays stored even if
        // Connect reports failure.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(sid);
        // On success, Connect's result goes through youkuNotifier for token splitting and age
        // handling. Failure and cancel go straight to the game's notifier, and a failure message
        // gets a prefix.
        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // With no login notifier set, the result is dropped. This also keeps youkuNotifier
                // from calling a null notifier.
                if (null != Platform.getInstance().getLoginNotifier()) {
                    youkuNotifier.onSuccess(userInfo);
                    Log.d(TAG, "onSuccess: uid == " + userInfo.getUID());
                }
            }

            @Override
            public void onCancel() {
                if (null != Platform.getInstance().getLoginNotifier()) {
                    Platform.getInstance().getLoginNotifier().onCancel();
                }
            }

            @Override
            public void onFailed(String msg, String extra) {
                if (null != Platform.getInstance().getLoginNotifier()) {
                    Platform.getInstance().getLoginNotifier().onFailed("登录失败:" + msg, "" + extra);
                }
            }

        });
    }

    /**
     * 登录失败的统一处理接口
     * 渠道登录失败或登录到自有服务器失败都统一调用此接口
     * 将登录结果(错误码)通过LoginNotifier通知到游戏
     *
     * @param e
     */
    public void loginFailed(Throwable e) {
        Log.e(TAG, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (null != Platform.getInstance().getLoginNotifier()) {
            Platform.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }

    }

    /**
     * 登录失败的统一处理接口
     * 渠道登录失败或登录到自有服务器失败都统一调用此接口
     * 将登录结果(错误原因说明)通过LoginNotifier通知到游戏
     *
     * @param content
     */
    public void loginFailed(String content) {
        Log.e(TAG, "login failed content：" + content);
        if (null != Platform.getInstance().getLoginNotifier()) {
            // A null content is sent as an empty string.
            Platform.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 登录取消的统一处理接口
     * 如果渠道登录取消或登录到自有服务器取消
     * 需要统一调用此接口,而不是渠道直接回调
     * 将登录结果(取消)通过LoginNotifier通知到游戏
     */
    public void loginCanceled() {
        Log.d(TAG, "login canceled");
        if (null != Platform.getInstance().getLoginNotifier()) {
            Platform.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * 切换账号成功的统一处理接口
     * 渠道切换账号成功或登录到自有服务器都统一调用此接口
     * 将结果通过SwitchAccountNotifier通知到游戏
     *
     * @param uid
     * @param userName
     * @param sid
     */
    public void switchAccountSuccessed(final Activity activity, String uid, String userName, final String sid) {
        Log.d(TAG, "switchAccount successed");
        // The UserInfo is stored the same way as in loginSuccessed. sid is final so the callback
        // can send it back to the SDK.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(sid);
        Connect.getInstance().login(activity, userInfo, new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo info) {
                if (null != Platform.getInstance().getSwitchAccountNotifier()) {
                    Platform.getInstance().getSwitchAccountNotifier().onSuccess(info);
                    // After the game is notified, the SDK is told the switch succeeded, with the
                    // original sid and the UID returned by Connect. Its two checked exceptions are
                    // only logged.
                    SDKParams params = new SDKParams();
                    params.put("success", true);
                    params.put("sid", sid);
                    params.put("account_id", info.getUID());
                    try {
                        Log.d(TAG, "call switchAccountCallback: uid == " + info.getUID());
                        UCGameSdk.defaultSdk().switchAccountCallback(activity, params);
                    } catch (AliLackActivityException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onAccountSwitchRequest: " + e.toString());
                    } catch (AliNotInitException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onAccountSwitchRequest: " + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(String msg, String extra) {
                if (null != Platform.getInstance().getSwitchAccountNotifier()) {
                    // The failure message gets a prefix; a null extra becomes the string "null"
                    // through concatenation.
                    Platform.getInstance().getSwitchAccountNotifier().onFailed("切换账号失败:" + msg, "" + extra);
                }
            }

            @Override
            public void onCancel() {
                if (null != Platform.getInstance().getSwitchAccountNotifier()) {
                    Platform.getInstance().getSwitchAccountNotifier().onCancel();
                }
            }
        });
    }

    /**
     * 切换账号失败统一处理接口
     *
     * @param content
     */
    public void switchAccountFailed(String content) {
        Log.e(TAG, "switchAccount failed content：" + content);
        if (null != Platform.getInstance().getSwitchAccountNotifier()) {
            Platform.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 切换账号取消的统一处理接口
     * 如果渠道切换账号取消或登录到自有服务器取消
     * 需要统一调用此接口,而不是渠道直接回调
     */
    public void switchAccountCanceled() {
        Log.d(TAG, "switchAccount canceled");
        if (null != Platform.getInstance().getSwitchAccountNotifier()) {
            Platform.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * 登出成功的统一处理接口
     */
    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        // Cleared before notifying, so getUserInfo already returns null inside the logout
        // callback.
        userInfo = null;
        if (null != Platform.getInstance().getLogoutNotifier()) {
            Platform.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * 登出失败的统一处理接口
     *
     * @param e
     */
    public void logoutFailed(Throwable e) {
        Log.e(TAG, "logout failed");
        // Logs the stack trace, then passes the exception message with an empty extra.
        SdkAdapter.printThrowableInfo(e);
        if (null != Platform.getInstance().getLogoutNotifier()) {
            Platform.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
        }
    }

    /**
     * 登出失败的统一处理接口
     *
     * @param content
     */
    public void logoutFailed(String content) {
        Log.e(TAG, "logout failed content：" + content);
        if (null != Platform.getInstance().getLogoutNotifier()) {
            Platform.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * The instance is created by loading AdapterHolder on the first call here.
     */
    public static UserAdapter getInstance() {
        return UserAdapter.AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }
}

/*
 * Stand-in for the UC game SDK, a sign-in and billing SDK that no registry serves. It answers the
 * adapter's calls with the SDK's event numbers through the registered receiver. Events that come
 * from the SDK's own screens (5 login failed, 8 pay screen left, 23 switch request) are played
 * with postEvent.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TreeMap;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private SDKEventReceiver receiver;
    private boolean inited;
    /** The session of the logged-in player, null when nobody is logged in. */
    private String sid;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        ParamInfo game = (ParamInfo) params.get("gameParams");
        Log.d(TAG, "initSdk gameId=" + game.getGameId() + " orientation=" + game.getOrientation()
                + " pullup_info=" + params.get("pullup_info"));
        inited = game.getGameId() > 0;
        if (inited) {
            postEvent(1, null);
        } else {
            postEvent(2, "game id " + game.getGameId() + " is not positive");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        sid = UUID.randomUUID().toString();
        postEvent(4, sid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        if (sid == null) {
            postEvent(14, null);
        } else {
            sid = null;
            postEvent(13, null);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        postEvent(15, null);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        Log.d(TAG, "submitRoleData " + new TreeMap<>(params));
    }

    public void switchAccountCallback(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        ready(activity);
        Log.d(TAG, "switchAccountCallback " + new TreeMap<>(params));
    }

    /**
     * Calls the receiver's method whose {@link Subscribe} has this event number, with the argument
     * where the method takes one.
     */
    public void postEvent(int event, Object arg) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            method.setAccessible(true);
            try {
                if (method.getParameterCount() == 0) {
                    method.invoke(receiver);
                } else {
                    method.invoke(receiver, arg);
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        if (!inited) {
            throw new AliNotInitException("UC SDK is not initialized");
        }
    }
}

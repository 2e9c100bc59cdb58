/*
 * Player calls a game makes on a channel: login, logout, reporting role data, and reading the
 * current user.
 */
package com.renrerio.apiadapter;

import android.app.Activity;

import com.renrerio.entity.GameRoleInfo;
import com.renrerio.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean online);

    UserInfo getUserInfo(Activity activity);
}

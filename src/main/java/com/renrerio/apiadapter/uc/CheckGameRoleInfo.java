/*
 * Keeps the role info last passed to setGameRoleInfo in one static field, and reads single fields
 * from it. Before any set, a blank GameRoleInfo answers, so every getter returns null.
 */
package com.renrerio.apiadapter.uc;

import com.renrerio.entity.GameRoleInfo;

/**
 * 保存最近一次上报的角色信息
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo roleInfo = new GameRoleInfo();

    /**
     * Stores the reference itself, so passing null makes every getter throw NullPointerException.
     */
    public static void setGameRoleInfo(GameRoleInfo info) {
        roleInfo = info;
    }

    public static String getGameRoleID() {
        return roleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return roleInfo.getGameRoleName();
    }

    public static String getGameRoleLevel() {
        return roleInfo.getGameRoleLevel();
    }

    public static String getServerID() {
        return roleInfo.getServerID();
    }

    public static String getServerName() {
        return roleInfo.getServerName();
    }
}

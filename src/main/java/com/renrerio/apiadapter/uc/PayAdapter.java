/*
 * Keeps the pay state on one shared instance: whether a payment is under way, and the channel's
 * user id. It also passes a pay cancel on to the game's PayNotifier when one is registered.
 */
package com.renrerio.apiadapter.uc;

import com.renrerio.Platform;

/**
 * 支付模块Adapter<p>
 */
public class PayAdapter {
    /**
     * 是否正在支付
     */
    private boolean atPay = false;

    /**
     * 渠道服务器给的用户id,支付时使用
     */
    private String ucUid = "";

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    public void setUCUid(String ucUid) {
        this.ucUid = ucUid;
    }

    /**
     * Does nothing when no PayNotifier is set, and leaves atPay unchanged in every case.
     */
    public void payCanceled() {
        if (Platform.getInstance().getPayNotifier() != null) {
            Platform.getInstance().getPayNotifier().onCancel();
        }
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }
}

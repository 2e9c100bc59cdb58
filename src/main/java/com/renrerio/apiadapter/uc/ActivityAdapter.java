/*
 * Holds the UCChannel log tag used for this channel's log lines.
 */
package com.renrerio.apiadapter.uc;

public class ActivityAdapter {
    /**
     * 本渠道的日志TAG
     */
    public static final String TAG = "UCChannel";
}

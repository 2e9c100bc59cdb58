/*
 * Told of a cancelled payment through PayAdapter.payCanceled.
 */
package com.renrerio.notifier;

public interface PayNotifier {
    void onCancel();
}

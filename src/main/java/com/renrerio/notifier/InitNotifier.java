/*
 * Callback the game registers to learn an init's outcome.
 */
package com.renrerio.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

/*
 * Callback the game registers to learn an exit's outcome.
 */
package com.renrerio.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

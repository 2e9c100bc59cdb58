/*
 * Callback the game registers to learn a logout's outcome.
 */
package com.renrerio.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}

/*
 * Told a login's outcome: the user, a cancel, or a failure.
 */
package com.renrerio.notifier;

import com.renrerio.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}

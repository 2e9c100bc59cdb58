/*
 * Login callback used for account switches; it adds no methods.
 */
package com.renrerio.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}

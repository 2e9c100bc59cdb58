/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.even;

/**
 * The SDK calls the receiver's methods marked with {@link Subscribe}.
 */
public interface SDKEventReceiver {
}

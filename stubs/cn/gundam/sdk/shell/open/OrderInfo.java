/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.open;

/**
 * The order that event 8 hands back when the player leaves the pay screen.
 */
public class OrderInfo {
}

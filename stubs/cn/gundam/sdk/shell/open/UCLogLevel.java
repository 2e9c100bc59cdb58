/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG
}

/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}

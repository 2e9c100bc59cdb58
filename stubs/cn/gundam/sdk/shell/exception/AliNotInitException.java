/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}

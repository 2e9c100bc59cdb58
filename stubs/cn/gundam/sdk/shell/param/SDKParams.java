/* Stand-in for the UC game SDK, which no registry serves: it holds what the adapter sets. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Named parameters of an SDK call.
 */
public class SDKParams extends HashMap<String, Object> {
}

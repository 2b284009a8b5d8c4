// Stand-in for the anet.channel network SDK (not to be had here): the app context it runs under.
package anet.channel;

import android.content.Context;

public class GlobalAppRuntimeInfo {

    /**
     * Null until the SDK is initialised, which this app never does; a session needs no context.
     */
    public static Context getContext() {
        return null;
    }
}

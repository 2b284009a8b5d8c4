// Stand-in for the anet.channel network SDK (not to be had here): the kinds of network a probe
// result is kept for.
package anet.channel.status;

public class NetworkStatusHelper {

    public enum NetworkStatus {
        NONE, WIFI, G4, G5
    }
}

// Stand-in for the anet.channel network SDK (not to be had here): the HTTP/3 detector's settings,
// sequence counter and results.
package anet.channel.e;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class a {

    private static final AtomicInteger sequence = new AtomicInteger();
    private static final Map<NetworkStatusHelper.NetworkStatus, Boolean> results = new ConcurrentHashMap<>();

    /**
     * The detect host as host:port, from the setting anet.http3.detect.host.
     */
    static String c() {
        return System.getProperty("anet.http3.detect.host", "localhost:443");
    }

    static AtomicInteger e() {
        return sequence;
    }

    static String a(IConnStrategy strategy) {
        return strategy.getProtocol();
    }

    static void a(NetworkStatusHelper.NetworkStatus status, boolean success) {
        results.put(status, success);
    }

    /**
     * The last probe's outcome on that network, or null when none was probed.
     */
    public static Boolean b(NetworkStatusHelper.NetworkStatus status) {
        return results.get(status);
    }
}

/*
 * Runs the HTTP/3 probe task twice, first against a loopback listener and then against the same
 * port once it is closed. It checks the values read through a.b per network status and the count
 * read through a.e.
 */
package anet.channel.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anet.channel.status.NetworkStatusHelper.NetworkStatus;
import anet.channel.strategy.IConnStrategy;

import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/**
 * The HTTP/3 probe connects on the first strategy and records the outcome per network.
 */
public class Http3DetectTaskTest {
    private final IConnStrategy strategy = () -> "http3";

    @After
    public void tearDown() {
        // Cleared after each test so the detect host set below does not reach other tests.
        System.clearProperty("anet.http3.detect.host");
    }

    @Test
    public void probeRecordsSuccessOnAListenerAndFailureOnAClosedPortCountingSequences() throws Exception {
        int port;
        // Port 0 asks for a free port. The try block closes the listener before the second run, so
        // that run meets a closed port.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = listener.getLocalPort();
            System.setProperty("anet.http3.detect.host", "127.0.0.1:" + port);
            assertNull(a.b(NetworkStatus.WIFI));
            int sequence = a.e().get();
            // Two strategies are passed, yet the count read after the run is expected to rise by
            // exactly one.
            new Http3DetectTask(List.of(strategy, (IConnStrategy) () -> "quic"), NetworkStatus.WIFI).run();
            assertEquals(Boolean.TRUE, a.b(NetworkStatus.WIFI));
            assertEquals(sequence + 1, a.e().get());
        }
        new Http3DetectTask(List.of(strategy), NetworkStatus.G4).run();
        assertEquals(Boolean.FALSE, a.b(NetworkStatus.G4));
        assertEquals(Boolean.TRUE, a.b(NetworkStatus.WIFI));
    }
}

// Stand-in for the anet.channel network SDK (not to be had here): a session that opens a real
// connection to the host and port of its connection info and reports the outcome to its callbacks.
package anet.channel.session;

import android.content.Context;

import anet.channel.entity.a;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TnetSpdySession {
    public static final int CONNECTED = 1;
    public static final int CONNECT_FAIL = 256;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * The session's statistics; isCommitted marks them as already reported.
     */
    public final Statistic q = new Statistic();

    private final a connInfo;
    private final List<Object[]> callbacks = new ArrayList<>();

    public TnetSpdySession(Context context, a connInfo) {
        this.connInfo = connInfo;
    }

    /**
     * The callback gets each event whose bit is in mask: CONNECTED, CONNECT_FAIL, or both (257).
     */
    public void registerEventcb(int mask, EventCallback callback) {
        callbacks.add(new Object[]{mask, callback});
    }

    /**
     * Connects on the calling thread, then closes the connection: the outcome is all a probe needs.
     */
    public void connect() {
        int event;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(connInfo.host, connInfo.port), CONNECT_TIMEOUT_MS);
            event = CONNECTED;
        } catch (IOException e) {
            event = CONNECT_FAIL;
        }
        for (Object[] callback : callbacks) {
            if (((int) callback[0] & event) != 0) {
                ((EventCallback) callback[1]).onEvent(this, event);
            }
        }
    }

    public interface EventCallback {
        void onEvent(TnetSpdySession session, int event);
    }

    public static class Statistic {
        public boolean isCommitted;
    }
}

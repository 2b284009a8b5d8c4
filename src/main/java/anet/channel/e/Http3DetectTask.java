/*
 * A Runnable that makes one connection attempt: it takes the first strategy from the given list,
 * builds connection info from an https host, a numbered "Http3Detect" tag and that strategy, then
 * opens a TnetSpdySession with a callback bound to the same strategy and connects.
 */
package anet.channel.e;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.session.TnetSpdySession;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

class Http3DetectTask implements Runnable {
    public final List strategies;
    public final NetworkStatusHelper.NetworkStatus networkStatus;

    public Http3DetectTask(List list, NetworkStatusHelper.NetworkStatus status) {
        this.strategies = list;
        this.networkStatus = status;
    }

    @Override
    public void run() {
        // Only the first strategy is tried, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        IConnStrategy strategy = (IConnStrategy) this.strategies.get(0);
        anet.channel.entity.a connInfo = new anet.channel.entity.a("https://" + a.c(),
                        "Http3Detect" + a.e().getAndIncrement(),
                        a.a(strategy));
        TnetSpdySession session = new TnetSpdySession(GlobalAppRuntimeInfo.getContext(), connInfo);
        // The callback is registered before connect() so it is already in place for events the
        // connection raises.
        session.registerEventcb(257, new f_2(this, strategy));
        session.q.isCommitted = true;
        session.connect();
    }
}

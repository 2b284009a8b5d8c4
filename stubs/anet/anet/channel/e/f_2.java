// Stand-in for the anet.channel network SDK (not to be had here): the HTTP/3 probe's callback,
// which records the outcome for the task's network.
package anet.channel.e;

import anet.channel.session.TnetSpdySession;
import anet.channel.strategy.IConnStrategy;

class f_2 implements TnetSpdySession.EventCallback {

    private final Http3DetectTask task;

    f_2(Http3DetectTask task, IConnStrategy strategy) {
        this.task = task;
    }

    @Override
    public void onEvent(TnetSpdySession session, int event) {
        a.a(task.networkStatus, event == TnetSpdySession.CONNECTED);
    }
}

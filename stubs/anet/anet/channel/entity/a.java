// Stand-in for the anet.channel network SDK (not to be had here): the connection info of one
// session, built from its URL, its sequence name and its connection type.
package anet.channel.entity;

import java.net.URI;

public class a {
    public final String host;
    public final int port;
    public final String seq;
    public final String connType;

    public a(String url, String seq, String connType) {
        URI uri = URI.create(url);
        this.host = uri.getHost();
        // https with no port given means 443.
        this.port = uri.getPort() == -1 ? 443 : uri.getPort();
        this.seq = seq;
        this.connType = connType;
    }
}

// Stand-in for the anet.channel network SDK (not to be had here): one way to connect to a host.
package anet.channel.strategy;

public interface IConnStrategy {

    /**
     * The connection type this strategy uses, such as "http3".
     */
    String getProtocol();
}

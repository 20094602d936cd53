/*
 * A ProxySelector that sends every connection direct. select answers each non-null URI with a
 * one-item list of Proxy.NO_PROXY, and INSTANCE is the shared instance.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    /**
     * Failures are ignored, since no proxy is ever chosen that could be marked unreachable.
     */
    @Override // java.net.ProxySelector
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
    }

    @Override // java.net.ProxySelector
    public final List select(URI uri) {
        if (uri != null) {
            return CollectionsKt.listOf(Proxy.NO_PROXY);
        }
        // A null uri goes to Failures.illegalArgument; the null return is reached only if that
        // call returns.
        Failures.illegalArgument("uri must not be null");
        return null;
    }
}

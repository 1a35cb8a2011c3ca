/*
 * Client sockets made after install are backed by a SocketChannel of the host. Only stream sockets
 * are accepted, listen and accept always throw, and options outside the listed ones throw
 * SocketException. While offline, each connect throws NoRouteToHostException, and going offline
 * closes every connection in OPEN, which a socket joins on connect and leaves on close. Going back
 * online reopens none of them.
 */
package stubs.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.nio.channels.SocketChannel;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's network, which Robolectric does not have (the program's sockets are the host's): every client socket
 * made after {@link #install()} goes through it (a TCP channel of the host). While the device is offline
 * ({@link #setOffline}) a connection fails as with no network, and the connections that were open are cut, so that
 * their reads and writes fail. Servers (the stand-ins' NIO channels) are not client sockets and stay as they are.
 */
public final class Network extends SocketImpl {
    private static final Set<Network> OPEN = ConcurrentHashMap.newKeySet();
    private static volatile boolean offline;
    private static boolean installed;

    private SocketChannel channel;

    /** From now on the JVM's client sockets go through the device's network. */
    public static synchronized void install() throws IOException {
        if (!installed) {
            Socket.setSocketImplFactory(Network::new);
            installed = true;
        }
    }

    /** The device loses its network (the open connections are cut), or has it again. */
    public static void setOffline(boolean off) {
        offline = off;
        if (off) {
            for (Network connection : OPEN) {
                try {
                    connection.close();
                } catch (IOException e) {
                    // cut already
                }
            }
        }
    }

    @Override
    protected void create(boolean stream) throws IOException {
        if (!stream) {
            throw new SocketException("the device's network carries stream sockets only");
        }
        channel = SocketChannel.open();
    }

    @Override
    protected void connect(String host, int port) throws IOException {
        connect(new InetSocketAddress(host, port), 0);
    }

    @Override
    protected void connect(InetAddress address, int port) throws IOException {
        connect(new InetSocketAddress(address, port), 0);
    }

    @Override
    protected void connect(SocketAddress to, int timeout) throws IOException {
        if (offline) {
            throw new NoRouteToHostException("Network is unreachable");
        }
        channel.socket().connect(to, timeout);
        address = ((InetSocketAddress) to).getAddress();
        port = ((InetSocketAddress) to).getPort();
        localport = channel.socket().getLocalPort();
        OPEN.add(this);
    }

    @Override
    protected void bind(InetAddress host, int port) throws IOException {
        channel.socket().bind(new InetSocketAddress(host, port));
    }

    @Override
    protected void listen(int backlog) throws IOException {
        throw new SocketException("not a server socket");
    }

    @Override
    protected void accept(SocketImpl s) throws IOException {
        throw new SocketException("not a server socket");
    }

    @Override
    protected InputStream getInputStream() throws IOException {
        return channel.socket().getInputStream();
    }

    @Override
    protected OutputStream getOutputStream() throws IOException {
        return channel.socket().getOutputStream();
    }

    @Override
    protected int available() throws IOException {
        return channel.socket().getInputStream().available();
    }

    @Override
    protected void close() throws IOException {
        OPEN.remove(this);
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    protected void shutdownInput() throws IOException {
        channel.shutdownInput();
    }

    @Override
    protected void shutdownOutput() throws IOException {
        channel.shutdownOutput();
    }

    @Override
    protected void sendUrgentData(int data) throws IOException {
        channel.socket().sendUrgentData(data);
    }

    @Override
    public void setOption(int option, Object value) throws SocketException {
        Socket s = channel.socket();
        switch (option) {
        case SO_TIMEOUT: s.setSoTimeout((Integer) value); break;
        case TCP_NODELAY: s.setTcpNoDelay((Boolean) value); break;
        case SO_KEEPALIVE: s.setKeepAlive((Boolean) value); break;
        case SO_LINGER: s.setSoLinger(value instanceof Integer, value instanceof Integer ? (Integer) value : 0); break;
        case SO_RCVBUF: s.setReceiveBufferSize((Integer) value); break;
        case SO_SNDBUF: s.setSendBufferSize((Integer) value); break;
        case SO_REUSEADDR: s.setReuseAddress((Boolean) value); break;
        case SO_OOBINLINE: s.setOOBInline((Boolean) value); break;
        case IP_TOS: s.setTrafficClass((Integer) value); break;
        default: throw new SocketException("option " + option + " not supported");
        }
    }

    @Override
    public Object getOption(int option) throws SocketException {
        Socket s = channel.socket();
        switch (option) {
        case SO_TIMEOUT: return s.getSoTimeout();
        case TCP_NODELAY: return s.getTcpNoDelay();
        case SO_KEEPALIVE: return s.getKeepAlive();
        case SO_LINGER: return s.getSoLinger();
        case SO_RCVBUF: return s.getReceiveBufferSize();
        case SO_SNDBUF: return s.getSendBufferSize();
        case SO_REUSEADDR: return s.getReuseAddress();
        case SO_OOBINLINE: return s.getOOBInline();
        case IP_TOS: return s.getTrafficClass();
        case SO_BINDADDR: return s.getLocalAddress();
        default: throw new SocketException("option " + option + " not supported");
        }
    }
}

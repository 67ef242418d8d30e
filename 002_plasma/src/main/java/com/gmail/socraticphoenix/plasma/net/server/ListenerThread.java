/*
 * Accepts client connections for a Server on its own thread. run opens a plain or SSL server
 * socket to suit the server's protocol, then loops on accept with a timeout, so close, which only
 * clears running, takes effect within one timeout. Each accepted socket gets a
 * ClientHandlerThread, announced by a cancellable connected event; unless the event is cancelled,
 * the handler is registered with the client manager and started. Any failure is reported as a
 * ServerErrorEvent.
 */
package com.gmail.socraticphoenix.plasma.net.server;

import com.gmail.socraticphoenix.plasma.net.NetException;
import com.gmail.socraticphoenix.plasma.net.NetUtility;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerConnectedClientEvent;
import com.gmail.socraticphoenix.plasma.net.server.event.ServerErrorEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.CancellableEvent;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class ListenerThread extends Thread {
    private Server server;
    private volatile boolean running;
    private int timeout;
    /**
     * Set by start(KeyManager[], TrustManager[]) before the thread begins; only the
     * ENCRYPTED_SECURED case uses them.
     */
    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;

    public ListenerThread(Server server, int timeout) {
        this.server = server;
        this.running = true;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        ServerSocket socket = null;
        try {
            switch(server.getProtocol()) {
                case PLAIN:
                    socket = new ServerSocket(this.server.getPort());
                    break;
                // Uses the key and trust managers built from the server's keystore.
                case ENCRYPTED_SECURED: {
                    SSLContext sslContext = SSLContext.getInstance(this.server.getSslProtocol());
                    sslContext.init(this.keyManagers, this.trustManagers, new SecureRandom());
                    SSLServerSocketFactory factory = sslContext.getServerSocketFactory();
                    SSLServerSocket sslServerSocket = (SSLServerSocket) factory.createServerSocket(this.server.getPort());
                    socket = sslServerSocket;
                    break;
                }
                case ENCRYPTED_UNSECURED: {
                    SSLContext sslContext = SSLContext.getInstance(this.server.getSslProtocol());
                    // Passes no key or trust managers and limits the enabled cipher suites to
                    // those NetUtility.getAnonymousCipherSuites returns; Server.start refuses to
                    // run when that list is empty.
                    sslContext.init(null, null, new SecureRandom());
                    SSLServerSocketFactory factory = sslContext.getServerSocketFactory();
                    SSLServerSocket sslServerSocket = (SSLServerSocket) factory.createServerSocket(this.server.getPort());
                    sslServerSocket.setEnabledCipherSuites(NetUtility.getAnonymousCipherSuites(this.server.getSslProtocol()));
                    socket = sslServerSocket;
                    break;
                }
                default :
                    // The NetException lands in the catch below and is reported as a server error.
                    throw new NetException("Unsupported protocol: " + this.server.getProtocol());
            }
            socket.setSoTimeout(this.timeout);
            while(this.running) {
                try {
                    Socket client = socket.accept();
                    // The accepted SSL socket takes the server socket's SSL parameters.
                    if(client instanceof SSLSocket && socket instanceof SSLServerSocket) {
                        ((SSLSocket) client).setSSLParameters(((SSLServerSocket) socket).getSSLParameters());
                    }
                    // Each client waits 1000 ms per idle read before flushing its outgoing queue
                    // again.
                    ClientHandlerThread clientHandlerThread = new ClientHandlerThread(client, this.server, 1000);
                    CancellableEvent event = new ServerConnectedClientEvent(clientHandlerThread);
                    this.server.getEventManager().callEvent(event);
                    // A cancelled event leaves the handler neither registered nor started.
                    if(!event.isCancelled()) {
                        this.server.getClientManager().addClient(clientHandlerThread);
                        clientHandlerThread.start();
                    }
                } catch(SocketTimeoutException e) {
                    //keep waiting
                }
            }
        } catch(Throwable e) {
            this.server.getEventManager().callEvent(new ServerErrorEvent(this.server, e));
            e.printStackTrace();
        } finally {
            // Closed on an error too, so the port is given back either way.
            try {
                if(socket != null) {
                    socket.close();
                }
            } catch(IOException ignore) {
            }
        }
    }

    /**
     * Stores the managers before Thread.start so that run sees them; like any Thread, the listener
     * can be started only once.
     */
    public void start(KeyManager[] keyManagers, TrustManager[] trustManagers) {
        this.keyManagers = keyManagers;
        this.trustManagers = trustManagers;
        this.start();
    }

    public boolean isRunning() {
        return this.running;
    }

    public void close() {
        this.running = false;
    }

}

/*
 * Ties one listening port to its protocol, handshake supplier, event manager, client manager and a
 * single ListenerThread. Setup calls such as initKeystore and setSslProtocol must come before
 * start. start checks that the chosen protocol can run, then launches the listener with the
 * current key and trust managers. close stops accepting and asks every connected client to close.
 */
package com.gmail.socraticphoenix.plasma.net.server;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.net.NetUtility;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.handshake.ServerHandshake;
import com.gmail.socraticphoenix.plasma.reflection.event.BaseEvent;
import com.gmail.socraticphoenix.plasma.reflection.event.EventManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Stack;
import java.util.function.Supplier;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class Server extends PlasmaObject {
    private int port;
    private ClientManager clientManager;
    private EventManager<BaseEvent> eventManager;
    private ListenerThread thread;
    private Protocol protocol;
    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;
    private String sslProtocol;
    private Supplier<Stack<ServerHandshake>> handshakeMaker;
    private boolean closeEvent;

    public Server(int port, Protocol protocol, Supplier<Stack<ServerHandshake>> handshakeMaker, EventManager<BaseEvent> eventManager) {
        this.handshakeMaker = handshakeMaker;
        this.port = port;
        this.clientManager = new ClientManager();
        this.eventManager = eventManager;
        // The 5000 ms accept timeout bounds how long the listener takes to notice close.
        this.thread = new ListenerThread(this, 5000);
        this.protocol = protocol;
        this.sslProtocol = NetUtility.SSL_PROTOCOL;
        this.closeEvent = false;
    }

    public Server(int port, Protocol protocol, Supplier<Stack<ServerHandshake>> handshakeMaker) {
        // Without an event manager argument, the server makes its own for BaseEvent and sets
        // closeEvent.
        this(port, protocol, handshakeMaker, new EventManager<BaseEvent>(BaseEvent.class));
        this.closeEvent = true;
    }

    /**
     * Called once for each client handler and again for each getHandshakeSequence report. Handlers
     * pop the stack they get, so the supplier should return a new stack on every call.
     */
    public Stack<ServerHandshake> makeHandshake() {
        return this.handshakeMaker.get();
    }

    public String getSslProtocol() {
        return this.sslProtocol;
    }

    public void setSslProtocol(String protocol) {
        this.sslProtocol = protocol;
    }

    /**
     * Loads the keystore file with the password, which also unlocks its keys, and builds key and
     * trust managers from it with the default algorithms. A second call appends its managers to
     * the existing arrays instead of replacing them. The listener keeps the arrays it was given at
     * start, so calls after start don't reach it.
     */
    public void initKeystore(File keystore, String password, String type) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyStore ks = KeyStore.getInstance(type);
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        KeyManager[] managers = kmf.getKeyManagers();
        if(this.keyManagers != null) {
            this.keyManagers = PlasmaListUtil.combineLists(PlasmaListUtil.buildList(this.keyManagers), PlasmaListUtil.buildList(managers)).toArray(new KeyManager[0]);
        } else {
            this.keyManagers = managers;
        }

        TrustManagerFactory tf =TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tf.init(ks);
        TrustManager[] tManagers = tf.getTrustManagers();
        if(this.trustManagers != null) {
            this.trustManagers = PlasmaListUtil.combineLists(PlasmaListUtil.buildList(this.trustManagers), PlasmaListUtil.buildList(tManagers)).toArray(new TrustManager[0]);
        } else {
            this.trustManagers = tManagers;
        }
    }

    public Protocol getProtocol() {
        return this.protocol;
    }

    public ClientManager getClientManager() {
        return this.clientManager;
    }

    public int getPort() {
        return this.port;
    }

    public EventManager<BaseEvent> getEventManager() {
        return this.eventManager;
    }

    /**
     * PLAIN passes straight through. The two encrypted protocols are checked first, so a server
     * set up wrongly fails here with IllegalStateException rather than inside the listener thread.
     */
    public void start() {
        switch(this.getProtocol()) {
            case ENCRYPTED_UNSECURED:
                String[] ciphers = NetUtility.getAnonymousCipherSuites(this.sslProtocol);
                if(ciphers.length == 0) {
                    throw new IllegalStateException("There are no supported anonymous cipher suites.");
                }
                break;
            case ENCRYPTED_SECURED:
                if(this.keyManagers == null || this.trustManagers == null) {
                    throw new IllegalStateException("Server protocol requires a keystore, which has not yet been initialized");
                }
                break;
        }
        // Starting the listener a second time throws IllegalThreadStateException, so a Server
        // starts only once.
        this.thread.start(this.keyManagers, this.trustManagers);
    }

    public boolean isRunning() {
        // Reflects only the listener's flag, which is true from construction, so it reads true
        // even before start.
        return this.thread.isRunning();
    }

    public void close() {
        // Both calls only clear flags. The listener stops within its accept timeout, and each
        // client, closed with close(), sends a FINISHED packet as its loop ends.
        this.thread.close();
        this.clientManager.closeAll();
    }

}

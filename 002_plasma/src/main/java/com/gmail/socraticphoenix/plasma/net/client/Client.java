/*
 * Holds one client's connection settings (identity, target host and port, protocol, handshake
 * supplier, event manager and SSL key and trust managers) and hands the actual connection work to
 * a ClientThread. start checks that the chosen protocol's requirements are met, then starts the
 * thread with the managers. queue and close pass straight through to that thread. For
 * ENCRYPTED_SECURED, initKeystore must run before start. Any setSslProtocol change should also
 * come before start, because start checks anonymous cipher support for that protocol.
 */
package com.gmail.socraticphoenix.plasma.net.client;

import com.gmail.socraticphoenix.plasma.base.ObjectMap;
import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.net.NetUtility;
import com.gmail.socraticphoenix.plasma.net.Protocol;
import com.gmail.socraticphoenix.plasma.net.handshake.ClientHandshake;
import com.gmail.socraticphoenix.plasma.net.packet.Packet;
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
import java.util.UUID;
import java.util.function.Supplier;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class Client extends PlasmaObject {
    private ObjectMap handshakeCache;
    private UUID uuid;
    private int targetPort;
    private String targetHost;
    private EventManager<BaseEvent> eventManager;
    private ClientThread thread;
    private Protocol protocol;
    private KeyManager[] keyManagers;
    private TrustManager[] trustManagers;
    private String sslProtocol;
    private Supplier<Stack<ClientHandshake>> handshakeMaker;
    /**
     * True only when the client built its own EventManager through the shorter constructor.
     */
    private boolean closeEvent;

    public Client(UUID uuid, int targetPort, String targetHost, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker, EventManager<BaseEvent> eventManager) {
        this.handshakeMaker = handshakeMaker;
        this.uuid = uuid;
        this.targetHost = targetHost;
        this.targetPort = targetPort;
        this.eventManager = eventManager;
        // The thread is created once, here, and every start, queue and close call uses this same
        // instance.
        this.thread = new ClientThread(this, 1000);
        this.protocol = protocol;
        this.sslProtocol = NetUtility.SSL_PROTOCOL;
        this.handshakeCache = new ObjectMap();
        this.closeEvent = false;
    }

    public Client(UUID uuid, int targetPort, String targetHost, Protocol protocol, Supplier<Stack<ClientHandshake>> handshakeMaker) {
        this(uuid, targetPort, targetHost, protocol, handshakeMaker, new EventManager<>(BaseEvent.class));
        // Set after delegating, because the full constructor resets it to false.
        this.closeEvent = true;
    }

    public ClientThread getThread() {
        return thread;
    }

    public ObjectMap getHandshakeCache() {
        return handshakeCache;
    }

    /**
     * Each call asks the supplier for a stack of handshakes.
     */
    public Stack<ClientHandshake> makeHandshake() {
        return this.handshakeMaker.get();
    }

    public Protocol getProtocol() {
        return protocol;
    }

    /**
     * Loads the keystore with the password, then builds key managers and trust managers from that
     * same store using the default algorithms. The password unlocks both the store and its keys.
     * Repeated calls append to the existing arrays instead of replacing them, so several keystores
     * can be combined. Exceptions from loading the file or from the factories are passed on to the
     * caller.
     */
    public void initKeystore(File keystore, String password, String type) throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyStore ks = KeyStore.getInstance(type);
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        KeyManager[] managers = kmf.getKeyManagers();
        if (this.keyManagers != null) {
            this.keyManagers = PlasmaListUtil.combineLists(PlasmaListUtil.buildList(this.keyManagers), PlasmaListUtil.buildList(managers)).toArray(new KeyManager[0]);
        } else {
            this.keyManagers = managers;
        }

        TrustManagerFactory tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tf.init(ks);
        TrustManager[] tManagers = tf.getTrustManagers();
        if (this.trustManagers != null) {
            this.trustManagers = PlasmaListUtil.combineLists(PlasmaListUtil.buildList(this.trustManagers), PlasmaListUtil.buildList(tManagers)).toArray(new TrustManager[0]);
        } else {
            this.trustManagers = tManagers;
        }
    }

    public String getSslProtocol() {
        return sslProtocol;
    }

    public void setSslProtocol(String protocol) {
        this.sslProtocol = protocol;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getTargetPort() {
        return targetPort;
    }

    public String getTargetHost() {
        return targetHost;
    }

    public EventManager<BaseEvent> getEventManager() {
        return eventManager;
    }

    public void start() {
        // Each checked case either throws or breaks, so nothing falls through into the next case.
        // Protocols not listed start without any check.
        switch (this.getProtocol()) {
            case ENCRYPTED_UNSECURED:
                String[] ciphers = NetUtility.getAnonymousCipherSuites(this.sslProtocol);
                if (ciphers.length == 0) {
                    throw new IllegalStateException("There are no supported anonymous cipher suites.");
                } else {
                    break;
                }
            case ENCRYPTED_SECURED:
                if (this.keyManagers == null || this.trustManagers == null) {
                    throw new IllegalStateException("Client protocol requires a keystore, which has not yet been initialized.");
                } else {
                    break;
                }
            default:
                break;
        }
        // For protocols other than ENCRYPTED_SECURED, the managers may still be null at this
        // point.
        this.thread.start(this.keyManagers, this.trustManagers);
    }

    public void close() {
        this.thread.close();
    }

    public void queue(Packet packet) {
        this.thread.queuePacket(packet);
    }

}

/*
 * Common view of a client-side wrapper: exposes its client and closing.
 */
package com.gmail.socraticphoenix.plasma.net.implementations;

import com.gmail.socraticphoenix.plasma.net.client.Client;

public interface ClientWrapper {

    Client getClient();

    void close() throws Throwable;

}

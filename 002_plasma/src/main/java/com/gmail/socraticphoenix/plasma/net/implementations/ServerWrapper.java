/*
 * Common view of a server-side wrapper: exposes its server and closing.
 */
package com.gmail.socraticphoenix.plasma.net.implementations;

import com.gmail.socraticphoenix.plasma.net.server.Server;

public interface ServerWrapper {

    Server getServer();

    void close() throws Throwable;

}

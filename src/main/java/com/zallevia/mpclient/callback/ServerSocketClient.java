/*
 * Adapts the socket client's callbacks to its owning ServerConnection. Opening sets connected,
 * clears reconnecting, sends an "svc" packet and then runs onConnected unless stopped. Messages go
 * to handleMessage only while the owner is not stopped. Closing reports the lost connection.
 */
package com.zallevia.mpclient.callback;

import java.net.URI;

import static com.zallevia.mpclient.log.MpLog.logInfo;

class ServerSocketClient extends com.socket.client.base.SocketClient {

    final ServerConnection owner;

    ServerSocketClient(ServerConnection owner, URI uri) {
        super(uri);
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        logInfo("MPServer: onOpen()");

        owner.connected = true;
        owner.reconnecting = false;

        owner.send(new String[] {"svc", "4"});

        if(!owner.stopped) {
            owner.onConnected();
        }
    }

    @Override
    public void onMessage(Object object) {
        if (!owner.stopped) {
            owner.handleMessage(object);
        }
    }

    @Override
    public void onClose() {
        logInfo("MPServer: onClose()");
        owner.onConnectionLost();
    }
}

package com.qk.zjgd;

import com.cydarex.qkwebrtcsdk.SignalServer;
import com.qk.base.QkApplication;
import com.qk.zjgd.util.QKUtils;

/**
 * For the start (host.StartApp -Dcloud.lives=name,name): starts the cloud server's replacement
 * with one account holding those lives and the signalling server's replacement that its screen
 * auth names, and logs the app in to them as its host would (QKUtils.loginByRenbaao), so that
 * com.qk.zjgd's screens show the server's state and the app can take a big screen's call.
 */
public class CloudHost {

    public static CloudServer start(String lives) throws Exception {
        CloudServer server = new CloudServer();
        server.addAccount("host", 1);
        SignalServer signal = new SignalServer();
        server.setSignalPort(Integer.parseInt(signal.url.substring(signal.url.lastIndexOf(':') + 1)));
        for (String name : lives.split(",")) {
            server.addLive(1, name, System.currentTimeMillis() - 60_000);
        }
        SessionTest.Login login = new SessionTest.Login();
        QKUtils.loginByRenbaao(QkApplication.getContext(), "host", server.url(), login);
        CreateLiveTest.waitFor(() -> login.token != null);
        return server;
    }
}

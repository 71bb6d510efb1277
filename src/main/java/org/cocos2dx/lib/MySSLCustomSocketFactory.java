/*
 * Builds an SSL socket factory for the bundled HttpClient that checks host names in
 * browser-compatible mode and limits each socket it prepares to TLS 1.2 and 1.3. The static getter
 * makes one from the library's default context and falls back to the stock factory if that fails.
 * The kept context later supplies the supported-protocol list used when each socket is prepared.
 */
package org.cocos2dx.lib;

import android.util.Log;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.ssl.SSLContexts;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * 自定义SSLSocketFactory
 */

public class MySSLCustomSocketFactory extends SSLSocketFactory {

    private final static String TAG = "MySSLSocket";
    SSLContext sslContext;

    public MySSLCustomSocketFactory(SSLContext sslContext) {
        super(sslContext, BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        this.sslContext = sslContext;
    }

    public static SSLSocketFactory getSecureSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext= SSLContexts.createDefault();
            socketFactory = new MySSLCustomSocketFactory(sslContext);
        } catch (Throwable e) {
            e.printStackTrace();
            socketFactory = SSLSocketFactory.getSocketFactory();
        }
        return socketFactory;
    }

    @Override
    protected void prepareSocket(final SSLSocket socket) {
        enableSecureProtocols(socket);
    }

    private void enableSecureProtocols(final Socket socket) {
        // Enables TLS 1.2 and 1.3 wherever the context supports them, even if they are not enabled
        // by default; the older, broken protocol versions stay off.
        SSLParameters sslParameters = sslContext.getSupportedSSLParameters();
        Log.d(TAG, "enableSecureProtocols: " + Arrays.toString(sslParameters.getProtocols()));
        List<String> protocols = new ArrayList<>();
        // The match is exact and case-sensitive, so supported [TLSv1, TLSv1.1, TLSv1.2, TLSv1.3]
        // leaves [TLSv1.2, TLSv1.3].
        for (String protocol : sslParameters.getProtocols()) {
            if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                protocols.add(protocol);
            }
        }
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }
    }
}

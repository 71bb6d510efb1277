package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's secure socket factory. */
@RunWith(RobolectricTestRunner.class)
public class MySSLCustomSocketFactoryTest {

    @Test
    public void preparedSocketHasEverySupportedProtocolEnabled() throws Exception {
        MySSLCustomSocketFactory factory = (MySSLCustomSocketFactory) MySSLCustomSocketFactory.getSecureSocketFactory();
        try (SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket()) {
            factory.prepareSocket(socket);
            assertArrayEquals(factory.sslContext.getSupportedSSLParameters().getProtocols(), socket.getEnabledProtocols());
        }
    }
}

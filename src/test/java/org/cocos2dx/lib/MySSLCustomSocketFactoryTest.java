/*
 * Checks that prepareSocket on the engine's factory narrows a socket from the JDK's default SSL
 * context to TLSv1.2 and TLSv1.3.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The engine's secure socket factory. */
@RunWith(RobolectricTestRunner.class)
// The JDK's own provider still supports the legacy protocol versions, as older devices do.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MySSLCustomSocketFactoryTest {

    @Test
    public void preparedSocketHasOnlyCurrentTlsVersionsEnabled() throws Exception {
        MySSLCustomSocketFactory factory = (MySSLCustomSocketFactory) MySSLCustomSocketFactory.getSecureSocketFactory();
        // An unconnected socket from the default context keeps the JDK's own protocol list until
        // prepareSocket changes it, and try-with-resources closes it.
        try (SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket()) {
            factory.prepareSocket(socket);
            String[] enabled = socket.getEnabledProtocols();
            // The list is sorted because the order of enabled protocols is not fixed.
            Arrays.sort(enabled);
            assertArrayEquals(new String[]{"TLSv1.2", "TLSv1.3"}, enabled);
        }
    }
}

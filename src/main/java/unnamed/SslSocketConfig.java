/*
 * Builds the socket factory and hostname verifier once per instance, and ConnectionFactory applies
 * both to every https connection it opens.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings for https connections: a TLS socket factory over the platform's trusted
 * certificates, and the platform's hostname check.
 */
public class SslSocketConfig {

    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public SslSocketConfig() {
        SSLSocketFactory factory;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults: no client certificate and the system trust store.
            context.init(null, null, null);
            factory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            Logger.logException(e);
            // If no TLS context can be created, the process-wide default factory is used instead,
            // so https connections still open.
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        socketFactory = factory;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}

package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens the HTTP connections of CustomHurlStack; https connections get the socket factory and
 * hostname verifier of the given SslSocketConfig.
 */
public class ConnectionFactory {

    private final SslSocketConfig sslConfig;

    public ConnectionFactory(SslSocketConfig sslConfig) {
        this.sslConfig = sslConfig;
    }

    /**
     * An IOException is rethrown unchecked; Volley's dispatcher reports it as a VolleyError.
     */
    public HttpURLConnection openConnection(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslConfig.getSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(sslConfig.getHostnameVerifier());
            }
            return connection;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

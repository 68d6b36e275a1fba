/*
 * Makes Volley's URL stack open every connection through a connection factory built on one SSL
 * socket config held per stack instance.
 */
package unnamed;

import com.android.volley.toolbox.HurlStack;

import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHurlStack extends HurlStack {

    private final SslSocketConfig sslConfig = new SslSocketConfig();
    private final ConnectionFactory connectionFactory = new ConnectionFactory(sslConfig);

    @Override
    protected HttpURLConnection createConnection(URL url) {
        return connectionFactory.openConnection(url);
    }
}

package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;

import com.android.volley.toolbox.ImageLoader;

/**
 * Sends a host's requests through ApiManager, tagged with the host so cancel(host) drops them. A
 * successful answer goes to the caller's callback; any other goes to the host's handleResponse.
 */
public class RequestManager {

    private static RequestManager instance;

    final BaseHost host;

    public RequestManager(BaseHost host) {
        this.host = host;
    }

    /**
     * The manager for requests that belong to no screen.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager(null);
        }
        return instance;
    }

    /**
     * An ImageRequest is loaded into its view through ApiManager's ImageLoader instead.
     */
    public <T extends JSONDeserializable> void send(BaseHost host, ApiRequest<T> request,
                                                    ResponseCallback<T> callback) {
        if (request instanceof ImageRequest) {
            ImageRequest imageRequest = (ImageRequest) request;
            ApiManager.getInstance().getImageLoader().get(request.getFullUrl(),
                    ImageLoader.getImageListener(imageRequest.getImageView(), 0, 0),
                    imageRequest.getWidth(), imageRequest.getHeight());
            return;
        }
        request.setCallback(new HostResponseCallback<T>(host, callback));
        ApiManager.getInstance().add(host, request);
    }

    /**
     * Sends the request as it is, with whatever callback it already carries.
     */
    public void enqueue(ApiRequest<?> request) {
        ApiManager.getInstance().add(this, request);
    }

    public void cancel(Object tag) {
        ApiManager.getInstance().cancelAll(tag);
    }
}

package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

/**
 * RequestManager's dispatch: the callbacks read the content of a successful answer, and the
 * host's handleResponse (with its handleResponseError overrides) takes every other one.
 */
final class HostResponseCallback<T extends JSONDeserializable> implements ResponseCallback<T> {
    final BaseHost host;
    final ResponseCallback<T> callback;

    HostResponseCallback(BaseHost host, ResponseCallback<T> callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResponse(APIResponse<T> response) {
        if (response.isSuccess()) {
            if (callback != null) {
                callback.onResponse(response);
            }
        } else {
            host.handleResponse(response);
        }
    }
}

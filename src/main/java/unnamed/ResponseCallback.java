/*
 * Receives each finished APIResponse, successful or failed, after the request's own hook.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

public interface ResponseCallback<T extends JSONDeserializable> {
    void onResponse(APIResponse<T> response);
}

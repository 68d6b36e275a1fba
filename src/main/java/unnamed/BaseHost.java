package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

/**
 * What RequestManager sends for: BaseFragment and BaseFragmentActivity. Each answer is handed to
 * the host's handleResponse.
 */
public interface BaseHost {

    boolean handleResponse(APIResponse<? extends JSONDeserializable> response);

}

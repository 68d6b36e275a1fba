/*
 * Response type created by JsonApiRequest. parseContent delegates to parseJsonObject, which
 * returns null here, so subclasses that need content must override it.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

import org.json.JSONObject;

/**
 * 接口响应类，解析接口返回的json
 *
 */
class JsonApiResponse extends APIResponse<JSONDeserializable> {

    final JsonApiRequest request;

    JsonApiResponse(JsonApiRequest request, ApiRequest apiRequest) {
        super(apiRequest);
        this.request = request;
    }

    @Override
	public Object parseContent(JSONObject json) {
        return parseJsonObject(json);
    }

    protected JSONDeserializable parseJsonObject(JSONObject json) {
        return null;
    }
}

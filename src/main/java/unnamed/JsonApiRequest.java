package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

/**
 * Api request whose response content is parsed by JsonApiResponse.
 * 
 */
public class JsonApiRequest extends ApiRequest<JSONDeserializable> {

    /**
     * Uses the JSONDeserializable interface as the response class; parsing goes through
     * JsonApiResponse instead of the Jackson mapper.
     */
    public JsonApiRequest(String url) {
        super(url, JSONDeserializable.class);
    }

    @Override
    public APIResponse<JSONDeserializable> createResponse() {
        return new JsonApiResponse(this, this);
    }
}

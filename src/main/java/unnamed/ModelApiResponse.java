package unnamed;

import cn.weltenor.gcmusic.net.api.APIResponse;

import com.android.volley.ParseError;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Parses response content into the request's responseClass with the shared mapper.
 */
class ModelApiResponse extends APIResponse {
	final ApiRequest request;

	ModelApiResponse(ApiRequest apiRequest, ApiRequest request) {
		super(request);
		this.request = apiRequest;
	}

	@Override
	public Object parseContent(JSONObject json) {
		try {
			// On any read failure the stack trace is printed, null becomes the content and the
			// response fails as a data format error; nothing is rethrown.
			return JsonMapperHolder.mapper.readValue(json.toString(),request.responseClass);
		} catch (JsonParseException e) {
			e.printStackTrace();
			setThrowable(new ParseError(e));
		} catch (IOException e) {
			e.printStackTrace();
			setThrowable(new ParseError(e));
		}
		return null;
	}
 
}

/*
 * Receives Volley results for one ApiRequest and turns each into an APIResponse built by that
 * request. The response goes first to the request's own onResponse hook and then to its callback,
 * if one is set. The status code cannot be read from the response string, so it is stored
 * beforehand through setStatusCode and copied into each response.
 */
package unnamed;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;

final class ApiResponseListener<T extends JSONDeserializable> implements
		Response.ErrorListener, Response.Listener<String> {
	private ApiRequest<T> request;

	private int statusCode;

	final ApiManager owner;

	public ApiResponseListener(ApiManager apiManager, ApiRequest<T> request) {
		this.owner = apiManager;
		this.request = request;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void deliverResponse(boolean isCache, String data) {
		APIResponse<T> resp = request.createResponse();
		resp.setStatusCode(statusCode);
		resp.setCached(isCache);
		// A JSON parse failure is recorded on the response rather than thrown, so both receivers
		// still get it.
		try {
			resp.parse(data);
		} catch (JSONException jsone) {
			resp.setThrowable(jsone);
		}

		request.onResponse(resp);
		ResponseCallback<T> callback = request.getCallback();
		if (callback != null) {
			callback.onResponse(resp);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		APIResponse<T> resp = request.createResponse();
		resp.setStatusCode(statusCode);
		resp.setThrowable(error);
		request.onResponse(resp);
		ResponseCallback<T> callback = request.getCallback();
		if (callback != null) {
			callback.onResponse(resp);
		}
	}

	@Override
	public void onResponse(String response) {
		deliverResponse(false, response);
	}
}

/*
 * Adapts an ApiRequest into a Volley multipart request. The constructor copies the method, full
 * URL, cache flags, tag and any attachments, and one ApiResponseListener serves as both the
 * success and the error listener. Headers come from the ApiRequest, with a client User-Agent and
 * Referer added. Form parameters go through getParams only for non-multipart requests. The status
 * code is passed to the listener before parsing.
 */
package unnamed;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.net.JSONDeserializable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.VolleyMultipartRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ApiVolleyRequest<T extends JSONDeserializable> extends VolleyMultipartRequest {
	private ApiRequest<T> request;
	private ApiResponseListener<T> listener;
	private String cacheKey;
	final ApiManager owner;

	public ApiVolleyRequest(ApiManager apiManager, Object tag,
							ApiRequest<T> apiRequest, ApiResponseListener<T> l) {
		super(apiRequest.getMethod(), apiRequest.getFullUrl(), l, l);
		this.owner = apiManager;

		listener = l;
		request = apiRequest;
		setShouldCache(apiRequest.shouldCache());
		// 60 second initial timeout with one retry.
		setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
		setTag(tag);
		apiRequest.setTag(tag);

		setAlwaysInformCache(apiRequest.isAlwaysInformCache());

		if (apiRequest.isMultipart()) {
			this.addStringParams(apiRequest.getParams());
			if (apiRequest.getAttachments() != null) {
				for (Attachment attachment : apiRequest.getAttachments()) {
					addAttachment(attachment.getMediaType(), attachment.getName(),
							attachment.getFile());
				}
			}
		}
	}

	private String encodeParams() {
		try {
			Map<String, String> params = this.getParams();
			if (params == null) {
				return "";
			}
			Set<String> keys = params.keySet();
			List<String> keyArray = new ArrayList<String>(keys);
			// Sorting the keys gives the same text whatever the map's iteration order, which keeps
			// cache keys stable.
			Collections.sort(keyArray);

			StringBuilder out = new StringBuilder();
			out.append("\n---params:");
			for (String key : keyArray) {
				out.append(key).append('=').append(params.get(key)).append(' ');
			}
			return out.toString();
		} catch (AuthFailureError e) {
			Logger.logException(e);
		}
		return "";
	}

	@Override
	public String getCacheKey() {
		// Computed once and then reused. Because the key is the full URL plus the sorted
		// parameters, two POSTs to one URL with different bodies get separate cache entries.
		if (cacheKey != null) {
			return cacheKey;
		}
		cacheKey = request.getFullUrl() + encodeParams();
		return cacheKey;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String,String> headers = request.getHeaders();
		if(headers == null) {
			headers = new HashMap<>();
		}
		headers.put("User-Agent", "Android/GcMusic/" + AppInfoUtils.getVersionCode(GCApplication.getInstance()) + " ChannelId/" + AppInfoUtils.getChannel());
		headers.put("Referer","www.music.example");
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		if (request.isMultipart()) {
			// Null here means multipart requests send their parameters only as the string parts
			// added in the constructor.
			return null;
		}
		return request.getParams();
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		listener.setStatusCode(response.statusCode);
		return super.parseNetworkResponse(response);
	}

}

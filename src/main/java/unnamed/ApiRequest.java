package unnamed;

import android.net.Uri;

import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.URLChooser;
import cn.weltenor.gcmusic.net.api.APIResponse;

import com.android.volley.Request;
import com.android.volley.toolbox.VolleyMultipartRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API구현을 위한 클라스이다.
 *
 */
public class ApiRequest<T extends JSONDeserializable> {
	public static final MediaType JPEG_TYPE = VolleyMultipartRequest.MEDIA_TYPE_JPEG;
	public static final MediaType PNG_TYPE = VolleyMultipartRequest.MEDIA_TYPE_PNG;
	public static final MediaType OCTET_STREAM_TYPE = VolleyMultipartRequest.APPLICATION_OCTET_STREAM;

	Class<T> responseClass;

	private String url;

	private Map<String, String> params;
	private Map<String, String> urlReplacements;
	private ResponseCallback<T> callback;
	/**
	 * Caching is on by default.
	 */
	private boolean shouldCache = true;
	private boolean alwaysInformCache;
	private boolean jsonEnabled;
	private boolean multipart;

	private List<Attachment> attachments;
	private Object tag;

	public ApiRequest(String url, Class<T> clazz) {
		params = new HashMap<String, String>();
		urlReplacements = new HashMap<String, String>();
		this.url = url;
		responseClass = clazz;
	}

	/**
	 * 주어진 이름에 해당한 int값 매개변수를 추가한다.
	 * @param name 매개변수이름.
	 * @param param int값.
	 * @return  이 요청.
	 */
	public ApiRequest<T> putParam(String name, int param) {
		putParam(name, Integer.toString(param));
		return this;
	}

	/**
	 * 주어진 이름에 해당한 long값 매개변수를 추가한다.
	 * @param name 매개변수이름.
	 * @param param long값.
	 * @return  이 요청.
	 */
	public ApiRequest<T> putParam(String name, long param) {
		putParam(name, Long.toString(param));
		return this;
	}

	/**
	 * 주어진 이름에 해당한 string값 매개변수를 추가한다.
	 * @param name 매개변수이름
	 * @param param string값
	 * @return  이 요청.
	 */
	public ApiRequest<T> putParam(String name, String param) {
		// Reusing a name replaces the earlier value. All values are kept as strings.
		this.params.put(name, param);
		return this;
	}

	/**
	 * Unlike the PagedRequest overload, this always sends both values, including zeros.
	 */
	public void setPaging(int pageIndex,int pageSize){
		putParam("page", pageIndex);
		putParam("pageSize", pageSize);
	}

	public void onResponse(APIResponse<T> resp) {

	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setCallback(ResponseCallback<T> callback) {
		this.callback = callback;
	}

	public void setAlwaysInformCache(boolean alwaysInformCache) {
		this.alwaysInformCache = alwaysInformCache;
	}

	public boolean isAlwaysInformCache() {
		return alwaysInformCache;
	}

	public void setJsonEnabled(boolean jsonEnabled) {
		this.jsonEnabled = jsonEnabled;
	}

	public boolean shouldCache() {
		return shouldCache;
	}

	/**
	 * URL을 가져온다.
	 * @return URL 문자열.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Placeholders are replaced first. A .json URL then gets "?1", params are appended for GET,
	 * and URLChooser resolves the result. Example: "/a.json" with page=2 as GET becomes
	 * "/a.json?1&page=2" before resolving. Param order follows HashMap iteration, and values are
	 * appended URL-encoded.
	 */
	public String getFullUrl() {
		String processedUrl = getUrl();
		for (Map.Entry<String, String> entry : urlReplacements.entrySet()) {
			processedUrl = processedUrl.replace(entry.getKey(), entry.getValue());
		}
		if (processedUrl.endsWith(".json")) {
			// .json URLs get a query marker so parameters can be appended with '&'
			processedUrl += "?1";
		}
		if (getMethod() == Request.Method.GET) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (processedUrl.contains("?")) {
					processedUrl += "&" + param.getKey() + "=" + Uri.encode(param.getValue());
				} else {
					processedUrl += "?" + param.getKey() + "=" + Uri.encode(param.getValue());
				}
			}
		}
		processedUrl = URLChooser.resolveUrl(processedUrl);
		return processedUrl;
	}

	public ResponseCallback<T> getCallback() {
		return callback;
	}

	/**
	 * 매개변수 를 가져온다.
	 * @return 매개변수 맵을 돌려준다.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * The default response parses content into responseClass through the shared Jackson mapper.
	 */
	public APIResponse<T> createResponse() {
		return new ModelApiResponse(this, this);
	}

	/**
	 * 헤드를 가져온다
	 * @return  HashMap<String, String> 형의 헤드키-값  쌍, 기본적으로 null을 돌려준다.
	 */
	public HashMap<String, String> getHeaders() {
		return null;
	}
 
	/**
	 * 방식을 가져온다.
	 * @return int형  이 방식을 돌려준다.
	 */
	public int getMethod() {
		// Defaults to POST, so params go in the body unless a subclass returns GET.
		return Request.Method.POST;
	}

	public boolean isMultipart() {
		// Any attachment list, even an empty one, makes the request multipart.
		return multipart || (attachments != null);
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}
}

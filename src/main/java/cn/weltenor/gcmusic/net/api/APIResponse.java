/*
 * Turns one server reply into a status plus typed content. parse reads the JSON envelope, maps its
 * result string onto ResultCode and hands the content object to the subclass's parseContent.
 * setThrowable instead maps a failed request onto a transport-level ResultCode. Both write the
 * same resultCode field, so whichever runs last decides what isSuccess and getResultCode report.
 * The deserializer passed at construction is only stored and handed back by getDeserializer.
 */
package cn.weltenor.gcmusic.net.api;

import android.text.TextUtils;

import cn.weltenor.gcmusic.net.JSONDeserializable;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequest;

public abstract class APIResponse<T extends JSONDeserializable> {

    private String rawJson;
    private ApiRequest<T> deserializer;
    private String message;
    /**
     * Starts as Unknown, so a response that was never parsed and never given a throwable reports
     * isFailure.
     */
    private ResultCode resultCode = ResultCode.Unknown;
    private String code;
    private String errors;
    private String[] messages;
    private JSONObject content;
    private Throwable throwable;
    private int statusCode;
    /**
     * Holds whatever parseContent returned; it stays null when the reply has no content object, so
     * getContent then yields null.
     */
    private Object parsedContent;
    private boolean cached;

    public APIResponse(ApiRequest<T> deserializer) {
        this.deserializer = deserializer;
    }

    /**
     * Subclass hook that parse calls only when the content key holds a JSON object; its return
     * value is what getContent later casts to T.
     */
    public abstract Object parseContent(JSONObject json);

    public void setStatusCode(int value) {
        statusCode = value;
    }

    /**
     * A null argument leaves every field untouched; malformed text makes the JSONObject
     * constructor throw after rawJson has already been stored.
     */
    public void parse(String json) throws JSONException {
        if (json != null) {
            rawJson = json;
            JSONObject jo = new JSONObject(rawJson);

            message = jo.optString("message");

            // optString gives an empty string for a missing key, which matches none of the
            // literals and so ends on Unknown.
            String sResult = jo.optString("result");
            if (sResult == null)
                resultCode = ResultCode.Unknown;
            else if (sResult.equals("success"))
                resultCode = ResultCode.Success;
            else if (sResult.equals("error"))
                resultCode = ResultCode.Error;
            else if (sResult.equals("login"))
                resultCode = ResultCode.Login;
            else if (sResult.equals("service_disabled"))
                resultCode = ResultCode.ServiceDisabled;
            else if (sResult.equals("session_timeout"))
                resultCode = ResultCode.SessionTimeout;
            else if (sResult.equals("lender_not_a_member"))
                resultCode = ResultCode.LenderNotAMember;
            else
                resultCode = ResultCode.Unknown;

            code = jo.optString("code");

            errors = jo.optString("errors");

            // A missing or non-array messages key yields an empty array rather than null.
            JSONArray JsonMessages = jo.optJSONArray("messages");
            if (JsonMessages != null) {
                messages = new String[JsonMessages.length()];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = JsonMessages.getString(i);
                }
            } else {
                messages = new String[0];
            }

            content = jo.optJSONObject("content");
            if (content != null)
                parsedContent = parseContent(content);
        }
    }

    /**
     * Null is ignored. The subclass checks must run before the general VolleyError branch, because
     * Volley's TimeoutError, NetworkError and NoConnectionError all extend VolleyError and would
     * otherwise be reported as Exception.
     */
    public void setThrowable(Throwable e) {
        if (e != null) {
            this.throwable = e;
            if (e instanceof TimeoutError) {
                resultCode = ResultCode.Timeout;
            } else if (e instanceof NetworkError
                    || e instanceof NoConnectionError) {
                resultCode = ResultCode.NoConnection;
            } else if (e instanceof VolleyError) {
                NetworkResponse response = ((VolleyError) e).networkResponse;
                // An HTTP 401 becomes Login, and the early return keeps the Exception assignment
                // below from overwriting it.
                if (response != null && response.statusCode == 401) {
                    resultCode = ResultCode.Login;
                    return;
                }
                resultCode = ResultCode.Exception;
            } else {
                resultCode = ResultCode.Exception;
            }
        }
    }

    public void setCached(boolean value) {
        cached = value;
    }

    public boolean isCached() {
        return cached;
    }

    public ApiRequest<T> getDeserializer() {
        return deserializer;
    }

    public boolean isSuccess() {
        return resultCode == ResultCode.Success;
    }

    /**
     * True for every code but Success, including Unknown and Timeout.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Null and empty both come back as an empty string.
     */
    public String getErrors() {
        return TextUtils.isEmpty(errors) ? "" : errors;
    }

    public JSONObject getRawContent() {
        return content;
    }

    /**
     * Unchecked cast: nothing is verified here, so if parseContent returned another type the
     * ClassCastException appears where the caller assigns the result.
     */
    public T getContent() {
        return (T) parsedContent;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public enum ResultCode {
        Success, Login, Error, ServiceDisabled, SessionTimeout, LenderNotAMember, Timeout, NoConnection, Exception, MelformedResponse, Unknown, TokenIsExpired
    }
}

/*
 * Turns a failed APIResponse or a Volley error into message text and shows it as a toast.
 * getErrorMessage picks a message by error class in a fixed order: timeout, server, network,
 * parse, then anything else. Server errors are refined by HTTP status in getHttpErrorMessage.
 * showError prefers the response's throwable and uses its error text only when no throwable is
 * set.
 */
package unnamed;

import android.content.Context;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.APIResponse.ResultCode;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Make user friendly error messages from errors thrown by Volley.
 */
public class NetworkErrorMessages {

    public static String getErrorMessage(Object error, Context context) {
        // Timeout is tested first. A non-Volley object falls through every check to the generic
        // load-error text.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.unable_to_connect);
        } else if (isServerError(error)) {
            return getHttpErrorMessage(error);
        } else if (isNetworkError(error)) {
            return context.getResources().getString(R.string.network_unavailable);
        } else if (error instanceof ParseError) {
            return context.getResources().getString(R.string.data_format_incorrect);
        } else {
            return context.getResources().getString(R.string.data_load_error);
        }
    }

    public static void showError(APIResponse<?> response, Context context) {
        // Null or successful responses show nothing, and a failure with neither a throwable nor
        // error text stays silent.
        if (response != null && response.isFailure()) {
            String errorMessage = null;
            if (response.getThrowable() != null) {
                errorMessage = getErrorMessage(response.getThrowable(), context);
            } else {
                errorMessage = response.getErrors();
            }
            if (errorMessage != null) {
                if (response.getResultCode() != ResultCode.NoConnection && response.getResultCode() != ResultCode.Timeout) {
                    ToastUtils.show(context, errorMessage);
                } else {
                    ToastUtils.show(context, errorMessage);
                }
            }
        }
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerError(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String getHttpErrorMessage(Object error) {
        // Only reached for ServerError or AuthFailureError, so the cast holds.
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse response = volleyError.networkResponse;

        String message = null;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                    message = GCApplication.getInstance().getResources().getString(R.string.error_http_404);
                    break;
                case 401:
                case 422:
                    // For 401 and 422 the body is parsed as JSON and its "result" field becomes
                    // the message. If the JSON is unreadable or the field is missing, the Volley
                    // error's own message is used.
                    try {
                        String json = new String(response.data);
                        JSONObject jsonObject = new JSONObject(json.toString());
                        message = jsonObject.getString("result");
                    } catch (Exception e) {
                        Logger.logException(e);
                        message = volleyError.getMessage();
                    }
                    break;
                default:
                    // Any other code, e.g. 500, is formatted into a generic string with the code
                    // as its argument.
                    message = GCApplication.getInstance().getResources().getString(R.string.error_http_xxx, response.statusCode);
                    break;
            }
        } else {
            // No network response means there is no status code to report.
            message = GCApplication.getInstance().getResources().getString(R.string.error_http_fail);
        }

        return message;
    }
}

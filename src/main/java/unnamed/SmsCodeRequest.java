/*
 * Requests an SMS code with GET from the endpoint, passing the mobile number and the captcha text.
 */
package unnamed;

import com.android.volley.Request.Method;

public class SmsCodeRequest extends JsonApiRequest {

    public SmsCodeRequest(String mobile, String captcha) {
        super("api/account/get_sms_code");
        putParam("mobile", mobile);
        putParam("captcha", captcha);
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}

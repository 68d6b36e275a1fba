/*
 * Sends a mobile number, new password and SMS code to the password update endpoint with the base
 * default method.
 */
package unnamed;

public class UpdatePasswordRequest extends JsonApiRequest {

    public UpdatePasswordRequest(String mobile, String newPassword, String smsCode) {
        super("api/account/update_password");
        putParam("mobile", mobile);
        putParam("newPassword", newPassword);
        putParam("smsCode", smsCode);
    }

}

package cn.weltenor.gcmusic.net.api.content;

import unnamed.JsonField;

/**
 * Login and register payload: the signed-in account under "account".
 */
public class AccountContent extends Content {

    @JsonField
    private UserProfile account;

    public UserProfile getAccount() {
        return account;
    }

    /**
     * The account as the app keeps it; the password is set on the client after login.
     */
    public static class UserProfile extends Content {

        @JsonField
        private long accountId;
        @JsonField
        private String userName;
        @JsonField
        private String password;

        public long getAccountId() {
            return accountId;
        }

        public String getUserName() {
            return userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}

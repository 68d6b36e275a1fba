/*
 * Lazily created singleton that holds login type, user name and upgrade info in memory. It passes
 * profile storage to UserProfileUtils and keeps the app version code in the private "upgrade"
 * SharedPreferences. login and logout change the in-memory fields and the stored profile together.
 * getCurrentAccountId reads the stored profile directly, so it needs no instance.
 */
package cn.weltenor.gcmusic.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.net.api.content.AccountContent.UserProfile;
import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

public class ServiceContext {

    private static ServiceContext instance;

    public static ServiceContext getInstance() {
        if (instance == null) {
            instance = new ServiceContext();
        }
        return instance;
    }

    public static long getCurrentAccountId() {
        UserProfile profile = UserProfileUtils.getInstance().getUserProfile();
        // Returns 0 when no profile is stored.
        return profile != null ? profile.getAccountId() : 0;
    }

    private LoginType loginType;

    private String userName;

    private UpgradeInfoContent upgradeInfo;

    private ServiceContext() {
        // A new instance always starts logged out, whatever profile is already stored.
        loginType = LoginType.NotLoggedIn;
    }

    /**
     * Static, so it is shared across callers; holds the epoch milliseconds of the last
     * touchTimestamp call.
     */
    private static long lastUpdateTime;

    public static void touchTimestamp() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 保存当前版本号
     */
    public void saveVersionCode(int versionCode) {
        SharedPreferences sp = GCApplication.getInstance().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        e.putInt("versionCode",versionCode);
        // commit writes synchronously before returning.
        e.commit();
    }

    /**
     * 保存登录状态；未传入账号时使用资料中的用户名
     */
    public void login(LoginType type, String account, UserProfile profile) {
        loginType = type;

        userName = account;
        // When account is null, the name comes from the profile, so profile must be non-null in
        // that case.
        if (userName == null) {
            userName = profile.getUserName();
        }

        UserProfileUtils.getInstance().saveUserProfile(type, profile);
        // Only a non-empty account is stored as the user name. An empty string leaves userName as
        // "" in memory and stores nothing.
        if (!TextUtils.isEmpty(account)) {
            UserProfileUtils.getInstance().saveUserName(account);
        }
    }

    /**
     * 保存更新当前应用的版本信息
     * @param info
     */
    public void setUpgradeInfo(UpgradeInfoContent info) {
        upgradeInfo = info;
    }

    public void logout() {
        loginType = LoginType.NotLoggedIn;
        userName = null;
        UserProfileUtils.getInstance().clearUserProfile();
    }

    /**
     * 读取已保存的版本号
     * @return
     */
    public int getSavedVersionCode() {
        SharedPreferences sp = GCApplication.getInstance().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        // Returns 0 when no version code has been saved yet.
        int versionCode = sp.getInt("versionCode",0);
        return versionCode;
    }

    public enum LoginType {

        NotLoggedIn, NormalLoggedIn, ThirdPartyLoggedIn
    }

}

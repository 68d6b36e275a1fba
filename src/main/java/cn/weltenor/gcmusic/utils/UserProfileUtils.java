/*
 * Keeps the logged-in account in memory and in a private preferences file in step. The single
 * instance reads the stored profile once, when it is first requested; saveUserProfile writes the
 * file before replacing the in-memory login, and clearUserProfile removes both. The getters only
 * read the in-memory field, so a change made to the file by other means is not seen until the
 * process restarts.
 */
package cn.weltenor.gcmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.net.ServiceContext.LoginType;
import cn.weltenor.gcmusic.net.api.content.AccountContent.UserProfile;

import java.io.IOException;

import unnamed.JsonMapperHolder;
import unnamed.Logger;

/**
 * The stored login: the signed-in account's profile (as JSON) and how it logged in, kept in
 * SharedPreferences so it survives a restart. Every getter of the login reads the same value,
 * which is null while nobody is logged in.
 */
public class UserProfileUtils {

    private static final String PREFS_NAME = "user_profile";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_USER_NAME = "userName";

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot each build
     * an instance and each read the file.
     */
    private static UserProfileUtils instance;

    private LoginInfo loginInfo;

    private UserProfileUtils() {
        SharedPreferences sp = getPrefs();
        String json = sp.getString(KEY_PROFILE, null);
        if (json != null) {
            try {
                UserProfile profile = JsonMapperHolder.mapper.readValue(json, UserProfile.class);
                // A stored profile with no stored type counts as NormalLoggedIn. If the JSON
                // cannot be parsed, loginInfo stays null, so the app starts logged out.
                loginInfo = new LoginInfo(LoginType.valueOf(sp.getString(KEY_LOGIN_TYPE, LoginType.NormalLoggedIn.name())), profile);
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    public static synchronized UserProfileUtils getInstance() {
        if (instance == null) {
            instance = new UserProfileUtils();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return GCApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public UserProfile getUserProfile() {
        return loginInfo == null ? null : loginInfo.getUserProfile();
    }

    public void saveUserProfile(LoginType type, UserProfile profile) {
        try {
            getPrefs().edit()
                    .putString(KEY_LOGIN_TYPE, type.name())
                    .putString(KEY_PROFILE, JsonMapperHolder.mapper.writeValueAsString(profile))
                    .commit();
        } catch (IOException e) {
            Logger.logException(e);
        }
        // This is set even when serialization fails and nothing was written, so the current run
        // sees the new login while a restart reads the one stored before.
        loginInfo = new LoginInfo(type, profile);
    }

    public void saveUserName(String userName) {
        // The user name is kept under its own key, and clearUserProfile leaves it in place.
        getPrefs().edit().putString(KEY_USER_NAME, userName).commit();
    }

    public void clearUserProfile() {
        getPrefs().edit().remove(KEY_LOGIN_TYPE).remove(KEY_PROFILE).commit();
        loginInfo = null;
    }

    /**
     * One login: how it was made and the account's profile.
     */
    public static class LoginInfo {
        final LoginType loginType;
        final UserProfile userProfile;

        LoginInfo(LoginType loginType, UserProfile userProfile) {
            this.loginType = loginType;
            this.userProfile = userProfile;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }
    }
}

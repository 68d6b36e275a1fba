package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.weltenor.gcmusic.GCApplication;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * The app's own preferences file: plain values, and serialized objects kept as Base64 strings.
 */
public class PrefsStorage {

    private static final String PREFS_NAME = "gcmusic_prefs";

    public static SharedPreferences getPrefs() {
        return GCApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under key or it cannot be read back.
     */
    public static Object readObject(Context context, String key) {
        String stored = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}

package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.main.MainActivity;

import java.io.File;

/**
 * Downloads the upgrade apk through the system DownloadManager into the app folder.
 */
public class DownloadUtils {

    private static final String APK_NAME = "gcmusic.apk";

    /**
     * Returns the DownloadManager id, or 0 when the download could not be enqueued.
     */
    public static long enqueueDownload(Context context, String url, String version) {
        try {
            File apk = new File(StoragePaths.getAppFilePath(APK_NAME));
            // An apk of an earlier version would make the manager pick another file name.
            apk.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(context.getString(R.string.app_name) + " " + version);
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationUri(Uri.fromFile(apk));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (Exception e) {
            Logger.logException(e);
            return 0;
        }
    }

    public static boolean isApkDownloaded(Context context) {
        return StoragePaths.fileExists(StoragePaths.getAppFilePath(APK_NAME));
    }

    /**
     * Looks up the download recorded by MainActivity; true only when it finished successfully.
     */
    public static boolean isDownloadSuccessful(MainActivity activity) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(MainActivity.getDownloadId(activity));
        Cursor cursor = manager.query(query);
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }
}

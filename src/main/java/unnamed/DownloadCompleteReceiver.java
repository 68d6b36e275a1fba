/*
 * Reacts to download-complete broadcasts for an app upgrade. When the finished download is the one
 * the main activity started, it saves the upgrade's version code on success and shows a
 * download-failure message otherwise.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    final MainActivity activity;
    final UpgradeInfoContent content;

    public DownloadCompleteReceiver(MainActivity activity, UpgradeInfoContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //检查下载状态
        long loadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Broadcasts for other downloads are ignored; a missing id extra reads as 0, which matches
        // only if the stored id is also 0.
        if (loadId == MainActivity.getDownloadId(activity)) {

            try {
                if (DownloadUtils.isDownloadSuccessful(activity)) {
                    ServiceContext.getInstance().saveVersionCode(content.getVersion().getaUpperVersion());
                } else {
                    activity.showMessage(activity.getResources().getString(R.string.hint_font_downloadFail));
                }
            } catch (Exception e) {
                // Any exception from the status check or from saving the version ends in the
                // version-failure message instead of escaping the receiver.
                activity.showMessage(activity.getResources().getString(R.string.hint_font_versionFail));
            }
        }
    }
}

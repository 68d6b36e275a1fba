/*
 * Upgrade dialog buttons: confirming starts the download of the version's link through the main
 * activity, passing the content along, while cancelling does nothing.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class UpgradeDialogCallback implements ConfirmCallback {

    final MainActivity activity;
    final UpgradeInfoContent content;

    public UpgradeDialogCallback(MainActivity activity, UpgradeInfoContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onConfirm() {
        MainActivity.startDownload(activity, content.getVersion().getaLink(), content);
    }

    @Override
    public void onCancel() {

    }
}

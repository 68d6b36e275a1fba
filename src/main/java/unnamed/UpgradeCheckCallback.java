/*
 * Handles the version check reply: when content is present, it stores the upgrade info in the
 * shared service context and asks the main activity to show the upgrade dialog.
 */
package unnamed;

import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;
import cn.weltenor.gcmusic.ui.main.MainActivity;

public class UpgradeCheckCallback implements ResponseCallback<UpgradeInfoContent> {

    final MainActivity activity;

    public UpgradeCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<UpgradeInfoContent> result) {
        // With no content, no dialog is shown and the stored info stays as it was.
        if (result.getContent() == null)
            return;

        ServiceContext.getInstance().setUpgradeInfo(result.getContent());
        MainActivity.showUpgradeDialog(activity, result.getContent());
    }
}

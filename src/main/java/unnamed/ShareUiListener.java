/*
 * Share result listener that finishes the share activity in every case. Cancel closes without a
 * message, completion shows the success toast, and an error shows success or failure depending on
 * its code.
 */
package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.activity.SettingShareActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUiListener implements IUiListener {

    final SettingShareActivity activity;

    public ShareUiListener(SettingShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.show(activity, R.string.hint_font_shareSuc);
        activity.finish();
    }

    @Override
    public void onError(UiError error) {
        // An error with code 0 is still reported to the user as a successful share.
        switch (error.errorCode) {
            case 0:
                ToastUtils.show(activity, R.string.hint_font_shareSuc);
                break;
            default:
                ToastUtils.show(activity, R.string.hint_font_shareFail);
                break;
        }
        activity.finish();
    }
}

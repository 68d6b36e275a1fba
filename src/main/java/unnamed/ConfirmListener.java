package unnamed;

import android.content.DialogInterface;

import cn.weltenor.gcmusic.base.BaseFragmentActivity;

public class ConfirmListener implements DialogInterface.OnClickListener {
    final BaseFragmentActivity activity;

    public ConfirmListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ButtonDialog does not dismiss itself, so the confirm button does.
        dialog.dismiss();
    }
}

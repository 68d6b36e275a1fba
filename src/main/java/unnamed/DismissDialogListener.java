/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; the stored
 * activity is never used by the click.
 */
package unnamed;

import android.content.DialogInterface;

import cn.weltenor.gcmusic.base.BaseFragmentActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseFragmentActivity activity;

    public DismissDialogListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

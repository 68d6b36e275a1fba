package unnamed;

import android.content.DialogInterface;

import cn.weltenor.gcmusic.ui.main.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog whichever button was pressed.
        dialog.dismiss();
    }
}

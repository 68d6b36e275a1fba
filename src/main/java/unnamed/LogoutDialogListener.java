/*
 * Confirm-dialog listener for logging out: every button dismisses the dialog, but only the
 * positive one hides the logout item, broadcasts logout, clears the session and shows a toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.ui.main.TabMoreFragment;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

    final TabMoreFragment fragment;

    public LogoutDialogListener(TabMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The logout item is hidden at once, without waiting for the broadcast.
            TabMoreFragment.getSiLogout(fragment).setVisibility(View.GONE);
            LocalBroadcastHelper.sendLogout(fragment.getContext());
            ServiceContext.getInstance().logout();
            ToastUtils.show(fragment.getContext(), R.string.hint_font_logout);
        }
    }
}

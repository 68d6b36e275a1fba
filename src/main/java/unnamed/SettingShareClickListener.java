/*
 * Click listener for the share settings screen whose onClick does nothing; it only keeps a
 * reference to the activity.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.activity.SettingShareActivity;

public class SettingShareClickListener implements View.OnClickListener {

    final SettingShareActivity activity;

    public SettingShareClickListener(SettingShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

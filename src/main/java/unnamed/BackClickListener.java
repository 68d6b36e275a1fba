package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.base.BaseFragmentActivity;

/**
 * The title bar's back button: behaves as the Back key, so an activity's own onBackPressed applies.
 */
public class BackClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    public BackClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

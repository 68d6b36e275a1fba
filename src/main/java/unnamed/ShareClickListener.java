/*
 * Click handler on the play screen that opens the share settings activity from the fragment's
 * hosting activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.weltenor.gcmusic.ui.activity.SettingShareActivity;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

public class ShareClickListener implements View.OnClickListener{

    final PlayFragment fragment;

    public ShareClickListener(PlayFragment self){
        fragment = self;
    }

    public void onClick(View v){
        Intent intentShare = new Intent(fragment.getBaseActivity(), SettingShareActivity.class);
        fragment.getBaseActivity().startActivity(intentShare);
    }
}

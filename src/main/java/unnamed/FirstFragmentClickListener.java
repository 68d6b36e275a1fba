/*
 * Click handler that asks FirstFragment to show its confirmation dialog.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.play.FirstFragment;

public class FirstFragmentClickListener implements View.OnClickListener{

    final FirstFragment fragment;

    public FirstFragmentClickListener(FirstFragment self){
        fragment = self;
    }

    public void onClick(View v){
        FirstFragment.callShowConfirmDialog(fragment);
    }
}

/*
 * Click handler for the play screen's page tabs that switches the pager to the page whose index is
 * stored as the clicked view's tag.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.play.PlayFragment;

public class PageTabClickListener implements View.OnClickListener{

    final PlayFragment fragment;

    public PageTabClickListener(PlayFragment self){
        fragment = self;
    }

    public void onClick(View v){
        // The tag must be an Integer; a missing tag fails on unboxing and any other type fails the
        // cast.
        int index = (Integer) v.getTag();
        PlayFragment.getPager(fragment).setCurrentItem(index);
    }
}

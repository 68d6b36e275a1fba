/*
 * Pager adapter for the play screen that serves a list of BasePageFragment pages supplied by the
 * caller, in list order.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.weltenor.gcmusic.ui.play.BasePageFragment;
import cn.weltenor.gcmusic.ui.play.PlayFragment;

import java.util.ArrayList;

public class PlayPagerAdapter extends FragmentPagerAdapter{

    /**
     * The caller's list itself is stored, so later changes to it change what the pager serves.
     */
    ArrayList<BasePageFragment> pages;
    final PlayFragment fragment;

    public PlayPagerAdapter(PlayFragment self, FragmentManager fm, ArrayList pages){
        super(fm);
        fragment = self;
        this.pages = pages;
    }

    @Override
    public int getCount(){
        return pages.size();
    }

    @Override
    public Fragment getItem(int i){
        // Returns the already-built page instance rather than creating one, so every position maps
        // to one fixed fragment.
        return pages.get(i);
    }

}

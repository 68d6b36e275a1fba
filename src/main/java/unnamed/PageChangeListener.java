package unnamed;

import android.support.v4.view.ViewPager;

import cn.weltenor.gcmusic.ui.play.PlayFragment;

/**
 * Moves PlayFragment's page dots to the selected page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayFragment fragment;

    /**
     * The accessor argument is ignored.
     */
    public PageChangeListener(PlayFragment fragment, ReceiverAccessor accessor) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        PlayFragment.setPageIndicator(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

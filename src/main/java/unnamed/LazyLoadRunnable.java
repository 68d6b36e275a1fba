/*
 * Lets BaseFragment defer its lazyLoad to whatever queue runs this task. The fragment reference is
 * held until then.
 */
package unnamed;

import cn.weltenor.gcmusic.base.BaseFragment;

/**
 * Posted by BaseFragment.postLoad: runs the fragment's lazyLoad.
 */
public class LazyLoadRunnable implements Runnable {
    final BaseFragment fragment;

    public LazyLoadRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.lazyLoad();
    }
}

/*
 * Fragment base whose onDestroy, after the parent teardown, releases the shared ORMLite helper
 * through OpenHelperManager when a helper reference is held, and then clears that reference.
 */
package cn.weltenor.gcmusic.base;

import cn.weltenor.gcmusic.dao.MyDBHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * 如果在BaseFragment的子类中需要调用DBHelper的话，继承此类。
 */
public abstract class BaseDBFragment extends BaseFragment {

    private MyDBHelper dbHelper = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
}

/*
 * Broadcast receiver that refreshes MyListFragment's list on any broadcast it is registered for,
 * ignoring the intent's contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.ui.my.MyListFragment;

public class MyListReceiver extends BroadcastReceiver{
    final MyListFragment fragment;

    public MyListReceiver(MyListFragment self){
        fragment = self;
    }

    public void onReceive(Context context, Intent intent){
        MyListFragment.refreshList(fragment);
    }
}

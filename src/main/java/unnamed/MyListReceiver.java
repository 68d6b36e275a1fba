package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.ui.my.MyListFragment;

/**
 * Refreshes the list on every broadcast delivered, whatever the intent's action.
 */
public class MyListReceiver extends BroadcastReceiver{
    final MyListFragment fragment;

    private MyListReceiver(MyListFragment self){
        fragment = self;
    }

    /**
     * The accessor argument is ignored.
     */
    public MyListReceiver(MyListFragment self, ReceiverAccessor receiverAccessor){
        this(self);
    }

    public void onReceive(Context context, Intent intent){
        MyListFragment.refreshList(fragment);
    }
}

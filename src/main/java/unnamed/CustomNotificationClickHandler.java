package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * A tapped push notification opens the charts in BlankActivity in push mode, whose back then
 * opens MainActivity.
 */
public class CustomNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void handleMessage(Context context, String message) {
        Intent intent = new Intent(context, BlankActivity.class);
        // Started from outside an activity, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("layoutId", R.layout.fragment_rank);
        intent.putExtra("title", context.getString(R.string.title_fragment_rank));
        intent.putExtra("push", true);
        context.startActivity(intent);
    }
}

/*
 * On a long press, copies a fixed numeric string to the clipboard through the About Us activity's
 * clipboard manager and shows a confirmation toast.
 */
package unnamed;

import android.content.ClipData;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.ui.more.AboutUsActivity;

public class CopyQqLongClickListener implements View.OnLongClickListener{
    final AboutUsActivity activity;

    public CopyQqLongClickListener(AboutUsActivity self){
        activity = self;
    }

    public boolean onLongClick(View v){
        ClipData clip = ClipData.newPlainText("simple text", "100000001");
        AboutUsActivity.getClipboardManager(activity).setPrimaryClip(clip);
        ToastUtils.show(activity, R.string.copy_toast);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
        
    }
}

/*
 * Click handler on the About Us screen that opens a fixed forum web page in the app's
 * WebViewActivity, titled with the tieba string resource.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.WebViewActivity;
import cn.weltenor.gcmusic.ui.more.AboutUsActivity;

public class OpenTiebaListener implements View.OnClickListener{
    final AboutUsActivity activity;

    public OpenTiebaListener(AboutUsActivity self){
        activity = self;
    }

    public void onClick(View v){
        // The URL's query is already percent-encoded and is passed to startSimple unchanged.
        WebViewActivity.startSimple(activity,
                "http://tieba.baidu.com/f?kw=%B9%ED%D0%F3",
                activity.getString(R.string.tieba),
                false);
    }
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cn.weltenor.gcmusic.R;

/**
 * The activity's loading dialog: a spinner in the loading dialog style.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}

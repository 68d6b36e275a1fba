package unnamed;

import cn.weltenor.gcmusic.ui.widget.MyEditText;

/**
 * A Runnable, so the focus request can be posted and run later instead of inline.
 */
public class FocusRequester implements Runnable {
    final MyEditText textView;
    public FocusRequester(MyEditText textView) {
        this.textView = textView;
    }
    public void run() {
        MyEditText.getEditText(textView).requestFocus();
    }
}

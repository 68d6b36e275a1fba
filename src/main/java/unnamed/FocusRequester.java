/*
 * Runnable that asks for focus on the editor inside a MyEditText, e.g. when posted to run later.
 */
package unnamed;

import cn.weltenor.gcmusic.ui.widget.MyEditText;

public class FocusRequester implements Runnable {
    final MyEditText editText;
    public FocusRequester(MyEditText editText) {
        this.editText = editText;
    }
    public void run() {
        MyEditText.getEditText(editText).requestFocus();
    }
}

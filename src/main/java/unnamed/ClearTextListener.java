/*
 * Click listener that empties the text of the editor held inside a MyEditText.
 */
package unnamed;

import android.view.View;

import cn.weltenor.gcmusic.ui.widget.MyEditText;

public class ClearTextListener implements View.OnClickListener {

    final MyEditText editText;
    public ClearTextListener(MyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Sets an empty string rather than null.
        MyEditText.getEditText(this.editText).setText("");
    }
}

/*
 * On a click, opens the accounts list layout inside the generic blank activity, titled from the
 * file_menu_mylistentowho string.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.ui.main.TabStoreFragment;

public class StoreBlankClickListener implements View.OnClickListener {

    final TabStoreFragment fragment;

    public StoreBlankClickListener(TabStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), BlankActivity.class);
        intent.putExtra("layoutId", R.layout.activity_accountslist);
        intent.putExtra("title", fragment.getString(R.string.file_menu_mylistentowho));
        // Unlike the song detail listener, this one starts the activity through the fragment
        // rather than its context.
        fragment.startActivity(intent);
    }
}

/*
 * Generic host screen whose main layout id, title and push flag come from the launching intent.
 * The layout id is read in onCreate before super.onCreate, because the base onCreate calls
 * getMainLayoutId to inflate the main view; a missing or zero id throws before anything is built.
 */
package cn.weltenor.gcmusic.base;

import android.content.Intent;
import android.os.Bundle;

import cn.weltenor.gcmusic.ui.main.MainActivity;

public class BlankActivity extends BaseFragmentActivity {

    private int layoutId;
    private boolean pushMode;

    @Override
    public void initData(Bundle savedInstanceState) {
        setBackButton();
        if (getIntent().hasExtra("title")) {
            getTitleBar().setTitle(getIntent().getStringExtra("title"));
        }
        // Read later by onBackPressed; it defaults to false when the extra is absent.
        pushMode = getIntent().getBooleanExtra("push", false);
    }

    @Override
    public int getMainLayoutId() {
        return layoutId;
    }

    @Override
    public void onBackPressed() {
        // Started from a push: back opens MainActivity in this screen's place.
        if (pushMode) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = this.getIntent().getIntExtra("layoutId", 0);
        if (layoutId == 0) {
            throw new IllegalArgumentException("需要传参数:layoutId.");
        }
        super.onCreate(savedInstanceState);
    }
}

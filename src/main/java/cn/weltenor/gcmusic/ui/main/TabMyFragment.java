/*
 * Personal tab that nests three sub-tabs (history, favorite and attention) in a child fragment
 * manager and switches them by radio button id, the same way the main activity switches its tabs.
 * Each sub-tab fragment is created once, tagged with its button id and afterwards only hidden or
 * shown. After every switch the selected label turns blue, the others dark gray, and one of three
 * indicator images is made visible. When shown again after being hidden it resets the shared title
 * bar and sends a local broadcast to update the user's info.
 */
package cn.weltenor.gcmusic.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.ui.my.AttentionFragment;
import cn.weltenor.gcmusic.ui.my.FavoriteFragment;
import cn.weltenor.gcmusic.ui.my.HistoryFragment;
import cn.weltenor.gcmusic.ui.my.MyListFragment;
import cn.weltenor.gcmusic.ui.widget.TitleBarView;
import cn.weltenor.gcmusic.ui.widget.TouchScrollLinearLayout;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.IdGenerator;
import unnamed.LocalBroadcastHelper;

/**
 * 我的
 */
public class TabMyFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final int CODE_FIRST = IdGenerator.nextRequestCode();

    public static final int CODE_SECOND = IdGenerator.nextId();

    public static final int CODE_THIRD = IdGenerator.nextId();

    @Res(R.id.rdoHistory)
    private RadioButton rbHistory;

    @Res(R.id.rdoFavorite)
    private RadioButton rbFavorite;

    @Res(R.id.rdoAttention)
    private RadioButton rbAttention;

    @Res(R.id.ivAvatar)
    private ImageView ivAvatar;

    @Res(R.id.ivTabLeft)
    private ImageView ivTabLeft;

    @Res(R.id.ivTabCenter)
    private ImageView ivTabCenter;

    @Res(R.id.ivTabRight)
    private ImageView ivTabRight;

    /**
     * Id of the checked segment button; 0 until the first selection, so nothing is hidden then.
     */
    private int currentTab;

    /**
     * Uses the child fragment manager, so the sub-tabs live inside this fragment's container; the
     * found or created fragment must be a BaseListFragment or the cast fails.
     */
    private void showTab(int idx) {
        String tag = "" + idx;
        BaseListFragment fragment = findFragment(tag);
        if (fragment == null) {
            fragment = (BaseListFragment) createTabFragment(idx);
        }
        fragment.setRetainInstance(false);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.flTabContent, fragment, tag);
        }
        transaction.show(fragment).commit();
    }

    private Fragment createTabFragment(int idx) {
        MyListFragment fragment;
        switch (idx) {
            case R.id.rdoFavorite:
                fragment = new FavoriteFragment();
                break;
            case R.id.rdoAttention:
                fragment = new AttentionFragment();
                break;
            // History is also the fallback for any unknown id.
            case R.id.rdoHistory:
            default:
                fragment = new HistoryFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the previously shown sub-tab first; moving from history to favorite hides the
        // history fragment, then shows or creates FavoriteFragment.
        if (currentTab != 0) {
            BaseFragment old = findFragment(currentTab + "");
            getChildFragmentManager().beginTransaction().hide(old).commit();
        }
        showTab(checkedId);
        currentTab = checkedId;
        updateTabColors();
    }

    /**
     * The last branch covers favorite and any other id, so exactly one label is blue and one
     * indicator visible; INVISIBLE keeps the hidden indicators' space so the row does not shift.
     */
    private void updateTabColors() {
        if (currentTab == rbHistory.getId()) {
            rbHistory.setTextColor(getResources().getColor(R.color.blue));
            rbFavorite.setTextColor(getResources().getColor(R.color.dark_gray));
            rbAttention.setTextColor(getResources().getColor(R.color.dark_gray));

            ivTabLeft.setVisibility(View.VISIBLE);
            ivTabRight.setVisibility(View.INVISIBLE);
            ivTabCenter.setVisibility(View.INVISIBLE);
        } else if (currentTab == rbAttention.getId()) {
            rbAttention.setTextColor(getResources().getColor(R.color.blue));
            rbFavorite.setTextColor(getResources().getColor(R.color.dark_gray));
            rbHistory.setTextColor(getResources().getColor(R.color.dark_gray));

            ivTabLeft.setVisibility(View.INVISIBLE);
            ivTabCenter.setVisibility(View.INVISIBLE);
            ivTabRight.setVisibility(View.VISIBLE);
        } else {
            rbFavorite.setTextColor(getResources().getColor(R.color.blue));
            rbHistory.setTextColor(getResources().getColor(R.color.dark_gray));
            rbAttention.setTextColor(getResources().getColor(R.color.dark_gray));

            ivTabLeft.setVisibility(View.INVISIBLE);
            ivTabCenter.setVisibility(View.VISIBLE);
            ivTabRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        TouchScrollLinearLayout touchScrollLinearLayout = findView(R.id.touch_scroll);
        LinearLayout headView = findView(R.id.headView);
        touchScrollLinearLayout.setHeaderView(headView);
        RadioButton v = findView(R.id.rdoHistory);
        RadioGroup rdoMain = findView(R.id.rdoSegment);
        // The listener is set before performClick so the programmatic click on history runs
        // onCheckedChanged and shows the first sub-tab.
        rdoMain.setOnCheckedChangeListener(this);
        v.performClick();
        ivAvatar.setOnClickListener(this);

    }

    private void setupTitleBar() {
        TitleBarView titleBar = getBaseActivity().getTitleBar();
        titleBar.setTitleIcon(R.drawable.ic_nav_my);
        titleBar.hideTitleExtView();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onClick(View v) {
        if (v == ivAvatar) {
            // Opens the generic BlankActivity and tells it which layout to use through the
            // layoutId extra.
            startActivity(new Intent(getContext(), BlankActivity.class).putExtra("layoutId", R.layout.activity_user_profile));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when shown: the title bar is shared with other tabs, and the broadcast asks for the
        // user's info to be updated.
        if (!hidden) {
            setupTitleBar();
            LocalBroadcastHelper.sendUpdateMyInfo(getContext());
        }
    }
}

/*
 * Lists the accounts the logged-in user follows, as a paged list loaded by request name
 * "api/relation/queryAid". onListViewReady registers this fragment for broadcasts, opens the login
 * screen when no one is logged in and wires the button. loadData either shows the login hint or
 * sends a RelationQueryAidRequest for the current account, whose result goes to UpsLoadCallback. A
 * LOGIN broadcast reloads the list, and the button opens a generic host activity showing the rank
 * page.
 */
package cn.weltenor.gcmusic.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BlankActivity;
import cn.weltenor.gcmusic.net.api.content.UpContent;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import unnamed.LocalBroadcastHelper;
import unnamed.ReceiverCallback;
import unnamed.RelationQueryAidRequest;
import unnamed.UpViewHolder;
import unnamed.UpsLoadCallback;

// XXX : 我的关注页面
public class AttentionFragment extends MyListFragment<UpContent> implements View.OnClickListener, ReceiverCallback
{
  @Res(R.id.fragment_my_attention_go_attention)
  private Button btnGo;

  public AttentionFragment()
  {
    // true enables loading more pages; item_music_view is the row layout; the string is the
    // request name passed to the base list.
    super(true, R.layout.item_music_view, "api/relation/queryAid");
  }
 
  // 刷新列表监听事件
  @Override
  protected void onListViewReady(ListView lvMusic)
  {
    super.onListViewReady(lvMusic);
    registerUserListener(this, this);
    checkLogin();

    btnGo.setOnClickListener(this);
  }
  
  // 加载内容布局
  @Override
  protected int getContentLayoutId()
  {
    return R.layout.fragment_my_list;
  }

  // 未登录时跳转到登录页面
  private void checkLogin()
  {
    // This only opens the login screen and does not stop loading; loadData checks the login again
    // on its own and shows the hint instead of rows.
    if(UserProfileUtils.getInstance().getLoginInfo() == null)
      startActivity(new Intent(getContext(), LoginActivity.class));
  }

  // 加载数据
  @Override
  protected void loadData(int page, int pageSize, long timeStamp)
  {
    // When no one is logged in, no request goes out; the loading indicator is hidden and
    // layout_no_network takes the list's place.
    if(UserProfileUtils.getInstance().getLoginInfo() == null)
    {
      hideLoading();
      showNoNetworkView();
    }
    else
    {
      // Logged in: the rows take the place of the login hint.
      hideNoNetworkView();
      long accountId = UserProfileUtils.getInstance().getLoginInfo().getUserProfile().getAccountId();
      RelationQueryAidRequest request = new RelationQueryAidRequest(accountId);
      request.setAlwaysInformCache(true);
      request.setPaging(page, pageSize);
      // The callback gets this fragment, the page and the timeStamp that loadData received.
      request(request, new UpsLoadCallback(this, page, timeStamp));
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Broadcasts with any other action are ignored here.
    if(LocalBroadcastHelper.LOGIN.equals(action))
      refreshData();
  }

  @Override
  public void onClick(View v)
  {
    if(v == btnGo)
    {
      // BlankActivity is given the rank layout and its title through the "layoutId" and "title"
      // extras.
      Intent intent = new Intent(getBaseActivity(), BlankActivity.class);
      intent.putExtra("layoutId", R.layout.fragment_rank);
      intent.putExtra("title", getString(R.string.title_fragment_rank));
      getBaseActivity().startActivity(intent);
    }
  }

  // 后台运行回调方法
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    // Each time the fragment is shown again, the login check runs again, so logging out while it
    // is hidden leads back to the login screen.
    if(!hidden)
      checkLogin();
  }

  @Override
  public void bindView(Context context, View view, UpContent item, int position)
  {
    // The first bind of a row view creates the holder and stores it as the view tag; later binds
    // reuse it.
    UpViewHolder holder = (UpViewHolder)view.getTag();
    if(holder == null)
    {
      holder = new UpViewHolder(this, view);
      view.setTag(holder);
    }
    holder.bind(item);
  }
}

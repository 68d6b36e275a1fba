/*
 * Base class for the user's list pages, forwarding its constructor arguments to BaseListFragment.
 * onCreate registers a MyListReceiver for UPDATE_MYINFO, and onDestroy unregisters it. Subclasses
 * call super.onListViewReady first, which hands the list to the activity's
 * TouchScrollLinearLayout. showNoNetworkView and hideNoNetworkView toggle the layout_no_network
 * view that subclasses use as a login hint.
 */
package cn.weltenor.gcmusic.ui.my;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseListFragment;
import cn.weltenor.gcmusic.ui.widget.TouchScrollLinearLayout;

import unnamed.LocalBroadcastHelper;
import unnamed.MyListReceiver;

public abstract class MyListFragment<I> extends BaseListFragment<I>
{
  private MyListReceiver receiver;
  
  public MyListFragment(boolean canLoadMore, int layoutRes, String loadDataRequestName)
  {
    super(canLoadMore, layoutRes, loadDataRequestName);
  }

  // The receiver is registered once the fragment has its context, and stays registered until
  // onDestroy.
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    registerMyInfoReceiver();
  }

  /**
   * Static bridge so code outside the fragment, such as the receiver, can trigger refreshData.
   */
  public static void refreshList(MyListFragment<?> fragment)
  {
    fragment.refreshData();
  }

  // 监听个人信息更新广播
  private void registerMyInfoReceiver()
  {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(LocalBroadcastHelper.UPDATE_MYINFO);
    receiver = new MyListReceiver(this);
    LocalBroadcastHelper.register(getContext(), receiver, intentFilter);
  }
 
  // 注册无网络状态
  protected void showNoNetworkView()
  {
    // The content layout must contain layout_no_network; the result of findView is used without a
    // null check.
    findView(R.id.layout_no_network).setVisibility(View.VISIBLE);
  }

  // 取消注册无网络状态
  protected void hideNoNetworkView()
  {
    findView(R.id.layout_no_network).setVisibility(View.GONE);
  }

  // 将列表绑定到外层滚动布局
  @Override
  protected void onListViewReady(ListView lvMusic)
  {
    super.onListViewReady(lvMusic);
    // The hosting activity must contain scroll_layout, otherwise the cast result is null and
    // setChildListView throws.
    TouchScrollLinearLayout layout = (TouchScrollLinearLayout) getActivity().findViewById(R.id.scroll_layout);
    layout.setChildListView(getListView());
  }

  // 销毁
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if(receiver != null)
    {
      // Set to null after unregistering, so a repeated onDestroy does not unregister twice.
      LocalBroadcastHelper.unregister(getContext(), receiver);
      receiver = null;
    }
  }
}

/*
 * Shows the logged-in user's favorite songs, loaded page by page by request name
 * "api/favorite/query" through FavoriteRequest and FavoriteLoadCallback. The songs list is kept in
 * a field that outside classes read and replace through the static getSongs and setSongs.
 * deleteFavorite sends an AccountSongRequest to "api/favorite/delete" and leaves the outcome to
 * FavoriteRemoveCallback. Broadcasts either redraw the rows (UPDATE_MUSIC) or reload the list
 * (LOGIN).
 */
package cn.weltenor.gcmusic.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

import java.util.List;

import unnamed.AccountSongRequest;
import unnamed.FavoriteLoadCallback;
import unnamed.FavoriteRemoveCallback;
import unnamed.FavoriteRequest;
import unnamed.FavoriteViewHolder;
import unnamed.LocalBroadcastHelper;
import unnamed.ReceiverCallback;

public class FavoriteFragment extends MyListFragment<SongContent>implements ReceiverCallback
{
  /**
   * Null until setSongs is first called.
   */
  private List<SongContent> songs;

  public FavoriteFragment()
  {
    super(true, R.layout.item_music_view, "api/favorite/query");
  }

  // Accessors used by the holder, the click listener and the request callbacks
  public static List<SongContent> getSongs(FavoriteFragment fragment)
  {
    return fragment.songs;
  }

  /**
   * Returns the list it was given, so a caller can assign and use it in one expression.
   */
  public static List<SongContent> setSongs(FavoriteFragment fragment, List<SongContent> songs)
  {
    fragment.songs = songs;
    return songs;
  }

  /**
   * Static bridge that lets classes outside this one reach the private deleteFavorite.
   */
  public static void deleteFavorite(FavoriteFragment fragment, SongContent song)
  {
    fragment.deleteFavorite(song);
  }

  // 删除收藏歌曲表单
  private void deleteFavorite(SongContent song)
  {
    // The loading indicator is shown before the request; the callback is given the song so it
    // knows which entry the reply concerns.
    showLoading();
    FavoriteRemoveCallback callback = new FavoriteRemoveCallback(this, song);
    // The account id comes from ServiceContext here, while loadData reads it from
    // UserProfileUtils.
    long accountId = ServiceContext.getCurrentAccountId();
    request(new AccountSongRequest(accountId, song.getSongId(), "api/favorite/delete"), callback);
  }

  // 刷新列表监听事件
  @Override
  protected void onListViewReady(ListView lvMusic)
  {
    super.onListViewReady(lvMusic);
    registerUserListener(this, this);
    checkLogin();
  }

  // 未登录时跳转到登录页面
  private void checkLogin()
  {
    if(UserProfileUtils.getInstance().getLoginInfo() == null)
      startActivity(new Intent(getContext(), LoginActivity.class));
  }

  // 加载数据
  @Override
  protected void loadData(int page, int pageSize, long timeStamp)
  {
    // Without a logged-in account no request is sent; loading is hidden and layout_no_network, the
    // login hint, is shown in place of the list.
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
      FavoriteRequest request = new FavoriteRequest(accountId);
      request.setAlwaysInformCache(true);
      request.setPaging(page, pageSize);
      request(request, new FavoriteLoadCallback(this, page, timeStamp));
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if(LocalBroadcastHelper.UPDATE_MUSIC.equals(action))
    {
      // The adapter can still be null before the list is set up; UPDATE_MUSIC only redraws the
      // existing rows and sends no new request.
      if(getAdapter() != null)
        getAdapter().notifyDataSetChanged();
    }
    else if(LocalBroadcastHelper.LOGIN.equals(action))
      refreshData();
  }

  // 后台运行回调方法
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    // Each time the fragment is shown again, the login check runs again.
    if(!hidden)
      checkLogin();
  }

  @Override
  public void bindView(Context context, View view, SongContent item, int position)
  {
    // The first bind of a row view creates the holder and stores it as the view tag; later binds
    // reuse it.
    FavoriteViewHolder holder = (FavoriteViewHolder)view.getTag();
    if(holder == null)
    {
      holder = new FavoriteViewHolder(this, view);
      view.setTag(holder);
    }
    holder.bind(item);
  }
}

/*
 * Lists recently played songs from the local database instead of the network, so the request name
 * is null. loadData uses ORMLite to read PlayHistory rows, wraps each in a SongContent and passes
 * the list to onDataLoaded. The database helper is taken from OpenHelperManager on first use and
 * released in onDestroy, one release for the one getHelper. An UPDATE_MUSIC broadcast only redraws
 * the rows.
 */
package cn.weltenor.gcmusic.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.weltenor.gcmusic.GCApplication;
import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.dao.MyDBHelper;
import cn.weltenor.gcmusic.dao.model.PlayHistory;
import cn.weltenor.gcmusic.net.api.content.SongContent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryViewHolder;
import unnamed.LocalBroadcastHelper;
import unnamed.ReceiverCallback;

public class HistoryFragment extends MyListFragment<SongContent> implements ReceiverCallback
{
  /**
   * Rebuilt on each successful load, and read by the holder through getSongs.
   */
  private List<SongContent> songs;
  private List<PlayHistory> histories;
  private MyDBHelper dbHelper = null;

  public HistoryFragment()
  {
    super(true, R.layout.item_music_view, null);
  }

  // Used by the holder
  public static List<SongContent> getSongs(HistoryFragment fragment)
  {
    return fragment.songs;
  }

  // 刷新列表监听事件
  @Override
  protected void onListViewReady(ListView lvMusic)
  {
    super.onListViewReady(lvMusic);
    registerUserListener(this, this);
  }
    
  @Override
  protected void loadData(int page, int pageSize, long timeStamp)
  {
    // getDbHelper returns the database helper and opens it on first use.
    QueryBuilder<PlayHistory, Integer> queryBuilder = getDbHelper().getPlayHistoryDao().queryBuilder();
    try
    {
      // Newest first ("time" descending), capped at 40 rows; page and pageSize are not part of the
      // query, so every call reads the same rows.
      histories = queryBuilder.orderBy("time", false).limit(40L).query();
    }
    catch(SQLException e)
    {
      // On failure histories keeps its previous value, which is null on the first load.
      e.printStackTrace();
    }
    // With null histories, onDataLoaded is not called for this load.
    if(histories != null)
    {
      songs = new ArrayList<SongContent>();
      for(PlayHistory history : histories)
      {
        SongContent song = new SongContent(history);
        songs.add(song);
      }
      // songs.size() is passed as the count, so 40 rows give a count of 40.
      onDataLoaded(songs.size(), songs, page, timeStamp, false);
    }
  }
  
  // 销毁
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The helper is released only if getDbHelper acquired it; the field is then set to null so a
    // second onDestroy does not release it again.
    if(dbHelper != null)
    {
      OpenHelperManager.releaseHelper();
      dbHelper = null;
    }
  }
  
  // 数据库操作
  public MyDBHelper getDbHelper()
  {
    // Lazy: the first call gets the helper, and later calls return the same instance until
    // onDestroy clears it.
    if(dbHelper == null)
      dbHelper = OpenHelperManager.getHelper(GCApplication.getInstance(), MyDBHelper.class);
    return dbHelper;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Both the action and a non-null adapter are needed; other actions are ignored.
    if(LocalBroadcastHelper.UPDATE_MUSIC.equals(action) && getAdapter() != null)
      getAdapter().notifyDataSetChanged();
  }
  
  @Override
  public void bindView(Context context, View view, SongContent item, int position)
  {
    // The first bind of a row view creates the holder and stores it as the view tag; later binds
    // reuse it.
    HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
    if(holder == null)
    {
      holder = new HistoryViewHolder(this, view);
      view.setTag(holder);
    }
    holder.bind(item);
  }
}

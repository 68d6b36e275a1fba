/*
 * Hosts the bottom-tab screen: the checked radio button's id picks one of three tab fragments,
 * which is added once to the container under a tag equal to that id and afterwards only hidden or
 * shown. On start it asks the server for an upgrade unless AppInfoUtils reports a Google Play
 * build, enables push, starts the media service, syncs favorites and makes sure the app folder
 * exists, asking for storage permissions first on Android M and later. The public static methods
 * expose private fields and methods, so code outside the class can start the upgrade download,
 * show the upgrade dialog and set the exit flag. A download-complete receiver registered during an
 * upgrade stays registered until onDestroy.
 */
package cn.weltenor.gcmusic.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.base.BaseFragmentActivity;
import cn.weltenor.gcmusic.net.ServiceContext;
import cn.weltenor.gcmusic.net.api.content.UpgradeInfoContent;
import cn.weltenor.gcmusic.service.MediaPlayerManager;
import cn.weltenor.gcmusic.ui.account.LoginActivity;
import cn.weltenor.gcmusic.utils.UserProfileUtils;

import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppInfoUtils;
import unnamed.DismissDialogListener;
import unnamed.DownloadCompleteReceiver;
import unnamed.DownloadUtils;
import unnamed.ExitPendingResetTask;
import unnamed.FavoriteManager;
import unnamed.IdGenerator;
import unnamed.PushRegisterCallback;
import unnamed.ToastUtils;
import unnamed.UpgradeCheckCallback;
import unnamed.UpgradeDialog;
import unnamed.UpgradeDialogCallback;
import unnamed.VersionRequest;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Radio button id of the visible tab; 0 means no tab has been shown yet, so nothing is hidden
     * on the first selection.
     */
    private int currentTab;
    public static final int REQUEST_LOGIN = IdGenerator.nextId();
    private static final int REQUEST_PERMISSIONS = IdGenerator.nextId();

    /**
     * Id returned by the last enqueued upgrade download, read through getDownloadId; 0 means
     * enqueueing failed.
     */
    private long downloadId;
    /**
     * Set by the first back press; a second press while it is still set finishes the activity.
     */
    private boolean exitPending = false;
    /**
     * Registered at most once, on the first successful enqueue, and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Reuses the fragment tagged with the button id or creates it, and adds it only if it is not
     * yet added, so repeated selections never add a second copy; it does not hide other tabs,
     * which onCheckedChanged does first.
     */
    private void showTab(int idx) {
        String tag = idx + "";
        Fragment fragment = findFragment(tag);
        if (fragment == null) {
            fragment = createTabFragment(idx);
        }

        fragment.setRetainInstance(false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment, tag);
        }
        transaction.show(fragment).commit();
    }

    private Fragment createTabFragment(int idx) {
        BaseFragment fragment;
        // Any id other than the store or my button, including the more button, yields
        // TabMoreFragment.
        switch (idx) {
            case R.id.rdoStore:
                fragment = new TabStoreFragment();
                break;
            case R.id.rdoMy:
                fragment = new TabMyFragment();
                break;
            default:
                fragment = new TabMoreFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == LoginActivity.resultCode) {
        }
    }

    private void setupPush() {
        PushAgent.getInstance(this).enable(new PushRegisterCallback(this));
    }

    private void checkUpgrade() {
        // Builds for which isGooglePlay returns true skip the server version check.
        if (!AppInfoUtils.isGooglePlay()) {
            VersionRequest upgradeRequest = new VersionRequest();
            request(upgradeRequest, new UpgradeCheckCallback(this));
        }
    }

    public static long getDownloadId(MainActivity activity) {
        return activity.downloadId;
    }

    private void showUpgradeDialogIfNewer(UpgradeInfoContent upgradeInfo) {
        // Compares the installed version code with the server's upper version: installed 12
        // against 13 shows the dialog, while 13 against 13 or a null info shows nothing.
        if (upgradeInfo != null && AppInfoUtils.getVersionCode(this) < upgradeInfo.getVersion().getaUpperVersion()) {
            UpgradeDialog dialog = new UpgradeDialog(this, upgradeInfo, new UpgradeDialogCallback(this, upgradeInfo));
            dialog.show();
        }
    }

    private void downloadUpgrade(String downloadUrl, UpgradeInfoContent content) {
        boolean hasDownloaded = false;
        // When the saved code equals the offered version an APK may already be on disk: if it is
        // found no new download starts, otherwise the saved code is reset to 0 and the download
        // proceeds; an exception while checking shows a folder error and aborts.
        if (ServiceContext.getInstance().getSavedVersionCode() == content.getVersion().getaUpperVersion()) {
            try {
                hasDownloaded = DownloadUtils.isApkDownloaded(this);
                if (hasDownloaded) {
                    return;
                } else {
                    ServiceContext.getInstance().saveVersionCode(0);
                }
            } catch (Exception e) {
                showMessage(getResources().getString(R.string.wrong_download_folder));
                return;
            }
        }
        // A returned id of 0 is taken as failure and only a message is shown.
        downloadId = DownloadUtils.enqueueDownload(this, downloadUrl, content.getVersion().getaCurrentVersion());
        if (downloadId == 0) {
            showMessage(getResources().getString(R.string.install_app_failed));
        } else {
            ToastUtils.show(this, R.string.downloading_app);
            // The null check keeps later upgrades from registering a second receiver; the first
            // receiver keeps the content it was built with.
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadCompleteReceiver(this, content);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                registerReceiver(downloadReceiver, filter);
            }
        }
    }

    private void checkLogin() {
        // Opens login only when no login info is stored; the result comes back to onActivityResult
        // under REQUEST_LOGIN.
        if (UserProfileUtils.getInstance().getLoginInfo() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void addPermissionIfDenied(String permissionId, ArrayList<String> permissions) {
        // Collects only permissions not yet granted, so the later request asks for just those.
        if (checkSelfPermission(permissionId) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permissionId);
        }
    }

    private boolean isPermissionGranted(String permission, Context context) {
        int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    private void createAppDirectory() {
        // The file is turned into a Uri and back into a path, giving a dot-named folder in the
        // root of external storage; mkdir creates only that last level.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/.WelteNor/"));
        File folder = new File(uri.getPath());
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        addPermissionIfDenied(Manifest.permission.READ_EXTERNAL_STORAGE, permissions);
        addPermissionIfDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions);
        // No request is made when both permissions are already granted, and
        // onRequestPermissionsResult does not run in that case.
        if (permissions.size() > 0) {
            String[] p = new String[permissions.size()];
            requestPermissions(permissions.toArray(p), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; the break limits it to one alert however many results
        // were denied, and an empty array shows none.
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    showAlert(getString(R.string.permission_issue), getString(R.string.permission_detail),
                            new DismissDialogListener(this));
                    break;
                }
            }
            // The folder depends only on write access, so it is created even if read access was
            // denied.
            if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                createAppDirectory();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkUpgrade();
        PushAgent.getInstance(this).onAppStart();
        setupPush();
        RadioButton v = findView(R.id.rdoStore);
        RadioGroup rdoMain = findView(R.id.rdoMain);
        // The listener must be set before performClick so the programmatic click on the store
        // button runs onCheckedChanged and shows the first tab.
        rdoMain.setOnCheckedChangeListener(this);
        v.performClick();
        MediaPlayerManager.getInstance().startService(this);
        FavoriteManager.getInstance().syncFavorites();

        // Before Android M permissions are granted at install time, so the folder is made at once;
        // from M on it waits for the runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else {
            createAppDirectory();
        }
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the previous tab's fragment, found by its id tag, before showing the new one;
        // going from store to my hides the fragment tagged with the store id, then shows or
        // creates the my fragment.
        if (currentTab != 0) {
            BaseFragment old = findFragment(currentTab + "");
            getSupportFragmentManager().beginTransaction().hide(old).commit();
        }
        showTab(checkedId);
        currentTab = checkedId;

        // Selecting the my tab opens login when the user is not signed in.
        switch (checkedId) {
            case R.id.rdoMy:
                checkLogin();
                break;
        }
    }

    /**
     * The first press sets exitPending and shows the hint. A press while it is set finishes.
     * ExitPendingResetTask runs 2000 ms later.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            this.finish();
        } else {
            exitPending = true;
            ToastUtils.show(this, R.string.exit_hint);
            // The Handler binds to the calling thread's looper, the main thread here, so the reset
            // task runs on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new ExitPendingResetTask(this), 2000);
        }
    }

    public static void startDownload(MainActivity mainActivity, String url, UpgradeInfoContent upgradeInfo) {
        mainActivity.downloadUpgrade(url, upgradeInfo);
    }

    public static void showUpgradeDialog(MainActivity mainActivity, UpgradeInfoContent upgradeInfo) {
        mainActivity.showUpgradeDialogIfNewer(upgradeInfo);
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setExitPending(MainActivity mainActivity, boolean pending) {
        mainActivity.exitPending = pending;
        return pending;
    }

    @Override
    protected void onDestroy() {
        // Cleared after unregistering, matching the null check in downloadUpgrade; the media
        // service is unbound before super.onDestroy runs.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        MediaPlayerManager.getInstance().unbindService();
        super.onDestroy();
    }
}

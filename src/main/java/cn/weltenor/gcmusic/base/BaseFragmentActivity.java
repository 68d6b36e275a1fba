/*
 * Base for app activities: onCreate builds a frame layout, appends the subclass main layout at
 * full weight, injects views, runs initData and registers for local network-state broadcasts. It
 * sends API requests through a per-activity RequestManager, handles their failures, keeps a
 * counted loading dialog and builds alert and button dialogs. Fragments register user-state
 * listeners (login, logout, music update) and activity-result listeners here under an owner key;
 * both maps are weak, so an entry disappears once its key is garbage-collected. onDestroy
 * dismisses loading, cancels requests and unregisters the receivers.
 */
package cn.weltenor.gcmusic.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.widget.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ActivityNetworkReceiver;
import unnamed.ActivityResultListener;
import unnamed.ApiRequest;
import unnamed.BackClickListener;
import unnamed.BaseHost;
import unnamed.ButtonDialog;
import unnamed.CrashHandler;
import unnamed.DismissDialogListener;
import unnamed.IdGenerator;
import unnamed.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.NetworkErrorMessages;
import unnamed.ReceiverCallback;
import unnamed.RequestManager;
import unnamed.ResponseCallback;
import unnamed.StatisticsHelper;
import unnamed.UserStateReceiver;
import unnamed.ViewInjector;

public abstract class BaseFragmentActivity extends AppCompatActivity implements BaseHost {

    /**
     * Taken from IdGenerator once, when the class is initialised, so every instance of every
     * subclass shares one value.
     */
    public static final int UNIQUE_ID = IdGenerator.nextId();
    protected String pageName;
    private ActivityNetworkReceiver networkReceiver;
    private UserStateReceiver userStateReceiver;
    private RequestManager requestManager;
    /**
     * Weak keys let an owner's entry vanish after the owner is collected, and weak values don't
     * keep callbacks alive, so a value read back may already be cleared.
     */
    private Map<Object, WeakReference<ReceiverCallback>> userListeners =
            new WeakHashMap<Object, WeakReference<ReceiverCallback>>();
    private Map<Object, WeakReference<ActivityResultListener>> resultListeners =
            new WeakHashMap<Object, WeakReference<ActivityResultListener>>();

    /**
     * Counts showLoading calls not yet matched by dismissLoading; the dialog closes only when the
     * count reaches zero.
     */
    private int loadingCount;
    private Dialog loadingDialog;
    private boolean trackingEnabled = true;

    /**
     * Returns the live map itself, so a change made through it changes this activity's
     * registrations.
     */
    public static Map getUserListeners(BaseFragmentActivity activity) {
        return activity.userListeners;
    }

    /**
     * A new dialog is built whenever the cached one is missing or not showing, so a dialog that is
     * showing is reused by nested loads.
     */
    private Dialog getLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new ActivityNetworkReceiver(this);
            IntentFilter intentFilter = new IntentFilter("cn.weltenor.gcmusic.NETWORK_STATE_CHANGED");
            LocalBroadcastHelper.register(this, networkReceiver, intentFilter);
        }
    }

    private void unregisterReceivers() {
        LocalBroadcastHelper.unregister(this, networkReceiver);
        LocalBroadcastHelper.unregister(this, userStateReceiver);
    }

    /**
     * 对话框
     */
    public Dialog createDialog(CharSequence title, CharSequence message,
                               CharSequence positiveBtnText, CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {

        // Plain String messages are parsed as HTML, and other CharSequences are set as they are.
        // Only the positive button is made visible, and button texts are set only when non-null,
        // so the dialog's defaults otherwise stand.
        ButtonDialog buttonDialog = new ButtonDialog(this);
        buttonDialog.setTitle(title);

        if (message instanceof String) {
            buttonDialog.setMessage(Html.fromHtml(message.toString()));
        } else {
            buttonDialog.setMessage(message);
        }

        buttonDialog.setVisibleButtons(new int[]{Dialog.BUTTON_POSITIVE});

        if (positiveBtnText != null)
            buttonDialog.setButtonText(Dialog.BUTTON_POSITIVE, positiveBtnText);
        if (negativeBtnText != null)
            buttonDialog.setButtonText(Dialog.BUTTON_NEGATIVE, negativeBtnText);
        buttonDialog.setClickListener(listener);
        buttonDialog.show();
        return buttonDialog;
    }

    public <V extends View> V findView(int resId) {
        return (V) findViewById(resId);
    }

    public <F extends BaseFragment> F findFragment(String tag) {
        return (F) getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected abstract void initData(Bundle bundle);

    /**
     * Installs a back-arrow image with the given listener as the title bar's left view; the layout
     * must contain R.id.topbarview.
     */
    public void setTitleLeftView(View.OnClickListener clickListener) {
        ImageView leftView = new ImageView(this);
        leftView.setImageResource(R.drawable.keyhole_select_back);
        ((TitleBarView) findView(R.id.topbarview)).setLeftView(leftView, clickListener);
    }

    /**
     * One-button alert whose confirm button uses a DismissDialogListener built on this activity.
     */
    public void showMessage(CharSequence text) {
        showAlert(text, getString(R.string.confirm), new DismissDialogListener(this));
    }

    public void showAlert(CharSequence text, CharSequence btnText, DialogInterface.OnClickListener listener) {
        showConfirmDialog(null, text, btnText, listener);
    }

    public void showConfirmDialog(CharSequence title, CharSequence text, CharSequence btnText,
                                  DialogInterface.OnClickListener listener) {
        ButtonDialog buttonDialog = new ButtonDialog(this);
        // A null title falls back to the generic alert string.
        if (title == null) {
            buttonDialog.setTitle(getString(R.string.alert));
        } else {
            buttonDialog.setTitle(title);
        }
        if (text instanceof String) {
            buttonDialog.setMessage(Html.fromHtml(text.toString()));
        } else {
            buttonDialog.setMessage(text);
        }
        buttonDialog.setVisibleButtons(new int[]{Dialog.BUTTON_POSITIVE});
        buttonDialog.setButtonText(Dialog.BUTTON_POSITIVE, btnText);
        buttonDialog.setClickListener(listener);
        buttonDialog.show();
    }

    public void unregisterUserListener(Object key) {
        userListeners.remove(key);
    }

    public void registerResultListener(Object key, ActivityResultListener resultCallback) {
        resultListeners.put(key, new WeakReference<ActivityResultListener>(resultCallback));
    }

    public void registerUserListener(Object key, ReceiverCallback receiverCallback) {
        // The user-state receiver is created and registered on the first listener and then serves
        // all of them; registering an existing key again replaces that key's callback.
        if (userStateReceiver == null) {
            userStateReceiver = new UserStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocalBroadcastHelper.LOGIN);
            intentFilter.addAction(LocalBroadcastHelper.LOGOUT);
            intentFilter.addAction(LocalBroadcastHelper.UPDATE_MUSIC);
            LocalBroadcastHelper.register(this, userStateReceiver, intentFilter);
        }
        userListeners.put(key, new WeakReference<ReceiverCallback>(receiverCallback));
    }

    public <T extends JSONDeserializable> void request(
            ApiRequest<T> request, ResponseCallback<T> callback) {
        requestManager.send(this, request, callback);
    }

    /**
     * 显示加载框，最后显示的，最后退出
     */
    public void showLoading(boolean cancelable) {
        Dialog dialog = getLoadingDialog();
        // The dialog is shared, so the cancelable choice of the most recent caller applies to
        // every nested load.
        dialog.setCancelable(cancelable);
        // While finishing the dialog is not shown, but the count still rises, so each call must
        // still be paired with dismissLoading. For example, two calls give a count of 2; the first
        // dismissLoading(false) leaves 1 with the dialog open, and the second reaches 0 and
        // dismisses it.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        loadingCount++;
    }

    /**
     * Cached responses and those claimed by handleResponseError return early; otherwise every
     * loading level is cleared and NetworkErrorMessages shows the error. Every path returns true.
     */
    public final boolean handleResponse(APIResponse<? extends JSONDeserializable> response) {
        if (response.isCached() || handleResponseError(response)) return true;
        dismissLoading(true);
        NetworkErrorMessages.showError(response, this);
        return true;
    }

    /**
     * MATCH_PARENT with weight 1 lets the main layout fill whatever space remains in the frame's
     * LinearLayout.
     */
    public void addMainView(View mainView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        LinearLayout mainContentLayout = findView(R.id.activity_main_content);
        mainContentLayout.addView(mainView, params);
    }

    public void unregisterResultListener(Object key) {
        resultListeners.remove(key);
    }

    /**
     * 取消最后一个加载
     */
    public void dismissLoading(boolean forceFinish) {
        // forceFinish resets the count to zero at any depth; the clamp also stops extra calls from
        // going negative, for example a count of 0 dismissed once becomes -1 and is reset to 0.
        loadingCount--;
        if (forceFinish || loadingCount < 0) loadingCount = 0;
        if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        return false;
    }

    public void onNetworkStateChanged(boolean available) {
        // Reloads only when the network is available.
        if (available) onLoadData();
    }

    protected int getLayoutId() {
        return R.layout.base_relativelayout;
    }

    protected abstract int getMainLayoutId();

    protected void onLoadData() {
    }

    /**
     * Back arrow whose listener is a BackClickListener built on this activity.
     */
    public void setBackButton() {
        setTitleLeftView(new BackClickListener(this));
    }

    public TitleBarView getTitleBar() {
        return findView(R.id.topbarview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are tried in WeakHashMap iteration order, which is unspecified. The first
        // whose handleResult returns true consumes the result, and the superclass is then not
        // called; cleared references are skipped.
        Iterator<Object> keyItor = resultListeners.keySet().iterator();
        while (keyItor.hasNext()) {
            WeakReference<ActivityResultListener> weak = resultListeners.get(keyItor.next());
            if (weak != null && weak.get() != null) {
                if (weak.get().handleResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity; subclasses needing other behaviour override this, as
        // BlankActivity does.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request() depends on this manager, so a subclass must not send requests before
        // super.onCreate.
        requestManager = new RequestManager(this);

        pageName = getClass().getSimpleName();
        loadingCount = 0;

        View mainView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mainView);

        // A main layout id of zero or less skips the second inflation, and injection then scans
        // the frame view instead of the main view.
        if (getMainLayoutId() > 0) {
            mainView = getLayoutInflater().inflate(getMainLayoutId(), null);
            addMainView(mainView);
        }

        ViewInjector.inject(this, mainView);

        try {
            // A failing initData is saved as a crash log, loading is force-cleared and a
            // local-error alert is shown; the activity keeps running and still registers for
            // network broadcasts.
            initData(savedInstanceState);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashLog(e, false);
            dismissLoading(true);
            showMessage(getString(R.string.error_local));
        }
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Loading is dismissed and this activity's requests are cancelled before the receivers go
        // and the superclass tears down.
        dismissLoading(true);
        requestManager.cancel(this);
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * 向统计上报界面信息
     */
    @Override
    public void onPause() {
        // StatisticsHelper.onPause runs even with tracking off; only the named page events depend
        // on trackingEnabled.
        StatisticsHelper.onPause(this);
        if (trackingEnabled) {
            StatisticsHelper.endPage(pageName);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        StatisticsHelper.onResume(this);
        if (trackingEnabled) {
            StatisticsHelper.startPage(pageName);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

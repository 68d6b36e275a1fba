/*
 * Base for app fragments: it inflates a shared frame layout once, nests the subclass content
 * layout inside it, sets up the loading view and view injection, runs the subclass initData and
 * listens for local network-state broadcasts. Dialogs, messages, the loading dialog and the keyed
 * listener registries are forwarded to the host BaseFragmentActivity, so the fragment must be
 * attached to one. The resumed and hidden flags gate lazy loading: a load wanted while paused or
 * hidden is stored in pendingLoad and replayed by loadIfNeeded on resume or unhide. Page
 * statistics start and end in step with the same visibility.
 */
package cn.weltenor.gcmusic.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;

import unnamed.ActivityResultListener;
import unnamed.ApiRequest;
import unnamed.BaseHost;
import unnamed.LazyLoadRunnable;
import unnamed.LoadingHelper;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.NetworkErrorMessages;
import unnamed.NetworkReceiver;
import unnamed.ReceiverCallback;
import unnamed.RequestManager;
import unnamed.ResponseCallback;
import unnamed.StatisticsHelper;
import unnamed.CrashHandler;
import unnamed.ToastUtils;
import unnamed.ViewInjector;

public abstract class BaseFragment extends Fragment implements BaseHost {
    private View rootView;
    private RequestManager requestManager;
    private NetworkReceiver networkReceiver;
    private LoadingHelper loadingHelper;

    private Handler handler;
    private boolean trackingEnabled = true;
    private boolean hidden = false;
    private boolean resumed = false;
    /**
     * Set when a load was wanted while the fragment was paused or hidden; only loadIfNeeded clears
     * it, right after calling lazyLoad.
     */
    private boolean pendingLoad = false;
    /**
     * postLoad posts this runnable to the handler, and onDestroy removes it so that no queued run
     * executes after destruction.
     */
    private Runnable loadRunnable = new LazyLoadRunnable(this);
    /**
     * The simple class name is the statistics page key, so each subclass reports under its own
     * name.
     */
    private final String pageName = getClass().getSimpleName();

    private void registerNetworkReceiver() {
        // The null check keeps this fragment instance to one registered receiver.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(this);
            IntentFilter intentFilter = new IntentFilter("cn.weltenor.gcmusic.NETWORK_STATE_CHANGED");
            LocalBroadcastHelper.register(getActivity(), networkReceiver, intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            LocalBroadcastHelper.unregister(getActivity(), networkReceiver);
        }
    }

    protected int getLayoutId() {
        return R.layout.keyhole_base_fragment;
    }

    /**
     * Searches under the root view, so it works only after onCreateView; the cast is unchecked,
     * and a wrong type fails where the result is assigned.
     */
    public <V extends View> V findView(int resId) {
        return (V) rootView.findViewById(resId);
    }

    protected <V extends View> V findChildViewById(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    public <F extends BaseFragment> F findFragment(String tag) {
        return (F) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected abstract void initData(Bundle bundle);

    public void showMessage(CharSequence text) {
        getBaseActivity().showMessage(text);
    }

    public void showDialog(CharSequence title, CharSequence message, CharSequence positiveBtnText,
                           CharSequence negativeBtnText, DialogInterface.OnClickListener listener) {
        getBaseActivity().createDialog(title, message, positiveBtnText, negativeBtnText, listener);
    }

    public void unregisterUserListener(Object key) {
        getBaseActivity().unregisterUserListener(key);
    }

    public void registerResultListener(Object key, ActivityResultListener resultCallback) {
        getBaseActivity().registerResultListener(key, resultCallback);
    }

    public void registerUserListener(Object key, ReceiverCallback receiverCallback) {
        getBaseActivity().registerUserListener(key, receiverCallback);
    }

    public <T extends JSONDeserializable> void request(ApiRequest<T> request, ResponseCallback<T> callback) {
        requestManager.send(this, request, callback);
    }

    /**
     * A network that comes back while paused or hidden only sets pendingLoad; loadIfNeeded consumes
     * it on the next resume or unhide.
     */
    public void onNetworkStateChanged(boolean available) {
        if (available) {
            if (resumed && !hidden) {
                lazyLoad();
            } else {
                pendingLoad = true;
            }
        }
    }

    /**
     * Cached responses and responses claimed by handleResponseError stop here. Otherwise the
     * loading indicators are cleared and the error text is picked in order: the message for the
     * throwable, then the server error string, then the generic unknown-error string when both are
     * null or empty. The toast appears only while the fragment is visible, the text is always
     * logged, and every path returns true.
     */
    public final boolean handleResponse(APIResponse<? extends JSONDeserializable> response) {
        if (response.isCached() || handleResponseError(response)) return true;
        hideLoading();
        dismissLoading(true);
        String errMsg = null;
        if (response.getThrowable() != null) {
            errMsg = NetworkErrorMessages.getErrorMessage(response.getThrowable(), getActivity());
        }
        if (errMsg == null) {
            errMsg = response.getErrors();
        }
        if (errMsg == null || errMsg.equals("")) {
            errMsg = getString(R.string.network_error_unknown);
        }
        if (isVisible()) {
            ToastUtils.show(getActivity(), errMsg);
        }
        Logger.logDebug("API", errMsg);
        return true;
    }

    protected abstract int getContentLayoutId();

    public void unregisterResultListener(Object key) {
        getBaseActivity().unregisterResultListener(key);
    }

    protected void dismissLoading(boolean force) {
        getBaseActivity().dismissLoading(force);
    }

    public boolean handleResponseError(APIResponse<? extends JSONDeserializable> response) {
        return false;
    }

    public void lazyLoad() {
    }

    /**
     * Calls lazyLoad when a load was deferred or the loading helper still reports loading;
     * pendingLoad is reset after the call.
     */
    protected void loadIfNeeded() {
        if (pendingLoad || isLoading()) {
            lazyLoad();
            pendingLoad = false;
        }
    }

    /**
     * Posting defers the run until the current main-thread work has finished; outside the
     * resumed-and-visible state only pendingLoad is set. The handler exists only after
     * onCreateView.
     */
    protected void postLoad() {
        if (resumed && !hidden) {
            handler.post(loadRunnable);
        } else {
            pendingLoad = true;
        }
    }

    public void showLoading() {
        loadingHelper.show();
    }

    public void hideLoading() {
        loadingHelper.hide();
    }

    /**
     * Opens another app's screen; a device with no app for the intent gets a notice instead.
     */
    public void startOutside(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext(), R.string.no_app_to_open);
        }
    }

    protected void clearLoading() {
        loadingHelper.clear();
    }

    protected boolean isLoading() {
        return loadingHelper.isLoading();
    }

    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    // Accessors used by the helper classes of the fragments; each gives the host activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new request manager is created on each attach; onDestroyView and onDetach use it to
        // cancel the requests sent by this fragment.
        requestManager = new RequestManager(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // 使用rootView防止重复加载布局
        if (rootView != null) {
            return rootView;
        }
        // The handler is created on the first view creation only, and postLoad depends on it.
        handler = new Handler();
        rootView = inflater.inflate(getLayoutId(), container, false);

        try {
            // The subclass content is inflated into the frame's R.id.content container and
            // attached at once.
            inflater.inflate(getContentLayoutId(), findChildViewById(rootView, R.id.content),
                    true);
        } catch (Exception e) {
            // 内容布局加载失败时忽略异常
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the network receiver and the listeners the activity holds under this fragment as
        // key, and removes any queued load runnable.
        unregisterNetworkReceiver();
        unregisterUserListener(this);
        unregisterResultListener(this);
        handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests sent by this fragment are cancelled when its view goes; onDetach cancels again.
        requestManager.cancel(this);
        hideLoading();
    }

    @Override
    public void onDetach() {
        requestManager.cancel(this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden is stored before loadIfNeeded runs, so a deferred load fires as soon as a resumed
        // fragment is shown again; tracking starts the page on show and ends it on hide.
        this.hidden = hidden;
        if (resumed && !hidden) {
            loadIfNeeded();
        }
        if (trackingEnabled) {
            if (hidden) {
                StatisticsHelper.endPage(pageName);
            } else {
                StatisticsHelper.startPage(pageName);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        resumed = false;
        // The page is ended only while visible, which mirrors onResume, so a hidden fragment
        // neither opens nor closes a page on pause or resume.
        if (trackingEnabled && !hidden) {
            StatisticsHelper.endPage(pageName);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        if (!hidden) {
            loadIfNeeded();
        }
        if (trackingEnabled && !hidden) {
            StatisticsHelper.startPage(pageName);
        }
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs once per instance: when a kept rootView is returned again, onViewCreated is
        // called again, and the existing loadingHelper blocks a second injection, initData call
        // and receiver registration.
        if (loadingHelper != null) return;
        loadingHelper = new LoadingHelper(this, findView(R.id.keyhole_loadingview));

        ViewInjector.inject(this, rootView);
        try {
            initData(savedInstanceState);
        } catch (Exception e) {
            CrashHandler.getInstance().saveCrashLog(e, false);
            hideLoading();
            dismissLoading(true);
            getBaseActivity().showMessage(getString(R.string.error_local));
        }
        registerNetworkReceiver();
    }
}

/*
 * Share sheet shown as its own activity. onCreate reads the link, title, description and icon URL
 * from the starting intent and wires five targets plus cancel to onClick. WeChat chat and timeline
 * share a web page built from those extras, each falling back to a fixed value or string resource
 * when absent. QQ and Qzone send fixed titles, links and image URLs with the share description
 * string, and copy link puts a fixed URL on the clipboard. After most choices onClick finishes the
 * activity, and a touch that no view consumes also closes it.
 */
package cn.weltenor.gcmusic.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import cn.weltenor.gcmusic.R;

import unnamed.Logger;
import unnamed.SettingShareClickListener;
import unnamed.ShareUiListener;
import unnamed.ToastUtils;

public class SettingShareActivity extends Activity implements View.OnClickListener {

	private View shareWeChatSessionView;
	private View shareWeChatTimelineView;
	private View shareQQView;
	private View shareQzoneView;
	private View copyLinkView;
	private Button cancelButton;

	private String shareLink;
	private String title;
	private String description;
	private String shareIconUrl;
	/**
	 * One listener instance receives the results of both QQ and Qzone shares.
	 */
	private IUiListener uiListener = new ShareUiListener(this);

	protected int getLayoutId() {
		return R.layout.dlg_dialog_share;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		shareLink = getIntent().getStringExtra("shareLink");
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
		shareIconUrl = getIntent().getStringExtra("shareIconUrl");

		// The dialog area gets a separate listener, so taps on it are not handled by onClick.
		findViewById(R.id.layoutDialog).setOnClickListener(new SettingShareClickListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		shareWeChatSessionView = findViewById(R.id.share_wechat_session_view);
		shareWeChatSessionView.setOnClickListener(this);
		shareWeChatTimelineView = findViewById(R.id.share_wechat_timeline_view);
		shareWeChatTimelineView.setOnClickListener(this);
		shareQQView = findViewById(R.id.share_qq_view);
		shareQQView.setOnClickListener(this);
		shareQzoneView = findViewById(R.id.share_qzone_view);
		shareQzoneView.setOnClickListener(this);
		copyLinkView = findViewById(R.id.copy_link_view);
		copyLinkView.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches no view consumed, so tapping outside the
		// dialog content closes the screen.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_wechat_session_view:
				shareToWeChat(true);
				break;
			case R.id.share_wechat_timeline_view:
				shareToWeChat(false);
				break;
			case R.id.share_qq_view:
				shareToQQ(getString(R.string.share_description), "file:///android_asset/icon_share.png");
				// Returns instead of breaking, so the screen is not finished after a QQ share,
				// unlike every other case.
				return;
			case R.id.share_qzone_view:
				shareToQzone(getString(R.string.share_description), "file:///android_asset/icon_share.png");
				break;
			case R.id.copy_link_view:
				copyLink();
				break;
			default:
		}
		// Cancel and any unmatched id reach here through the empty default and simply close.
		finish();
	}

	private void copyLink() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("url", "http://download.example/app");
		cmb.setPrimaryClip(clip);
		ToastUtils.show(SettingShareActivity.this, R.string.tip_copy_link_successfully);
	}

	private void shareToWeChat(boolean isSession) {
		// The API is created with a null app id, and the app is registered only after the install
		// check passes.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		if (!api.isWXAppInstalled()) {
			ToastUtils.show(SettingShareActivity.this, R.string.tip_login_no_installed_wechat);
			finish();
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			if(shareLink!=null)
				webpage.webpageUrl = shareLink;
			else
				webpage.webpageUrl = "http://download.example/app";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(title!=null)
				msg.title = title;
			else
				msg.title = getString(R.string.share_title);
			if(description!=null)
				msg.description = description;
			else
				msg.description = getString(R.string.share_description);
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_logo);
			// The logo is encoded as PNG bytes for the thumbnail, and the decoded bitmap is not
			// recycled.
			msg.thumbData = bitmapToBytes(thumb, false);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = makeTransactionId("webpage");
			req.message = msg;
			// true picks a one-to-one chat, false the public timeline.
			req.scene = isSession ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// sendReq returning false only means the hand-off to WeChat failed; the outcome of the
			// share itself is not reported here.
			if (!api.sendReq(req)) {
				ToastUtils.show(SettingShareActivity.this, R.string.tip_launching_wechat_fail);
			}
		}
	}

	/**
	 * Builds a transaction id by appending the current time in milliseconds to the type, for
	 * example "webpage" followed by that count. A null type yields the digits alone.
	 */
	private String makeTransactionId(String type) {
		String nonce = System.currentTimeMillis() + "";
		return type == null ? nonce : (type + nonce);
	}

	public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();

		try {
			// Closing a ByteArrayOutputStream has no effect, so the catch only logs.
			output.close();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return result;
	}


	public void shareToQQ(String summary, String imageUrl){
		// A client is created on each call with the application context, and if none comes back
		// the share is skipped without a message.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		if(null != mTencent){
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", getString(R.string.share_title));
			params.putString("summary", summary);
			params.putString("targetUrl", "http://download.example/app");
			params.putString("appName", getString(R.string.app_name));
			params.putString("imageUrl", "http://content.example/image/256/icon_share.png");
			mTencent.shareToQQ(this, params, uiListener);
		}
	}

	private void shareToQzone(String summary, String imageUrl){
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		if(null != mTencent){
			ArrayList<String> imageUrls = new ArrayList<>();
			imageUrls.add("http://content.example/image/256/icon_share.png");

			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", getString(R.string.app_name));
			params.putString("summary", summary);
			params.putString("targetUrl", "http://download.example/app");
			params.putString("appName", getString(R.string.app_name));
			// Qzone takes its images as a list of URLs rather than the single string QQ uses.
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.shareToQzone(this, params, uiListener);
		}
	}
}

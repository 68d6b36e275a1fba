// Stand-in for the Umeng push SDK's registration callback (com.umeng.message.IUmengRegisterCallback).
package com.umeng.message;

public interface IUmengRegisterCallback {

	/**
	 * Called off the UI thread once the device has its push token.
	 */
	void onRegistered(String deviceToken);
}

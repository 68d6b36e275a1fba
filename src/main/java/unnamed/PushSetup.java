/*
 * Sets the Umeng push agent's notification click handler.
 */
package unnamed;

import android.content.Context;

import com.umeng.message.PushAgent;

public class PushSetup {
	public static void setupPush(Context context){
    	PushAgent mPushAgent = PushAgent.getInstance(context);
    	mPushAgent.setNotificationClickHandler(new CustomNotificationClickHandler());
	}
}

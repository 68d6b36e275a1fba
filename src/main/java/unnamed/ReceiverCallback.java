package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Registered with BaseFragmentActivity.registerUserListener; UserStateReceiver hands it the
 * LOGIN, LOGOUT and UPDATE_MUSIC broadcasts.
 */
public interface ReceiverCallback {

    void onReceive(Context context, Intent intent);

}

package unnamed;

import android.content.Intent;

/**
 * Registered with BaseFragmentActivity.registerResultListener. Returning true consumes the
 * activity result.
 */
public interface ActivityResultListener {

    boolean handleResult(int requestCode, int resultCode, Intent data);

}

package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.account.FrogetPassowrdActivity;

public class ForgetPasswordFailureCallback implements ResponseCallback<JSONDeserializable> {

    final FrogetPassowrdActivity activity;

    public ForgetPasswordFailureCallback(FrogetPassowrdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> result) {
        // Ignores the result details: every failure hides loading and shows the same
        // operation-failed toast.
        activity.dismissLoading(true);
        ToastUtils.show(activity, R.string.hint_font_operationFail);
    }
}

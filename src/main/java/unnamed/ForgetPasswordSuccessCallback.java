package unnamed;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.net.JSONDeserializable;
import cn.weltenor.gcmusic.net.api.APIResponse;
import cn.weltenor.gcmusic.ui.account.FrogetPassowrdActivity;

public class ForgetPasswordSuccessCallback implements ResponseCallback<JSONDeserializable> {

    final FrogetPassowrdActivity activity;

    public ForgetPasswordSuccessCallback(FrogetPassowrdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<JSONDeserializable> result) {
        // Only a successful reset reaches this callback (the host shows a failure's message), so it
        // hides loading and shows the operation-succeeded toast.
        activity.dismissLoading(true);
        ToastUtils.show(activity, R.string.hint_font_operationSuc);
    }
}

/*
 * UI-thread task that shows a toast with the registered push device token, using the activity held
 * by its parent callback.
 */
package unnamed;

class PushTokenToastTask implements Runnable {

    final PushRegisterCallback parent;
    final String token;

    PushTokenToastTask(PushRegisterCallback parent, String token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void run() {
        ToastUtils.show(parent.activity, "已注册友盟推送, DeviceToken{" + token + "}");
    }
}

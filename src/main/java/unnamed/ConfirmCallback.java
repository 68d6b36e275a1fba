package unnamed;

/**
 * The two buttons of UpgradeDialog.
 */
public interface ConfirmCallback {

    void onConfirm();

    void onCancel();

}

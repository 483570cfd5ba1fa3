package zj.sdk.charge;

/**
 * The result of one payment started by FeeInterface.sendSMS.
 */
public interface BillingCallback {
	void onUserOperCancel(String billingIndex);

	void onBillingSuccess(String billingIndex);

	void onBillingFail(String billingIndex, int errorcode, String reason);
}

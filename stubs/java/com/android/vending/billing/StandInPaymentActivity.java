// Stand-in for the payment screens of Google Play billing and PayPal (not available here). Started
// for a result with EXTRA_SKU; it answers unpaid (RESULT_CANCELED) unless a test's own call set it
// paid, and then RESULT_OK with an order number and the SKU.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPaymentActivity extends Activity {
	public static final String EXTRA_SKU = "sku";
	public static final String EXTRA_ORDER_NUMBER = "order_number";

	private static boolean paid = false;

	/** Only tests call this. **/
	public static void setPaidForTest(boolean paid) {
		StandInPaymentActivity.paid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid) {
			Intent result = new Intent();
			result.putExtra(EXTRA_SKU, getIntent().getStringExtra(EXTRA_SKU));
			result.putExtra(EXTRA_ORDER_NUMBER, "STAND-IN." + System.currentTimeMillis());
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

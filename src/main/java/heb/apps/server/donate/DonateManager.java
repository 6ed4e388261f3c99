package heb.apps.server.donate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.vending.billing.StandInPaymentActivity;

import heb.apps.support.R;

/**
 * Donations by Google Play or PayPal: a dialog offers both, the chosen one opens the payment screen
 * for a result under its own request code, and the result is reported with a message.
 */
public class DonateManager {
    private static final String DONATION_SKU = "donation";

    private Activity activity;
    private int googlePlayRequestCode, paypalRequestCode;

    /**
     * @param base64EncodedPublicKey the key the store's answers are checked with; the stand-in
     *                               payment screen signs nothing, so it is not used here
     */
    public DonateManager(Activity activity, String base64EncodedPublicKey) {
        this.activity = activity;
    }

    /**
     * The stand-in payment screen needs no connection to be set up.
     */
    public void initilaze() {
    }

    public void setBillingRequestCodes(int googlePlayRequestCode, int paypalRequestCode) {
        this.googlePlayRequestCode = googlePlayRequestCode;
        this.paypalRequestCode = paypalRequestCode;
    }

    public void openDonateDialogs() {
        String[] ways = {activity.getString(R.string.donate_google_play),
                activity.getString(R.string.donate_paypal)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.donate);
        dialog.setItems(ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, StandInPaymentActivity.class);
                intent.putExtra(StandInPaymentActivity.EXTRA_SKU, DONATION_SKU);
                activity.startActivityForResult(intent, which == 0 ? googlePlayRequestCode : paypalRequestCode);
            }
        });
        dialog.create().show();
    }

    /**
     * @return false when the result is not a Google Play donation's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != googlePlayRequestCode) {
            return false;
        }
        showResult(resultCode);
        return true;
    }

    public void onPaypalResult(int resultCode, Intent data) {
        showResult(resultCode);
    }

    private void showResult(int resultCode) {
        Toast.makeText(activity, resultCode == Activity.RESULT_OK ? R.string.donate_thanks
                : R.string.donate_not_completed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The stand-in payment screen holds no connection, so there is nothing to release.
     */
    public void destroy() {
    }
}

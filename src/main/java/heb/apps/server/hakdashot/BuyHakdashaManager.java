package heb.apps.server.hakdashot;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.vending.billing.StandInPaymentActivity;

import java.util.ArrayList;

import heb.apps.support.R;

/**
 * Sells the hakdashot's plans: a dialog lists them, the chosen one goes to the payment screen
 * (started for a result), and a paid result reaches the listener with the plan and order number.
 */
public class BuyHakdashaManager {
    private Activity activity;
    private int requestCode;
    private ArrayList<Hakdasha> hakdashot = null;
    private HakdashaPlan selectedPlan = null;
    private OnBuyHakdashaSuccesfullyListener onBuyHakdashaSuccesfullyListener = null;

    /**
     * @param base64EncodedPublicKey the key the store's answers are checked with; the stand-in
     *                               payment screen signs nothing, so it is not used here
     */
    public BuyHakdashaManager(Activity activity, String base64EncodedPublicKey) {
        this.activity = activity;
    }

    public void setOnBuyHakdashaSuccesfullyListener(OnBuyHakdashaSuccesfullyListener onBuyHakdashaSuccesfullyListener) {
        this.onBuyHakdashaSuccesfullyListener = onBuyHakdashaSuccesfullyListener;
    }

    /**
     * @param requestCode the code the payment result comes back with in onActivityResult
     */
    public void startSetup(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void setHakdashot(ArrayList<Hakdasha> hakdashot) {
        this.hakdashot = hakdashot;
    }

    /**
     * Lists every plan of the hakdashot; before they have loaded, says so instead.
     */
    public void showHakdashotDialog() {
        if (hakdashot == null) {
            Toast.makeText(activity, R.string.hakdashot_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<HakdashaPlan> plans = new ArrayList<HakdashaPlan>();
        ArrayList<String> names = new ArrayList<String>();
        for (Hakdasha hakdasha : hakdashot) {
            for (HakdashaPlan plan : hakdasha.getPlans()) {
                plans.add(plan);
                names.add(hakdasha.getName() + " - " + plan.getName());
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.hakdashot);
        dialog.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedPlan = plans.get(which);
                Intent intent = new Intent(activity, StandInPaymentActivity.class);
                intent.putExtra(StandInPaymentActivity.EXTRA_SKU, selectedPlan.getSku());
                activity.startActivityForResult(intent, requestCode);
            }
        });
        dialog.create().show();
    }

    /**
     * @return false when the result is not a purchase's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && selectedPlan != null) {
            String orderNumber = data.getStringExtra(StandInPaymentActivity.EXTRA_ORDER_NUMBER);
            if (onBuyHakdashaSuccesfullyListener != null) {
                onBuyHakdashaSuccesfullyListener.OnBuyHakdashaSuccesfully(selectedPlan, orderNumber);
            }
        } else {
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * The stand-in payment screen holds no connection, so there is nothing to release.
     */
    public void destroy() {
    }

    public interface OnBuyHakdashaSuccesfullyListener {
        void OnBuyHakdashaSuccesfully(HakdashaPlan hakdashaPlan, String orderNumber);
    }
}

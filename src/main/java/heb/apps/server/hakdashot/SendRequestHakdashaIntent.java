package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a SendRequestHakdashaActivity with the order number and SKU of the bought hakdasha.
 */
public class SendRequestHakdashaIntent extends Intent {

    public SendRequestHakdashaIntent(Context context, Class<?> cls) {
        super(context, cls);
    }

    public void putExtraOrderNumber(String orderNumber) {
        putExtra(SendRequestHakdashaActivity.EXTRA_ORDER_NUMBER, orderNumber);
    }

    public void putExtraSku(String sku) {
        putExtra(SendRequestHakdashaActivity.EXTRA_SKU, sku);
    }
}

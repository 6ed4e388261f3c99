// Stand-in for Google Play services' com.google.android.gms.ads.AdListener: told when an ad fails
// to load.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}

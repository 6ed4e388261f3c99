// Stand-in for Google Play services' com.google.android.gms.ads.AdRequest (needs the Google Play
// services app, which Robolectric has not): an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

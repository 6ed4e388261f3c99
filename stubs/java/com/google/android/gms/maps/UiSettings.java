// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings (the stand-in map
// has no controls to hide).
package com.google.android.gms.maps;

public final class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}

/*
 * Shows an interstitial ad on about one call in twenty: a random draw decides whether to load one,
 * then a Handler polls every 3 seconds until the ad is shown or its load has failed.
 */
package heb.apps.sefirathaomer.utils;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import heb.apps.sefirathaomer.R;

import java.util.Random;

public class RandomInterstitialAd {
    private static final int RANDOM_INT_AD = 20;
    //chance of one to 20
    public static void loadRandomInterstitialAd(Context context){
        Random r = new Random();
        // nextInt(20) returns 0 to 19, so only a draw of 0, one chance in 20, loads an ad.
        int rndToAd = r.nextInt(RANDOM_INT_AD);
        if (rndToAd==0) {
            InterstitialAd mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
            // A one-element array, so the anonymous listener can set a flag that the polling
            // Runnable later reads.
            final boolean[] failed = new boolean[1];
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    failed[0] = true;
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // Created on the calling thread, so the Runnable runs on that thread's Looper and the
            // caller must have one, such as the main thread.
            final Handler handler = new Handler();
            // show the ad once it is loaded, checking every 3 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }else if(!failed[0]){
                        // While the ad is still loading, the check repeats every 3 seconds; it
                        // stops once the load has failed.
                        handler.postDelayed(this,3000);
                    }
                }
            },3000);
        }
    }
}

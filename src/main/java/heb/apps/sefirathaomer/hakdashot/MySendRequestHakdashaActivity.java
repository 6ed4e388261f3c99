package heb.apps.sefirathaomer.hakdashot;

import heb.apps.server.hakdashot.SendRequestHakdashaActivity;

/**
 * This app's hakdasha request form (the shared form as it is).
 */
public class MySendRequestHakdashaActivity extends SendRequestHakdashaActivity {
}

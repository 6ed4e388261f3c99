/*
 * Sets up the app language and applies it to resources once, at process start, before any activity
 * is created.
 */
package heb.apps.sefirathaomer;

import android.app.Application;

import heb.apps.language.LangManager;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initLang();
    }

    private void initLang() {
        LangManager lm = new LangManager(this);
        lm.initLang();
        lm.updateResources();
    }
}

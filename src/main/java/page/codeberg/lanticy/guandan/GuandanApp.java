/*
 * At startup, stores the application context in LocaleHelper.base and then passes
 * LocaleHelper.current(this) to LocaleHelper.pushToPlatform.
 */
package page.codeberg.lanticy.guandan;

import android.app.Application;

public final class GuandanApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        LocaleHelper.base = getApplicationContext();
        LocaleHelper.pushToPlatform(this, LocaleHelper.current(this));
    }
}

/*
 * At startup, stores the application context in CharsKt.base and then passes CharsKt.current(this)
 * to CharsKt.pushToPlatform.
 */
package page.codeberg.lanticy.guandan;

import android.app.Application;

import kotlin.text.CharsKt;

public final class GuandanApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        CharsKt.base = getApplicationContext();
        CharsKt.pushToPlatform(this, CharsKt.current(this));
    }
}

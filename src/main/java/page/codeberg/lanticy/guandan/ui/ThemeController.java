package page.codeberg.lanticy.guandan.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.Iterator;

public final class ThemeController {
    public final SharedPreferences prefs;
    public final MutableState<AppTheme> current$delegate;

    public ThemeController(Context context) {
        // The application context is used so that no Activity is kept alive by the controller;
        // mode 0 keeps the file private to the app.
        this.prefs = context.getApplicationContext().getSharedPreferences("guandan_prefs", 0);
        Object found;
        // A null id never equals any theme id, so a first run with nothing saved always falls
        // back.
        String string = this.prefs.getString("themeId", null);
        Iterator it = AppTheme.Companion.getAll().iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            // Takes the first theme whose id matches; later duplicates are ignored.
            found = it.next();
            if (((AppTheme) found).id.equals(string)) {
                break;
            }
        }
        AppTheme theme = (AppTheme) found;
        // Fall back to the first theme when the saved id is missing or unknown
        if (theme == null) {
                // AppTheme.Companion.getAll() must be non-empty, or get(0) throws here.
            theme = (AppTheme) AppTheme.Companion.getAll().get(0);
        }
        this.current$delegate = SnapshotStateKt.mutableStateOf(theme, SnapshotStateKt.neverEqualPolicy());
    }

    public AppTheme getCurrent() {
        return current$delegate.getValue();
    }

    public void setCurrent(AppTheme value) {
        current$delegate.setValue(value);
        prefs.edit().putString("themeId", value.id).apply();
    }
}

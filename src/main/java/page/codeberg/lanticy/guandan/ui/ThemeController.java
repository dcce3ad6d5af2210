package page.codeberg.lanticy.guandan.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

import java.util.Iterator;

public final class ThemeController {
    public static final ThemeController$Companion Companion = new ThemeController$Companion();
    public final SharedPreferences prefs;
    public final ParcelableSnapshotMutableState current$delegate;

    public ThemeController(Context context) {
        // The application context is used so that no Activity is kept alive by the controller;
        // mode 0 keeps the file private to the app.
        this.prefs = context.getApplicationContext().getSharedPreferences("guandan_prefs", 0);
        Object found;
        // A null id never equals any theme id, so a first run with nothing saved always falls
        // back.
        String string = this.prefs.getString("themeId", null);
        AppTheme.Companion.getClass();
        Iterator it = AppTheme.all.iterator();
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
            AppTheme.Companion.getClass();
            // AppTheme.all must be non-empty, or get(0) throws here.
            theme = (AppTheme) AppTheme.all.get(0);
        }
        this.current$delegate = AnchoredGroupPath.mutableStateOf(theme, NeverEqualPolicy.INSTANCE$3);
    }
}

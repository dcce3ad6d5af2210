package page.codeberg.lanticy.guandan.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.Iterator;

public final class ThemeController {
    public final SharedPreferences prefs;
    public final MutableState<AppTheme> currentState;

    public ThemeController(Context context) {
        // The application context is used so that no Activity is kept alive by the controller.
        this.prefs = context.getApplicationContext().getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE);
        AppTheme found;
        // A null id never equals any theme id, so a first run with nothing saved always falls
        // back.
        String savedId = this.prefs.getString("themeId", null);
        Iterator<AppTheme> it = AppTheme.Companion.getAll().iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            // Takes the first theme whose id matches; later duplicates are ignored.
            found = it.next();
            if (found.id.equals(savedId)) {
                break;
            }
        }
        // Fall back to the first theme when the saved id is missing or unknown
        if (found == null) {
            // AppTheme.Companion.getAll() must be non-empty, or get(0) throws here.
            found = AppTheme.Companion.getAll().get(0);
        }
        this.currentState = SnapshotStateKt.mutableStateOf(found, SnapshotStateKt.neverEqualPolicy());
    }

    public AppTheme getCurrent() {
        return currentState.getValue();
    }

    public void setCurrent(AppTheme value) {
        currentState.setValue(value);
        prefs.edit().putString("themeId", value.id).apply();
    }
}

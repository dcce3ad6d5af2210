/*
 * Loads the saved card-size setting from the app's shared preferences into Compose observable
 * state. The constructor reads the stored id, matches it against the CardSizeMode entries, and
 * falls back to AUTO when nothing is saved or the id matches no entry.
 */
package page.codeberg.lanticy.guandan.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.Iterator;

public final class CardSizeController {
    public final SharedPreferences prefs;
    public final MutableState<CardSizeMode> modeState;

    public CardSizeController(Context context) {
        CardSizeMode match;
        // Preferences come from the application context rather than the passed Context.
        this.prefs = context.getApplicationContext().getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE);
        String savedId = this.prefs.getString("cardSizeMode", null);
        // Linear search where the first entry whose id equals the saved string wins; a null
        // savedId never matches, because equals(null) is false.
        Iterator<CardSizeMode> it = CardSizeMode.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (match.id.equals(savedId)) {
                break;
            }
        }
        // NeverEqualPolicy makes every write notify readers, even when the same mode is written
        // again.
        this.modeState = SnapshotStateKt.mutableStateOf(match == null ? CardSizeMode.AUTO : match,
                SnapshotStateKt.neverEqualPolicy());
    }

    public CardSizeMode getMode() {
        return modeState.getValue();
    }

    public void setMode(CardSizeMode value) {
        modeState.setValue(value);
        prefs.edit().putString("cardSizeMode", value.id).apply();
    }
}

/*
 * Loads the saved card-size setting from the app's shared preferences into Compose observable
 * state. The constructor reads the stored id, matches it against the CardSizeMode entries, and
 * falls back to AUTO when nothing is saved or the id matches no entry.
 */
package page.codeberg.lanticy.guandan.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

import java.util.Iterator;

public final class CardSizeController {
    public static final CardSizeController$Companion Companion = new CardSizeController$Companion();
    public final SharedPreferences prefs;
    public final ParcelableSnapshotMutableState mode$delegate;

    public CardSizeController(Context context) {
        Object match;
        // Preferences come from the application context rather than the passed Context; mode 0 is
        // MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences("guandan_prefs", 0);
        CardSizeMode$Companion cardSizeMode$Companion = CardSizeMode.Companion;
        String savedId = this.prefs.getString("cardSizeMode", null);
        cardSizeMode$Companion.getClass();
        // Linear search where the first entry whose id equals the saved string wins; a null
        // savedId never matches, because equals(null) is false.
        Iterator it = CardSizeMode.$ENTRIES.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((CardSizeMode) match).id.equals(savedId)) {
                break;
            }
        }
        CardSizeMode cardSizeMode = (CardSizeMode) match;
        // NeverEqualPolicy makes every write notify readers, even when the same mode is written
        // again.
        this.mode$delegate = AnchoredGroupPath.mutableStateOf(cardSizeMode == null ? CardSizeMode.AUTO : cardSizeMode,
                NeverEqualPolicy.INSTANCE$3);
    }
}

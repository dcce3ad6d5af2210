/*
 * Reads the saved session from session.json in app storage, returning null when absent,
 * undecodable or stale; both failure paths delete the file through clear, which swallows its own
 * errors.
 */
package page.codeberg.lanticy.guandan.net

import android.app.Application
import java.io.File
import kotlinx.serialization.json.Json

/** Loads and clears the saved session kept in session.json. */
class SessionStore(context: Application) {
    val file = File(context.applicationContext.filesDir, "session.json")
    /**
     * Ignoring unknown keys lets files with extra fields still decode.
     */
    val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }

    fun load(): SavedSession? {
        if (!file.exists()) return null
        return try {
            val s = json.decodeFromString(SavedSession.serializer(), file.readText())
            // Expire sessions older than 12 hours.
            if (System.currentTimeMillis() - s.savedAt > 12 * 60 * 60 * 1000L) { clear(); null } else s
        } catch (e: Exception) {
            // Deleting here makes later loads return null immediately instead of failing again.
            clear()
            null
        }
    }

    fun clear() { try { if (file.exists()) file.delete() } catch (e: Exception) {} }
}

package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable
import page.codeberg.lanticy.guandan.game.EngineState

/**
 * Snapshot of a hosted session: an [EngineState] plus the host display name.
 */
@Serializable
data class SavedSession(
    val savedAt: Long,
    val hostName: String,
    val state: EngineState,
)

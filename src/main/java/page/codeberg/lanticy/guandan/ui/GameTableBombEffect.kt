/*
 * On a new table snapshot, plays the sound for the current combo. For a bomb it also shows a
 * banner for a fixed time through the two shared states.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.audio.SoundPlayer
import page.codeberg.lanticy.guandan.model.ComboType
import page.codeberg.lanticy.guandan.net.TableSnapshot

class GameTableBombEffect(private val snap: TableSnapshot, private val bombLabel: MutableState<String>, private val bombFlash: MutableState<Boolean>) :
    suspend () -> Unit {
    override suspend operator fun invoke() {
        // With no current combo, nothing plays and neither state changes.
        val combo = snap.currentCombo ?: return
        if (combo.isBomb) {
            val ctx = SoundPlayer.appContext
            SoundPlayer.play(
                when (combo.type) {
                    ComboType.JOKER_BOMB -> SoundPlayer.Sound.JOKER_BOMB
                    ComboType.STRAIGHT_FLUSH -> SoundPlayer.Sound.STRAIGHT_FLUSH
                    else -> SoundPlayer.Sound.BOMB
                },
            )
            // The label is set before the flash turns on and is not cleared afterwards. It keeps
            // the last bomb's text until the next bomb.
            bombLabel.value = ctx.getString(R.string.bomb_banner, ctx.getString(combo.type.nameRes))
            bombFlash.value = true
            // A joker bomb keeps the flash up for 1400 ms and other bombs for 1000 ms, then the
            // flag is reset.
            delay(if (combo.type == ComboType.JOKER_BOMB) 1400L else 1000L)
            bombFlash.value = false
        } else {
            SoundPlayer.play(SoundPlayer.Sound.CARD_PLAY)
        }
    }
}

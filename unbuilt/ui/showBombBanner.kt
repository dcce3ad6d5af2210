/*
 * Reacts to the snapshot's current combo: a bomb gets a type-specific sound, banner text and a
 * timed screen flash, and any other combo gets the card-play sound.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import page.codeberg.lanticy.guandan.audio.SoundPlayer
import page.codeberg.lanticy.guandan.model.ComboType
import page.codeberg.lanticy.guandan.net.TableSnapshot

/** 检测出牌：炸弹时显示 banner + 闪屏 + 音效，一段时间后关闭闪屏；否则播放出牌音效。 */
internal suspend fun showBombBanner(
    s: TableSnapshot,
    bombBannerState: MutableState<String?>,
    bombFlashState: MutableState<Boolean>,
) {
    // A null combo returns with no sound and no state change.
    val combo = s.currentCombo ?: return
    if (combo.isBomb) {
        SoundPlayer.play(
            when (combo.type) {
                ComboType.STRAIGHT_FLUSH -> SoundPlayer.Sound.STRAIGHT_FLUSH
                ComboType.JOKER_BOMB -> SoundPlayer.Sound.JOKER_BOMB
                else -> SoundPlayer.Sound.BOMB
            }
        )
        bombBannerState.value = "💥 ${combo.type.displayName}！"
        bombFlashState.value = true
        // Suspends 1400 ms for a joker bomb and 1000 ms for other bombs; only the flash is turned
        // off afterwards, and the banner text is never cleared here.
        delay(if (combo.type == ComboType.JOKER_BOMB) 1400L else 1000L)
        bombFlashState.value = false
    } else {
        SoundPlayer.play(SoundPlayer.Sound.CARD_PLAY)
    }
}

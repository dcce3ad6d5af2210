/*
 * Compares the snapshot's turn seat with mySeat: when another seat has the turn, the selected-card
 * state is emptied, and when it is the player's own turn, the your-turn sound plays.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.MutableState
import page.codeberg.lanticy.guandan.audio.SoundPlayer
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.TableSnapshot

/** 不轮到我时清空选择；轮到我时播放提示音。 */
internal suspend fun onTurnChanged(
    s: TableSnapshot, mySeat: Int,
    selectedState: MutableState<Set<Card>>,
) {
    if (s.turnSeat != mySeat) selectedState.value = emptySet()
    if (s.turnSeat == mySeat) SoundPlayer.play(SoundPlayer.Sound.YOUR_TURN)
}

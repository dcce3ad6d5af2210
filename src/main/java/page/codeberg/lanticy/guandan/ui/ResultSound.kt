/*
 * Plays the win or lose sound once a deal result exists, judged by the player's team.
 */
package page.codeberg.lanticy.guandan.ui

import page.codeberg.lanticy.guandan.audio.SoundPlayer
import page.codeberg.lanticy.guandan.net.ResultInfo
import page.codeberg.lanticy.guandan.net.TableSnapshot

internal fun playResultSound(info: ResultInfo?, snapshot: TableSnapshot) {
    if (info == null) return
    // The team is the seat's parity: seat 3 gives team 1, compared with the deal's winning team.
    val myTeam = snapshot.youSeat % 2
    val iWon = info.dealWinningTeam == myTeam
    SoundPlayer.play(if (iWon) SoundPlayer.Sound.WIN else SoundPlayer.Sound.LOSE)
}

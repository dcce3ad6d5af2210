/*
 * Checks only the last log entry; if its text contains 不要, the pass sound plays.
 */
package page.codeberg.lanticy.guandan.ui

import page.codeberg.lanticy.guandan.audio.SoundPlayer
import page.codeberg.lanticy.guandan.net.TableSnapshot

/** log 里新出现"不要"，播放不要音效（新出牌/炸弹的音效由 showBombBanner 处理）。 */
internal suspend fun playPassSound(s: TableSnapshot) {
    // An empty log returns silently.
    val newest = s.log.lastOrNull() ?: return
    if (newest.contains("不要")) SoundPlayer.play(SoundPlayer.Sound.PASS)
}

/*
 * Draws the table screen's top bar as one row. It has an exit icon that calls the controller's
 * returnToRoom, and a centre column showing the deal number with the current level, both teams'
 * levels and a whose-turn hint. It also holds an optional caller-supplied slot and a log icon that
 * runs onShowLogDialog. Whether the slot is given decides where the flexible spacers go, and so
 * where the centre column sits.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.game.GameEngine
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot


/** Top bar of the table screen: exit icon, deal and team labels, turn hint and the log button. */
@Composable
fun TopBar(
    snapshot: TableSnapshot,
    controller: GameController,
    metrics: TableMetrics,
    actionBadge: (@Composable (TableMetrics) -> Unit)? = null,
    onShowLogDialog: () -> Unit,
) {
    val c = LocalTheme.current
    // Team is the seat's parity. For example, seat 3 gives team 1 and the opponents are team 1
    // - 1 = 0, so teamLevels is read at indices 0 and 1.
    val myTeam = snapshot.youSeat % 2

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (metrics.compact) 0.dp else 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左：退出图标按钮
        Icon(
            Icons.Rounded.Cancel,
            contentDescription = stringResource(R.string.cd_exit),
            tint = c.text.copy(alpha = 0.8f),
            modifier = Modifier
                .size(if (metrics.compact) 22.dp else 28.dp)
                .clickable(onClick = { controller.returnToRoom() }),
        )

        // With a right slot, the left gap is a fixed 12dp and the centre column sits near the
        // exit icon. Without one, the weighted spacers here and after the column split the
        // free space equally, centring the column.
        if (actionBadge != null) {
            Spacer(Modifier.size(12.dp))
        } else {
            Spacer(Modifier.weight(1f))
        }

        // 中：牌局 / 队伍等级 / 提示
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // 第一行：第 N 局（当前打几）
            Text(
                stringResource(R.string.table_deal, snapshot.dealNumber, GameEngine.levelLabel(snapshot.level)),
                color = c.text.copy(alpha = 0.65f),
                fontSize = 11.sp,
            )
            // 第二行：两队各自的等级
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // Compact metrics shrink the team labels from 14sp to 12sp, matching the
                // smaller icons.
                val teamSize = if (metrics.compact) 12.sp else 14.sp
                // "Us" always takes the viewer's team level and colour, and "them" takes the
                // other index, whatever the viewer's seat.
                Text(stringResource(R.string.table_us, GameEngine.levelLabel(snapshot.teamLevels[myTeam])),
                    color = c.teamColor(myTeam), fontSize = teamSize,
                    fontWeight = FontWeight.Bold)
                Text("·", color = c.text.copy(alpha = 0.4f), fontSize = teamSize)
                Text(stringResource(R.string.table_them, GameEngine.levelLabel(snapshot.teamLevels[1 - myTeam])),
                    color = c.teamColor(1 - myTeam), fontSize = teamSize,
                    fontWeight = FontWeight.Bold)
            }
            // 第三行：轮到谁 / 你跟牌 / 你领牌
            val turnText = if (snapshot.turnSeat != snapshot.youSeat) {
                // Finds the player whose turn it is by seat number. If no seat entry matches,
                // the wait hint gets an empty name.
                val name = snapshot.seats.firstOrNull { it.seat == snapshot.turnSeat }?.name ?: ""
                stringResource(R.string.table_wait_play, name)
            } else if (snapshot.isYourTurn && snapshot.currentCombo == null) {
                // The lead hint appears only when isYourTurn is set and no combo is on the
                // table to beat.
                stringResource(R.string.table_your_lead)
            } else {
                // Every other case shows the follow hint, including when turnSeat equals
                // youSeat but isYourTurn is false.
                stringResource(R.string.table_your_follow)
            }
            Text(turnText, color = c.text.copy(alpha = 0.85f), fontSize = 12.sp)
        }

        // This weight always sits right of the centre column. Paired with the one before the
        // column, it centres the column when there is no slot.
        Spacer(Modifier.weight(1f))
        // With a slot, this weight and the one after the slot split the remaining width, so
        // the slot floats between the column and the log icon.
        if (actionBadge != null) {
            actionBadge(metrics)
            Spacer(Modifier.weight(1f))
        }

        // 右：日志按钮
        Icon(
            Icons.Filled.ListAlt,
            contentDescription = stringResource(R.string.cd_log),
            tint = c.text.copy(alpha = 0.8f),
            modifier = Modifier
                .size(if (metrics.compact) 20.dp else 26.dp)
                .clickable(onClick = onShowLogDialog),
        )
    }
}

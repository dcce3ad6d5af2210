/*
 * Draws the end-of-deal or end-of-match screen as a Compose UI built from one TableSnapshot,
 * inside the companion of the abstract Bot class. The snapshot phase decides whether the match is
 * over, and snapshot.result, when present, supplies the finishing order, the deal summary and the
 * scores for both sides. A LaunchedEffect passes the same result and snapshot to playResultSound
 * whenever the deal number or the match-over flag changes. The bottom controls branch on match
 * state and host status, and each branch hands a different code to lobbyAction along with the
 * controller.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.TableSnapshot

/**
 * Keeps role private and exposes seat; the companion's ResultScreen uses neither, so it can be
 * called without a Bot instance.
 */


/* ---------- 结算界面 ---------- */

@Composable
fun ResultScreen(controller: GameController, snapshot: TableSnapshot) {
    val colors = LocalTheme.current
    val isMatchOver = snapshot.phase == GamePhase.MATCH_OVER
    val finishRanks = stringArrayResource(R.array.finish_ranks)
    val result = snapshot.result
    // Keyed on the deal number and the match-over flag, so ordinary recompositions do not
    // rerun playResultSound. It runs again only for a new deal's result or when the phase
    // flips to MATCH_OVER. A null result still gives a valid null key.
    LaunchedEffect(result?.dealNumber, isMatchOver) {
        playResultSound(result, snapshot)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When no result exists yet, the deal-over title falls back to deal number 0.
        Text(
            if (isMatchOver) stringResource(R.string.result_match_over)
            else stringResource(R.string.result_deal_over, result?.dealNumber ?: 0),
            color = colors.accent, fontSize = 32.sp, fontWeight = FontWeight.Black,
        )
        Spacer(Modifier.size(16.dp))
        // Without a result, the screen shows only the title and the bottom controls.
        if (result != null) {
            // The winners line appears only at match end and only when names exist; for
            // example, ["A", "B"] renders as "A + B".
            if (isMatchOver && result.matchWinnerNames.isNotEmpty()) {
                Text(
                    stringResource(
                        R.string.result_match_win,
                        result.matchWinnerNames.joinToString(" + ")
                    ),
                    color = colors.text, fontSize = 18.sp,
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
                )
                Spacer(Modifier.size(12.dp))
            }
            // 名次列表
            Column(
                modifier = Modifier.widthIn(max = 380.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // finishOrderNames and finishOrderSeats are read in parallel by index, so
                // the seats list must be at least as long as the names list. First place
                // gets the accent text colour and a 0.14 background alpha, while every
                // other row gets 0.07.
                result.finishOrderNames.forEachIndexed { i, name ->
                    val accent = if (i == 0) colors.accent else colors.text
                    // Seat parity picks the team dot colour: seats 0 and 2 give 0, seats 1
                    // and 3 give 1.
                    val teamColor = colors.teamColor(result.finishOrderSeats[i] % 2)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(colors.text.copy(alpha = if (i == 0) 0.14f else 0.07f))
                            .padding(horizontal = 14.dp, vertical = 7.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Clamping lets any extra finishers reuse the last rank label;
                        // with four labels, index 5 maps to index 3. The label array must
                        // not be empty, because coerceIn(0, -1) throws.
                        Text(
                            finishRanks[i.coerceIn(0, finishRanks.lastIndex)],
                            modifier = Modifier.widthIn(min = 52.dp),
                            color = accent, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.size(8.dp))
                        Text(name, color = colors.text)
                        // This weighted spacer takes up the free width and pushes the team
                        // dot to the row's right edge.
                        Spacer(Modifier.weight(1f))
                        Box(
                            modifier = Modifier.size(10.dp).clip(CircleShape).background(teamColor)
                        )
                    }
                }
            }
            Spacer(Modifier.size(14.dp))
            // 本局小结与双方比分
            Column(
                modifier = Modifier.widthIn(max = 380.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp)).background(colors.panel)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    result.dealSummary,
                    color = colors.text.copy(alpha = 0.9f), fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The score columns are called with 0 and 1, the same values that seat
                    // % 2 gives for the team dots above.
                    ScoreColumn(0, result)
                    Text("VS", color = colors.text.copy(alpha = 0.5f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    ScoreColumn(1, result)
                }
            }
        }
        Spacer(Modifier.size(24.dp))
        // At match end every player sees the back-to-menu button. Before that, only the
        // host can start the next deal, and the others see a waiting message plus an exit
        // link. Each path passes its own code to lobbyAction.
        if (isMatchOver) {
            BigButton(stringResource(R.string.result_back_menu)) {
                lobbyAction(controller, 9)
            }
        } else if (controller.isHost) {
            BigButton(stringResource(R.string.result_next)) {
                lobbyAction(controller, 10)
            }
        } else {
            Text(stringResource(R.string.result_wait_next), color = colors.text.copy(alpha = 0.75f))
            Spacer(Modifier.size(8.dp))
            // The exit option is a plain clickable Text rather than a BigButton, dimmed to
            // 0.6 alpha so it is less prominent than the waiting message above it.
            Text(
                stringResource(R.string.cd_exit),
                color = colors.text.copy(alpha = 0.6f),
                modifier = Modifier.clickable { lobbyAction(controller, 11) },
            )
        }
    }
}

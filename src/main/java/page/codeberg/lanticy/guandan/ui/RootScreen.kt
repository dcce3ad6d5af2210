/*
 * Shows the game's Compose screens. RootScreen reads the shared GameController's role and table
 * snapshot as Compose state and picks the menu, lobby, table or result screen, passing the same
 * controller to each. ScoreColumn draws one team's names, colour dot and level from a ResultInfo,
 * with colours taken from the current theme.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import page.codeberg.lanticy.guandan.game.GameEngine
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.ResultInfo
import page.codeberg.lanticy.guandan.net.Role
import page.codeberg.lanticy.guandan.net.TableSnapshot

// Picks the screen to show from the player's role and the table's phase.
@Composable
fun RootScreen() {
    val theme: AppTheme = LocalTheme.current
    // viewModel() gives back the same GameController across recompositions, so game state outlives
    // each redraw of this screen.
    val controller: GameController = viewModel()
    val role by controller.role.collectAsState()
    // Each new value from these flows recomposes RootScreen, which is how screen changes follow
    // the game state.
    val snapshot: TableSnapshot? by controller.snapshot.collectAsState()

    Box(modifier = Modifier.fillMaxSize().background(theme.gradient)) {
        // The gradient fills the whole window, while this inner box keeps content clear of the
        // system bars and the display cutout.
        Box(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout))) {
        // Branch order matters: a role of NONE shows the menu even if an old snapshot remains, and
        // the result phases are checked before PLAYING.
        when {
            role == Role.NONE -> {
                MainMenuScreen(controller)
            }
            snapshot?.phase == GamePhase.DEAL_OVER || snapshot?.phase == GamePhase.MATCH_OVER -> {
                // This branch is reached only when the phase check found a non-null snapshot,
                // which is what the !! relies on.
                ResultScreen(controller, snapshot!!)
            }
            snapshot?.phase == GamePhase.PLAYING -> {
                GameTableScreen(controller, snapshot!!)
            }
            else -> {
                // Covers a missing snapshot and any phase not named above.
                LobbyScreen(controller)
            }
        }
        }
    }
}

// Shows one team's players and its level, with the change when the deal moved it.
@Composable
fun ScoreColumn(teamIndex: Int, info: ResultInfo) {
    val theme = LocalTheme.current
    // The same teamIndex indexes teamLevelsBefore, teamLevelsAfter and teamNames, so all three
    // must list teams in the same order.
    val levelBefore = info.teamLevelsBefore[teamIndex]
    val levelAfter = info.teamLevelsAfter[teamIndex]

    Column(verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            info.teamNames[teamIndex].joinToString("·"),
            color = theme.text.copy(alpha = 0.8f),
            fontSize = 11.sp,
            maxLines = 1
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(theme.teamColor(teamIndex), RectangleShape)
            )
            // A moved level shows both labels in the accent colour, e.g. levels 2 and 5 give
            // "label(2)→label(5)". An unchanged level shows one label in plain text colour.
            if (levelBefore != levelAfter) {
                Text(
                    "${GameEngine.levelLabel(levelBefore)}→${GameEngine.levelLabel(levelAfter)}",
                    color = theme.accent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                Text(
                    GameEngine.levelLabel(levelAfter),
                    color = theme.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

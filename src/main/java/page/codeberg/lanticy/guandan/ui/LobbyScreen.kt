/*
 * Shows the room lobby for a networked game and lays out the landscape table by working out which
 * seat sits opposite, left and right of the local player. The lobby reads three state flows from
 * GameController and recomposes whenever any of them emits. Its taps go back to the controller:
 * leaving the room, or starting the game when this device is the host. The landscape entry point
 * computes seat indices from the snapshot and hands them, together with its callbacks, to
 * LandscapeSideHandContent.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot


@Composable
fun LobbyScreen(controller: GameController) {
    // The theme comes from a composition local, so every colour below follows whichever theme
    // the caller has provided.
    val theme = LocalTheme.current
    // collectAsState subscribes to each flow for as long as this composable stays in
    // composition. A new lobby, status or seat value triggers a recomposition.
    val lobby by controller.lobby.collectAsState()
    val status by controller.status.collectAsState()
    val mySeat by controller.mySeat.collectAsState()
    // The array is indexed directly by seat number 0 to 3, so it needs at least four entries.
    val seats = stringArrayResource(R.array.seats)
    val emptyName = stringResource(R.string.lobby_empty)
    val waitingName = stringResource(R.string.lobby_empty_waiting)
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // top bar: [← back] [centered room title] [spacer balance]
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Tapping the icon or the label anywhere in this row calls leaveRoom on the
            // controller.
            Row(
                Modifier.clickable { controller.leaveRoom() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.ChevronLeft,
                    contentDescription = null,
                    tint = theme.text,
                )
                Text(
                    stringResource(R.string.lobby_back),
                    color = theme.text,
                )
            }
            // The title sits between two equal weighted spacers, so they share the leftover
            // width and the title stays in the middle of the gap.
            Spacer(Modifier.weight(1f))
            // The host and guests see different title strings. isHost is read directly each
            // time this composes rather than collected as state.
            Text(
                stringResource(
                    if (controller.isHost)
                        R.string.lobby_room_host
                    else
                        R.string.lobby_room,
                ),
                color = theme.text,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.weight(1f))
            // Keeps the title optically centered against the back button.
            Spacer(Modifier.size(48.dp))
        }
        Spacer(Modifier.size(16.dp))

        // The status line and its gap are added only when the status is non-empty, so an empty
        // status takes no space.
        if (status.isNotEmpty()) {
            Text(status, color = theme.accent, fontSize = 14.sp)
            Spacer(Modifier.size(12.dp))
        }

        // Seats stack in a column capped at 420dp wide, so the rows
        // don't stretch edge-to-edge on a wide screen.
        Column(
            Modifier.widthIn(max = 420.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            for (seat in 0 until 4) {
                // The seat entry is looked up by its seat field, not by its position in the
                // list. A null lobby, or a seat with no entry, gives null here.
                val empty = lobby?.seats?.firstOrNull { it.seat == seat }
                // This is true only when an entry exists and its connected flag is true. Null
                // therefore counts as not connected.
                val connected = empty?.connected == true
                // A connected seat shows its name, or emptyName when the name is null. Any
                // seat that is not connected shows waitingName.
                val nameText =
                    if (connected) empty?.name ?: emptyName
                    else waitingName
                // The arguments are positional: label, name, connected flag, team index and
                // highlight flag.
                SeatRow(
                    seats[seat],
                    nameText,
                    connected,
                    // Seat parity picks the team stripe.
                    seat % 2,
                    // The host always holds seat 0.
                    (controller.isHost && seat == 0) || mySeat == seat,
                )
            }
        }

        Spacer(Modifier.size(14.dp))
        Text(
            stringResource(R.string.lobby_teams),
            color = theme.text.copy(alpha = 0.6f),
            fontSize = 12.sp,
        )
        Spacer(Modifier.weight(1f))

        // Only the host gets the start button, which calls startGame, plus a hint line below
        // it. Every other player sees a waiting message instead.
        if (controller.isHost) {
            Box(
                Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(theme.accent)
                    .clickable { controller.startGame() }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.lobby_start),
                    color = theme.onAccent,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.size(6.dp))
            Text(
                stringResource(R.string.lobby_bots_fill),
                color = theme.text.copy(alpha = 0.55f),
                fontSize = 12.sp,
            )
        } else {
            Text(
                stringResource(R.string.lobby_wait_host),
                color = theme.text.copy(alpha = 0.7f),
            )
        }
        Spacer(Modifier.size(12.dp))
    }
}

/**
 * Landscape layout: works out the opposite, left and right seats
 * relative to the local player and renders the table inside a padded
 * [BoxWithConstraints].
 */
@Composable
fun LandscapeSideHand(
    snapshot: TableSnapshot,
    controller: GameController,
    metrics: TableMetrics,
    selected: Set<Card>,
    message: String?,
    onToggle: (Card) -> Unit,
    onHint: () -> Unit,
    onClear: () -> Unit,
    onPass: () -> Unit,
    onPlay: () -> Unit,
    onLog: () -> Unit,
) {
    val s = snapshot
    // The three seats below are found by counting forward from mine, wrapping modulo 4. For
    // example, mine = 1 gives opp = 3, left = 0 and right = 2.
    val mine = s.youSeat
    val opp = (mine + 2) % 4
    val left = (mine + 3) % 4
    val right = (mine + 1) % 4

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        // The arguments are positional, so their order must match LandscapeSideHandContent's
        // parameter order. The seat indices go last, in the order left, opp, right.
        LandscapeSideHandContent(
            metrics, s, selected, message, onToggle, onHint, onClear,
            onPass, onPlay, controller, onLog, left, opp, right,
        )(this)
    }
}

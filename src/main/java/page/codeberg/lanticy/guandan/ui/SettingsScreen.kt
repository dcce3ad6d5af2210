/*
 * Draws two Compose pieces from the app's theme data. The first is a lobby row showing one seat's
 * team color, its player, a badge for the local player and a connection icon. The second is a
 * settings screen that lays out every theme in AppTheme.all as a selectable card. Both read
 * colors from LocalTheme, and the settings screen also reads LocalThemeController to compare each
 * card's id with the current one and to select a theme on tap. The composables sit in a companion
 * object with @JvmStatic, so callers reach them through the class and need no instance.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R

/** 选位总览行：一行一个座位，队伍色点 + 玩家 + 是否已“就绪”。 */
@Composable
fun SeatRow(
    seatText: String,
    playerName: String,
    isConnected: Boolean,
    teamIndex: Int,
    isMe: Boolean,
) {
    val theme = LocalTheme.current
    // The team color is looked up once per composition from teamIndex and is used only for
    // the small dot.
    val teamColor = theme.teamColor(teamIndex)
    // Children run left to right: team dot, 8dp gap, seat label, the optional badge, a
    // flexible spacer, then the status icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(theme.text.copy(alpha = 0.10f))
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(14.dp)
                .clip(CircleShape)
                .background(teamColor),
        )
        Spacer(Modifier.size(8.dp))
        Text(
            text = "$seatText：$playerName",
            color = theme.text,
        )
        // The badge's leading spacer is inside the branch, so other players' rows get no
        // extra gap after the label.
        if (isMe) {
            Spacer(Modifier.size(8.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(percent = 50))
                    .background(theme.accent)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) {
                Text(
                    text = stringResource(R.string.lobby_you),
                    color = theme.onAccent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // A weight of 1f takes all leftover width, which pins the status icon to the right
        // edge whatever the label length.
        Spacer(Modifier.weight(1f))
        // contentDescription is null, so the state shows only through the icon and its
        // tint. Connected gives a check mark in a fixed color, otherwise an hourglass in
        // the text color at 40% alpha.
        Icon(
            imageVector = if (isConnected) Icons.Filled.CheckCircle else Icons.Filled.HourglassEmpty,
            contentDescription = null,
            tint = if (isConnected) Color(0xFF4CAF50) else theme.text.copy(alpha = 0.4f),
        )
    }
}

/** 设置页：切换配色主题。 */
@Composable
fun SettingsScreen(
    onClose: () -> Unit,
) {
    val themeController = LocalThemeController.current
    val theme = LocalTheme.current
    // The source is remembered so the same instance is handed to the backdrop's clickable
    // on every recomposition.
    val interaction = remember { MutableInteractionSource() }
    // The full-screen clickable has an empty handler and no indication, so taps on empty
    // areas are absorbed without a ripple and do not reach anything drawn behind this
    // screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(theme.gradient)
            .clickable(
                indication = null,
                interactionSource = interaction,
            ) { },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.settings_title),
                    color = theme.text,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.weight(1f))
                // The 40dp round button is the only control here that calls onClose; the
                // screen never hides itself, so the caller must remove it.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(theme.panel)
                        .clickable { onClose() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = stringResource(R.string.cd_close),
                        tint = theme.text,
                    )
                }
            }
            Spacer(Modifier.size(12.dp))

            // Adaptive sizing fits as many columns of at least 150dp as the width allows.
            // For a 320dp-wide column, (320 + 14) / (150 + 14) rounds down to 2 columns of
            // (320 − 14) / 2 = 153dp each. The weight gives the grid the height left under
            // the header, so it scrolls there.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 150.dp),
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                for (section in listOf(0, 2, 3, 4)) {
                    item(span = { GridItemSpan(maxLineSpan) }) { SettingsGridItem(theme, section)(this) }
                }
                // 所有配色平铺展示
                val visibleThemes = AppTheme.all
                // The lambda parameter theme shadows the outer LocalTheme value, so every
                // color inside a card comes from the listed theme, not the active one. Ids
                // act as lazy-grid keys, so each id must be unique in the list.
                items(visibleThemes, key = { it.id }) { theme ->
                    val selected = theme.id == themeController.current.id
                    // Each card remembers its own interaction source, and the remember
                    // keeps it stable for that item across recompositions.
                    val interaction = remember { MutableInteractionSource() }
                    // selectable carries the selected flag into accessibility semantics,
                    // and indication = null suppresses the press ripple on the card.
                    Card(
                        colors = CardDefaults.cardColors(containerColor = theme.panel),
                        shape = RoundedCornerShape(18.dp),
                        modifier = Modifier.selectable(
                            selected = selected,
                            interactionSource = interaction,
                            indication = null,
                        ) {
                            // Tapping the card that is already selected still sets the same
                            // theme. Whether the radio icon updates depends on
                            // themeController.current changing on the next composition.
                            themeController.current = theme
                        },
                    ) {
                        Box {
                            Column(Modifier.padding(16.dp)) {
                                // 主题色预览条（体现该主题视觉），右上角状态点
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Two 26dp circles preview the theme: one filled with
                                    // its accent color, the other with its gradient brush.
                                    Box(
                                        Modifier
                                            .size(26.dp)
                                            .clip(CircleShape)
                                            .background(theme.accent),
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    Box(
                                        Modifier
                                            .size(26.dp)
                                            .clip(CircleShape)
                                            .background(theme.gradient),
                                    )
                                    // The flexible spacer pushes the radio icon to the
                                    // card's right edge.
                                    Spacer(Modifier.weight(1f))
                                    Icon(
                                        imageVector = if (selected) Icons.Filled.RadioButtonChecked else Icons.Outlined.RadioButtonUnchecked,
                                        contentDescription = null,
                                        tint = theme.accent,
                                    )
                                }
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(theme.nameRes),
                                    color = theme.text,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                // toHexString of the ARGB int includes the alpha byte and
                                // drops leading zeros. An opaque 0xFF112233 shows
                                // "FF112233", while a fully transparent 0x00112233 shows
                                // only "112233".
                                Text(
                                    text = "主题色：${Integer.toHexString(theme.accent.toArgb()).uppercase()}",
                                    color = theme.text.copy(alpha = 0.6f),
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                }
                item(span = { GridItemSpan(maxLineSpan) }) { SettingsGridItem(theme, 1)(this) }
            }
        }
    }
}

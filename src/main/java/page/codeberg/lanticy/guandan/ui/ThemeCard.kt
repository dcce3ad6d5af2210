/*
 * Draws a tappable preview tile for an AppTheme in Jetpack Compose, exposed as a static composable
 * on the companion of the abstract class Bot. The tile reads only colours and a name resource from
 * the theme, so every theme is drawn through the same layout. The caller owns the selection state:
 * it passes selected in and receives taps through onClick, and the tile never changes that state
 * itself.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Preview tile for a colour theme: a miniature table with team dots, an accent bar
 * and two sample cards, followed by the theme name. The selected theme gets a thicker
 * accent border and a check mark.
 */
@Composable
fun ThemeCard(theme: AppTheme, selected: Boolean, onClick: () -> Unit) {
    // Modifier order matters here: clip comes before background and clickable so the fill
    // and the touch ripple stay inside the 14 dp corners, and padding comes last so the 10
    // dp inset is still part of the tappable area.
    Column(
        Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(theme.bgBottom)
            .border(1.dp, theme.text.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
            .clickable { onClick() }
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Selection is shown by this box's border: 3 dp in the accent colour when
        // selected, otherwise 1 dp of white at 15 percent alpha.
        Box(
            Modifier
                .fillMaxWidth()
                .height(96.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(theme.gradient)
                .border(
                    width = if (selected) 3.dp else 1.dp,
                    color = if (selected) theme.accent else Color.White.copy(alpha = 0.15f),
                    shape = RoundedCornerShape(12.dp),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box children stack in order, so this felt layer, inset 14 dp, is drawn first
            // and everything after it paints on top, leaving a band of gradient visible
            // around it.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(14.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(theme.felt)
            )

            // The overlay uses 12 dp padding, 2 dp less than the felt, so the 10 dp team
            // dots straddle the felt's edge.
            Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Box(Modifier.size(10.dp).clip(CircleShape).background(theme.team0))
                    // The weighted spacer pushes the team1 dot to the right edge while
                    // team0 stays at the left.
                    Spacer(Modifier.weight(1f))
                    Box(Modifier.size(10.dp).clip(CircleShape).background(theme.team1))
                }
                // This spacer takes all leftover height, so the accent bar lands at the
                // bottom of the overlay.
                Spacer(Modifier.weight(1f))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Box(Modifier.size(width = 34.dp, height = 8.dp).clip(RoundedCornerShape(4.dp)).background(theme.accent))
                }
            }

            // Aligned to the centre of the outer Box, so the cards sit mid-table whatever
            // the overlay column holds.
            Row(Modifier.align(Alignment.Center), horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                // The sample cards use fixed colours rather than theme colours, so they
                // look the same in every tile.
                MiniCard("A", Color(0xFFCC2222))
                MiniCard("K", Color.Black)
            }
        }

        Spacer(Modifier.size(8.dp))
        Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(theme.nameRes), color = theme.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            if (selected) {
                Spacer(Modifier.size(6.dp))
                // With contentDescription set to null, the check mark adds no text for
                // accessibility services.
                Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = theme.accent, modifier = Modifier.size(16.dp))
            }
        }
    }
}

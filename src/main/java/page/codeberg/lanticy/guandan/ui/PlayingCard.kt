/*
 * Draws the card widgets with Jetpack Compose, as static composables on the companion of an
 * abstract class, so callers never create an instance. PlayingCard works from one integer size in
 * dp. The height is 1.42 times that size, and every font, padding and gap is a fraction of it, so
 * the whole card scales together. Whether a card is wild depends on the level the caller passes
 * in, and wild changes both the border and a bottom marker. MiniCard and PillButton have fixed
 * sizes, and the caller supplies their colours and click handler.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.model.Card

// Composable building blocks: a mini card, a pill-shaped button and a full playing card,
// drawn with Box, Row and Column.
@Composable
fun MiniCard(text: String, color: Color) {
    // A fixed 22 by 31 dp white chip. Its 13 sp label still follows the system font scale,
    // unlike the text inside PlayingCard.
    Box(
        modifier = Modifier.size(22.dp, 31.dp).clip(RoundedCornerShape(4.dp)).background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun PillButton(text: String, icon: ImageVector, background: Color, contentColor: Color, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the click ripple
    // follow the 14 dp corners. padding comes after clickable, so the 16 dp above and
    // below is part of the touch area.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(background).clickable { onClick() }.padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, null, tint = contentColor)
        Spacer(Modifier.size(8.dp))
        Text(text, color = contentColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun PlayingCard(
    card: Card,
    level: Int,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    size: Int,
    showCenter: Boolean = true,
    showCorner: Boolean = false
) {
    val theme = LocalTheme.current
    // The same card can be wild at one level and plain at another, so this is worked out
    // again from level on every composition.
    val wild = card.isWild(level)
    val baseSize = size
    val w = baseSize
    // The height is cut down to a whole number, for example size 50 gives 71 and size 55
    // gives 78.1, which becomes 78.
    val h = (baseSize * 1.42f).toInt()
    val density = LocalDensity.current
    val sNoPadding = TextStyle(platformStyle = PlatformTextStyle())

    // 17 is the big joker, 16 the small joker
    val cardColor = when {
        // Rank 17 is checked before isJoker, so the big joker is red and any other joker
        // is black. A joker's suit is never consulted.
        card.rank == 17 -> Color(0xFFCC2222)
        card.isJoker -> Color.Black
        card.suit.isRed -> Color(0xFFCC2222)
        else -> Color.Black
    }

    val cornerRank = when (card.rank) {
        17 -> "大"
        16 -> "小"
        else -> card.getRankLabel()
    }

    Box(
        modifier = modifier
            .size(w.dp, h.dp)
            .clip(RoundedCornerShape(7.dp))
            .background(Color.White)
            .border(
                width = if (selected) 3.dp else if (wild) 2.5.dp else 1.dp,
                color = if (selected || wild) theme.accent else Color.Black.copy(alpha = .18f),
                shape = RoundedCornerShape(7.dp)
            ),
        contentAlignment = Alignment.Center
    ) {

        if (showCenter) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A joker stacks two characters at 0.42 of the size each: at size 50 that
                // is 21 dp each, 42 of the 71 dp height.
                if (card.isJoker) {
                    Text(
                        if (card.rank == 17) "大" else "小",
                        color = cardColor,
                        fontSize = with(density) { (baseSize * 0.42f).dp.toSp() },
                        fontWeight = FontWeight.Black,
                        style = sNoPadding
                    )
                    Text(
                        "王",
                        color = cardColor,
                        fontSize = with(density) { (baseSize * 0.42f).dp.toSp() },
                        fontWeight = FontWeight.Black,
                        style = sNoPadding
                    )
                } else {
                    // At size 50 the rank is 25 dp and the suit 23 dp.
                    Text(
                        card.getRankLabel(),
                        color = cardColor,
                        fontSize = with(density) { (baseSize * 0.5f).dp.toSp() },
                        fontWeight = FontWeight.Bold,
                        style = sNoPadding
                    )
                    Text(
                        card.suit.symbol,
                        color = cardColor,
                        fontSize = with(density) { (baseSize * 0.46f).dp.toSp() },
                        style = sNoPadding
                    )
                }
            }
        }

        // The Box layers its children, so this row sits over the centred column at the top
        // left when both are shown. At size 50 the start padding is 4 dp, the top 1.5 dp
        // and the gap 1 dp.
        if (showCorner) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = (w * .08f).dp, top = (w * .03f).dp),
                horizontalArrangement = Arrangement.spacedBy((w * .02f).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    cornerRank,
                    color = cardColor,
                    fontSize = with(density) { (baseSize * 0.28f).dp.toSp() },
                    fontWeight = FontWeight.Black,
                    style = sNoPadding
                )
                // A joker's corner shows only its rank character, with no suit.
                if (!card.isJoker) {
                    Text(
                        card.suit.symbol,
                        color = cardColor,
                        fontSize = with(density) { (baseSize * 0.25f).dp.toSp() },
                        style = sNoPadding
                    )
                }
            }
        }

        // The 配 marker uses the same accent colour as the wild border. It sits bottom
        // centre at 0.22 of the size, which is 11 dp at size 50.
        if (wild) {
            Text(
                "配",
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 2.dp),
                color = theme.accent,
                fontSize = with(density) { (baseSize * .22f).dp.toSp() },
                fontWeight = FontWeight.Black,
                style = sNoPadding
            )
        }
    }
}

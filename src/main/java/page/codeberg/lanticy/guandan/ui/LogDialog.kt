/*
 * Declares what a bot returns from a turn and the abstract contract a bot implements. It also
 * supplies a composable dialog that shows a table's log. The rules layer calls act, giveTribute or
 * returnTribute with the current GameState and a seat index, and reads back a BotAction or a Card.
 * LogDialog depends only on a TableSnapshot, whose log entries it renders in order, and on an
 * onClose callback, which it fires from the dimmed backdrop and from the close icon.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.TableSnapshot

/** Dimmed overlay showing the table log; tapping the overlay or the close icon calls [onClose]. */
@Composable
fun LogDialog(snapshot: TableSnapshot, onClose: () -> Unit) {
    val th = LocalTheme.current
    // The full-screen box dims everything behind it to 50% black and treats a tap on it as
    // a request to close.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable { onClose() },
        contentAlignment = Alignment.Center,
    ) {
        // widthIn runs before fillMaxWidth, so the 90% applies to the already capped
        // width: a 600dp screen gives 0.9 × 420 = 378dp, and a 400dp screen gives 360dp.
        // The first padding sits outside the rounded felt background, and the second sits
        // inside it.
        Column(
            modifier = Modifier
                .widthIn(max = 420.dp)
                .fillMaxWidth(0.9f)
                .padding(16.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(th.felt)
                // Takes taps on the panel itself, so only the dimmed backdrop closes the dialog.
                .clickable(remember { MutableInteractionSource() }, indication = null) {}
                .padding(14.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.log_title), color = th.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The weighted spacer takes all free width and pushes the close icon to
                // the right edge.
                Spacer(Modifier.weight(1f))
                Icon(
                    Icons.Filled.Cancel,
                    contentDescription = stringResource(R.string.cd_close), tint = th.text,
                    modifier = Modifier.clickable { onClose() },
                )
            }
            Spacer(Modifier.size(8.dp))
            // The log area stops growing at 300dp and scrolls beyond that height;
            // rememberScrollState keeps its scroll position across recompositions.
            Column(
                modifier = Modifier
                    .heightIn(max = 300.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Each log entry becomes its own full-width Text at 85% opacity, in list
                // order, and an empty log leaves the area blank.
                for (line in snapshot.log) {
                    Text(line, color = th.text.copy(alpha = 0.85f), fontSize = 12.sp, modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp))
                }
            }
        }
    }
}

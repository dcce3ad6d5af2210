/*
 * Draws one fixed entry of the settings grid, choosing its content by the section number passed
 * in. The sound switch writes straight to SoundPlayer, and the card size segments assign the mode
 * of the controller read from LocalCardSizeController. The language segments save the choice to
 * shared preferences and then call pushToPlatform; when that returns false, the activity behind
 * the context is recreated. Every block takes its colors from the given AppTheme, with lowered
 * alpha for secondary text and panel backgrounds.
 */
package page.codeberg.lanticy.guandan.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.LanguageMode
import page.codeberg.lanticy.guandan.LocaleHelper
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.audio.SoundPlayer

/**
 * Content of one fixed item of the settings grid: [section] 0 is the language picker,
 * 1 the "theme saved" note, 2 the sound toggle, 3 the card size picker and any other
 * value the theme heading.
 */
class SettingsGridItem(
    private val theme: AppTheme,
    private val section: Int,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Branches are matched by value, not by order, so section 0 reaches the language block
        // below, and any number outside 0 to 3, such as 4 or -1, falls to the theme heading.
        when (section) {
            1 -> {
                Text(
                    stringResource(R.string.theme_saved), color = theme.text.copy(alpha = 0.5f),
                    fontSize = 12.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            2 -> {
                // The value is read from SoundPlayer only when this item first enters composition;
                // after that, the local state drives the switch.
                var enabled by remember { mutableStateOf(SoundPlayer.enabled) }
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(theme.text.copy(alpha = 0.08f))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f gives the text column all width the switch does not need, which
                    // pushes the switch to the right edge.
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.sound), color = theme.text, fontSize = 15.sp)
                        Text(
                            stringResource(R.string.sound_desc), color = theme.text.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                        )
                    }
                    // Both the player flag and the local state are set, so the sound setting
                    // changes and the switch recomposes with the new position.
                    Switch(
                        checked = enabled,
                        onCheckedChange = {
                            SoundPlayer.enabled = it
                            enabled = it
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = theme.onAccent, checkedTrackColor = theme.accent,
                        ),
                    )
                }
            }
            3 -> {
                // The controller comes from the composition, so this item has no reference of its
                // own; a click only assigns the controller's mode.
                val sizeController = LocalCardSizeController.current
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(theme.text.copy(alpha = 0.08f))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    Text(stringResource(R.string.card_size), color = theme.text, fontSize = 15.sp)
                    Text(
                        stringResource(R.string.card_size_desc), color = theme.text.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.size(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(theme.text.copy(alpha = 0.08f))
                            .padding(3.dp),
                    ) {
                        // Each CardSizeMode entry gets an equal-weight segment. The entry equal to
                        // the controller's mode is drawn with the accent background and bold
                        // onAccent text.
                        CardSizeMode.entries.forEach { mode ->
                            val selected = sizeController.mode == mode
                            Box(
                                modifier = Modifier.weight(1f)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (selected) theme.accent else Color.Transparent)
                                    .clickable(
                                        onClick = { sizeController.mode = mode },
                                    )
                                    .padding(vertical = 8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    stringResource(mode.labelRes),
                                    color = if (selected) theme.onAccent else theme.text,
                                    fontSize = 14.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                )
                            }
                        }
                    }
                }
            }
            0 -> {
                // The raw context is kept because the click handler below hands it to
                // pushToPlatform and unwraps it to find an activity.
                val ctx = LocalContext.current
                // The preferences are read again on each composition of this item, from the file
                // "guandan_prefs" under the key "language".
                val prefs = ctx.applicationContext.getSharedPreferences(
                    "guandan_prefs", Context.MODE_PRIVATE,
                )
                val savedId = prefs.getString("language", null)
                // A missing key (null) or an id that matches no entry both fall back to SYSTEM.
                val mode = LanguageMode.entries.firstOrNull { it.id == savedId } ?: LanguageMode.SYSTEM
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(theme.text.copy(alpha = 0.08f))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    Text(stringResource(R.string.language), color = theme.text, fontSize = 15.sp)
                    Text(
                        stringResource(R.string.language_desc), color = theme.text.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                    )
                    Spacer(Modifier.size(8.dp))
                    val systemLabel = stringResource(R.string.language_system)
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(theme.text.copy(alpha = 0.08f))
                            .padding(3.dp),
                    ) {
                        // Only the system option is localized; the other labels are fixed text.
                        LanguageMode.entries.forEach { m ->
                            val selected = mode == m
                            // Labels are picked by position in LanguageMode.entries: position 0
                            // uses the localized system label and positions 1 and 2 use fixed
                            // strings. A fourth entry would reach the throwing branch during
                            // composition.
                            val label = when (m.ordinal) {
                                0 -> systemLabel
                                1 -> "\u7b80\u4f53\u4e2d\u6587"
                                2 -> "\u7e41\u9ad4\u4e2d\u6587"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            Box(
                                modifier = Modifier.weight(1f)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(if (selected) theme.accent else Color.Transparent)
                                    .clickable(onClick = {
                                        if (m != mode) {
                                            // Saved synchronously; if pushToPlatform can't apply it,
                                            // the hosting activity is recreated.
                                            prefs.edit().putString("language", m.id).commit()
                                            // Clicking the segment that is already selected does
                                            // nothing. Otherwise pushToPlatform is called after
                                            // the write, and only a false result leads to
                                            // recreation.
                                            if (!LocaleHelper.pushToPlatform(ctx, m)) {
                                                // The loop steps through baseContext while the
                                                // context is a wrapper but not yet an Activity. If
                                                // the chain ends without an Activity, the safe cast
                                                // gives null and nothing is recreated.
                                                var current: Context? = ctx
                                                while (current is ContextWrapper && current !is Activity) {
                                                    current = current.baseContext
                                                }
                                                (current as? Activity)?.recreate()
                                            }
                                        }
                                    })
                                    .padding(vertical = 8.dp, horizontal = 2.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The segments split the row width into equal parts, so a long
                                // label is cut to one line with an ellipsis instead of growing the
                                // row.
                                Text(
                                    label,
                                    color = if (selected) theme.onAccent else theme.text,
                                    fontSize = 13.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // This is the default branch, reached by every section number outside 0 to 3.
                Text(
                    stringResource(R.string.theme_heading), color = theme.text.copy(alpha = 0.7f),
                    fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

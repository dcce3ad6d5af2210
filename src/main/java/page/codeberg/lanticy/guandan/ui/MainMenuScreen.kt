/*
 * Draws the main menu: a settings button, title, name field, create, join and resume buttons,
 * rules text, and an optional settings overlay. Values flow in from the controller's state flows
 * through collectAsState, so any change to the name or to hasSavedSession recomposes the screen.
 * User actions go back out as controller calls: typing calls updateName, and each button calls its
 * own room or session method. On entry the screen asks the controller to check for a saved
 * session, and the Resume button appears only while hasSavedSession is true.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.GameController

@Composable
fun MainMenuScreen(controller: GameController) {
    // All colors on this screen come from the theme supplied through the composition local, so
    // changing the palette in settings restyles the menu without any extra wiring here.
    val theme = LocalTheme.current
    // The text field below reads only this value, so what the user types appears only after the
    // controller publishes the new name through this flow.
    val myName by controller.myName.collectAsState()
    val hasSavedSession by controller.hasSavedSession.collectAsState()
    // rememberSaveable keeps the overlay open across configuration changes such as rotation, which
    // plain remember would reset to closed.
    var showSettings by rememberSaveable { mutableStateOf(false) }

    // With the Unit key the check runs once each time the screen enters composition, not on every
    // recomposition; leaving the menu and returning runs it again.
    LaunchedEffect(Unit) {
        controller.checkSavedSession()
    }

    // The Box stacks its children, and the settings overlay is declared after the column, so it is
    // drawn on top of the menu.
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Settings button in the top-right corner
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The clip comes before the background and the click handler, so both the fill and
                // the press ripple take the 44dp circular shape.
                Box(
                    Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(theme.panel)
                        .clickable { showSettings = true },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Palette,
                        contentDescription = stringResource(R.string.cd_settings),
                        tint = theme.accent
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.menu_title),
                color = theme.accent,
                fontSize = 60.sp,
                fontWeight = FontWeight.Black
            )
            Text(
                stringResource(R.string.menu_subtitle),
                color = theme.text.copy(alpha = 0.75f),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.size(24.dp))
            // The width is capped at 360dp and then filled: on a wide screen the field stays
            // 360dp, and on a 320dp screen it fills the 280dp left after the 20dp padding on each
            // side.
            Column(Modifier.widthIn(max = 360.dp).fillMaxWidth()) {
                Text(
                    stringResource(R.string.menu_your_name),
                    color = theme.text.copy(alpha = 0.7f),
                    fontSize = 13.sp
                )
                Spacer(Modifier.size(6.dp))
                // The field is controlled, so its contents always mirror myName. Each keystroke
                // goes through updateName and only shows once the flow emits the new value.
                OutlinedTextField(
                    value = myName,
                    onValueChange = { controller.updateName(it) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = theme.text,
                        unfocusedTextColor = theme.text,
                        cursorColor = theme.accent,
                        focusedBorderColor = theme.accent,
                        unfocusedBorderColor = theme.text.copy(alpha = 0.3f)
                    )
                )
            }
            Spacer(Modifier.size(20.dp))
            Column(
                Modifier.widthIn(max = 360.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Create is the primary action, with an accent fill and onAccent content. Join and
                // Resume use a faint translucent text fill instead.
                PillButton(
                    stringResource(R.string.menu_create),
                    Icons.Filled.Groups,
                    theme.accent,
                    theme.onAccent
                ) { controller.createRoom() }
                PillButton(
                    stringResource(R.string.menu_join),
                    Icons.Filled.Wifi,
                    theme.text.copy(alpha = 0.16f),
                    theme.text
                ) { controller.joinRoom() }
                // Only offered when a previous session was stored
                if (hasSavedSession) {
                    // Resume shares Join's neutral fill but uses the accent color for its content,
                    // which sets it apart from Join.
                    PillButton(
                        stringResource(R.string.menu_resume),
                        Icons.Filled.RestartAlt,
                        theme.text.copy(alpha = 0.16f),
                        theme.accent
                    ) { controller.resumeSession() }
                }
            }
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.menu_rules),
                color = theme.text.copy(alpha = 0.5f),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        if (showSettings) {
            // The callback clears the flag, and that removes the overlay on the next
            // recomposition.
            SettingsScreen { showSettings = false }
        }
    }
}

/*
 * Routes one integer button code to exactly one GameController call, keeping no state of its own.
 */
package page.codeberg.lanticy.guandan.ui

import page.codeberg.lanticy.guandan.net.GameController

/** 结算界面的按钮：10 开下一局（仅房主），其余回到菜单。 */
fun lobbyAction(controller: GameController, code: Int) {
    when (code) {
        10 -> controller.nextDeal()
        else -> controller.leaveToMenu()
    }
}

/*
 * Turns one lobby or menu tap into controller work, with classId picking the branch: leave to the
 * menu, pass a turn, retry a client reconnect, start a match or the next deal, or host, join or
 * resume a game. On the host, engine commands go through controller.commands, a channel that
 * hostGame or resumeHostedGame drains on the IO dispatcher. Clients send NetMessages to the host
 * instead. Hosting and resuming set up in the same order: reset, set the role, acquire multicast,
 * start the session service, open the command channel and its consumer, then bind a server socket
 * and register its port. Any unlisted classId leaves to the menu.
 */
package page.codeberg.lanticy.guandan.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import page.codeberg.lanticy.guandan.LocaleHelper
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.game.GameEngine
import page.codeberg.lanticy.guandan.game.SeatConfig
import page.codeberg.lanticy.guandan.net.EngineCmd
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.GameSessionService
import page.codeberg.lanticy.guandan.net.NetMessage
import page.codeberg.lanticy.guandan.net.PlayerAction
import page.codeberg.lanticy.guandan.net.Role

// Lobby and menu button actions, selected by classId.
class LobbyControllerAction(
    private val controller: GameController,
    private val classId: Int,
) : () -> Any? {
    /**
     * Always returns Unit, because every branch works only through side effects on the controller.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> controller.leaveToMenu()
            1 -> controller.leaveToMenu()
            2 -> {
                // A host queues the pass for seat 0, and a client sends it over the network. With
                // no role set, the tap does nothing.
                when (controller.role.value) {
                    Role.HOST -> {
                        val c = controller.commands
                        if (c != null) {
                            val act = PlayerAction.PASS
                            // trySend does not suspend. When the hosting branches below create the
                            // channel, its Int.MAX_VALUE capacity means it is never refused for
                            // lack of room.
                            c.trySend(EngineCmd.Act(0, act))
                        }
                    }
                    Role.CLIENT -> {
                        val act = PlayerAction.PASS
                        controller.sendToHost(NetMessage.Action(act))
                    }
                    else -> {
                        // Outside a hosted or joined game there is nothing to pass.
                    }
                }
            }
            3 -> {
                // Only a client can reconnect. The retry runs on the IO dispatcher inside
                // viewModelScope, so it is cancelled together with the view model.
                if (controller.role.value == Role.CLIENT) {
                    val scope = controller.viewModelScope
                    val context = Dispatchers.IO
                    scope.launch(context) { retryReconnect(controller) }
                }
            }
            4 -> controller.leaveToMenu()
            5 -> {
                // A start is sent only by the host, only before started is set, and only when a
                // command channel exists.
                if (controller.isHost() && !controller.started) {
                    val c = controller.commands
                    if (c != null) {
                        val cmd = EngineCmd.StartMatch
                        c.trySend(cmd)
                    }
                }
            }
            6 -> {
                // status is read before reset and is used for both the success and the failure
                // message.
                val status = controller.status
                controller.reset()
                controller.role.value = Role.HOST
                controller.acquireMulticast()
                val application = controller.getApplication<Application>()
                GameSessionService.start(application)
                // A capacity of Int.MAX_VALUE makes the channel unbounded, so sends from the UI
                // thread never fail for lack of room.
                val cmds = Channel<EngineCmd>(Int.MAX_VALUE)
                controller.commands = cmds
                val scope = controller.viewModelScope
                val context = Dispatchers.IO
                controller.consumerJob = scope.launch(context) { hostGame(cmds, controller) }
                try {
                    // Port 0 lets the OS pick a free port. localPort then reports the chosen port
                    // (for example 41523), and that is the port NSD advertises.
                    val server = ServerSocket(0)
                    controller.serverSocket = server
                    val localPort = server.localPort
                    controller.nsd.register(localPort)
                    val base = LocaleHelper.base
                    val localized = LocaleHelper.wrap(base)
                    val s = localized.getString(R.string.status_wait_players)
                    status.value = s
                    controller.broadcastLobby()
                    // Accepting connections starts only after the port is registered and the lobby
                    // has been broadcast, and it runs off the main thread.
                    scope.launch(context) { acceptLoop(controller, server) }
                } catch (e: Exception) {
                    // A null exception message becomes an empty string, so the formatted status
                    // never receives null.
                    val message = e.message ?: ""
                    val base = LocaleHelper.base
                    val localized = LocaleHelper.wrap(base)
                    status.value = localized.getString(R.string.status_create_failed, message)
                }
            }
            7 -> {
                controller.reset()
                // Joining opens no channel or socket. After the status shows searching, the client
                // only runs discovery.
                controller.role.value = Role.CLIENT
                controller.acquireMulticast()
                val application = controller.getApplication<Application>()
                GameSessionService.start(application)
                val base = LocaleHelper.base
                val localized = LocaleHelper.wrap(base)
                val s = localized.getString(R.string.status_searching)
                controller.status.value = s
                controller.startDiscovery()
            }
            8 -> {
                val status = controller.status
                val session = controller.sessions.load()
                // When nothing is saved, only the saved-session display is refreshed and no game
                // is set up.
                if (session == null) {
                    controller.refreshSavedSession()
                } else {
                    controller.reset()
                    controller.role.value = Role.HOST
                    controller.acquireMulticast()
                    val application = controller.getApplication<Application>()
                    GameSessionService.start(application)
                    val cmds = Channel<EngineCmd>(Int.MAX_VALUE)
                    controller.commands = cmds
                    val scope = controller.viewModelScope
                    val context = Dispatchers.IO
                    // Unlike a new host game, this uses resumeHostedGame and resumeAcceptLoop, and
                    // no lobby is broadcast.
                    controller.consumerJob = scope.launch(context) { resumeHostedGame(cmds, controller) }
                    try {
                        val server = ServerSocket(0)
                        controller.serverSocket = server
                        val localPort = server.localPort
                        controller.nsd.register(localPort)
                        scope.launch(context) { resumeAcceptLoop(controller, server) }
                    } catch (e: Exception) {
                        val message = e.message ?: ""
                        val base = LocaleHelper.base
                        val localized = LocaleHelper.wrap(base)
                        status.value = localized.getString(R.string.status_resume_failed, message)
                        // Returning here skips the engine rebuild entirely, so this branch then
                        // assigns no engine and does not set started.
                        return Unit
                    }
                    // Rebuild the engine from the saved state.
                    val state = session.state
                    val list = ArrayList<SeatConfig>(10)
                    for (config in state.seats) {
                        // Each seat config is copied, so the new engine does not hold the loaded
                        // session's SeatConfig objects.
                        val element = config.copy()
                        list.add(element)
                    }
                    val seats = list.toMutableList()
                    val engine = GameEngine(seats)
                    engine.teamLevels = state.teamLevels.toMutableList()
                    engine.dealTrumpLevel = state.dealTrumpLevel
                    engine.dealNumber = state.dealNumber
                    engine.lastWinnerTeam = state.lastWinnerTeam
                    val failStreak = state.aFailStreak
                    // Missing streak entries default to 0. For example, a saved list of [2] gives
                    // streaks 2 and 0.
                    val intElement = failStreak.getOrElse(0) { 0 }
                    engine.aFailStreak[0] = intElement.toInt()
                    val intElement2 = failStreak.getOrElse(1) { 0 }
                    engine.aFailStreak[1] = intElement2.toInt()
                    for (seat in 0 until 4) {
                        // Seats 0 to 3 are always filled. A seat absent from the saved hands gets
                        // an empty hand rather than causing an index error.
                        val h = state.hands.getOrElse(seat) { emptyList() }
                        engine.hands[seat] = h.toMutableList()
                    }
                    engine.turn = state.turn
                    engine.leader = state.leader
                    engine.currentCombo = state.currentCombo
                    engine.currentOwner = state.currentOwner
                    engine.lastPlayer = state.lastPlayer
                    engine.passesInARow = state.passesInARow
                    engine.finished.clear()
                    engine.finished.addAll(state.finished)
                    engine.phase = state.phase
                    engine.log.clear()
                    engine.log.addAll(state.log)
                    engine.result = state.result
                    // Seat 0 is skipped, matching the host acting as seat 0 in the pass branch.
                    // Every other human seat starts marked disconnected, while bots keep their
                    // saved flag.
                    for (seat in 1 until 4) {
                        val s2 = engine.seats[seat]
                        if (!s2.isBot) {
                            val s3 = engine.seats[seat]
                            s3.connected = false
                        }
                    }
                    val s4 = LocaleHelper.wrap(LocaleHelper.base).getString(R.string.log_restored)
                    engine.log.add(s4)
                    // The engine is published only after all its fields are restored. Then started
                    // is set, the lobby is cleared, and afterChange runs on the finished engine.
                    controller.engine = engine
                    controller.started = true
                    controller.lobby.value = null
                    val s5 = LocaleHelper.wrap(LocaleHelper.base).getString(R.string.status_resumed)
                    status.value = s5
                    controller.afterChange(engine)
                    controller.refreshSavedSession()
                }
            }
            9 -> controller.leaveToMenu()
            10 -> {
                if (controller.isHost()) {
                    val c = controller.commands
                    if (c != null) {
                        // NextDeal is queued only by the host and is silently dropped when no
                        // channel exists.
                        val cmd = EngineCmd.NextDeal
                        c.trySend(cmd)
                    }
                }
            }
            else -> controller.leaveToMenu()
        }
        return Unit
    }
}

/*
 * Turns a lobby or menu click into GameController calls, chosen by classId: leave to the menu,
 * pass, reconnect, start the match, host a room, search for rooms, resume a saved hosted game or
 * start the next deal. Hosting and resuming follow one order: reset, set the role, acquire
 * multicast, start GameSessionService, create an unlimited command channel and its consumer job,
 * and only then open a server socket, register its port with NSD and accept connections in the
 * background. Resuming then rebuilds the GameEngine from the saved snapshot.
 */
package page.codeberg.lanticy.guandan.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import page.codeberg.lanticy.guandan.game.GameEngine
import page.codeberg.lanticy.guandan.net.EngineCmd
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.GameSessionService
import page.codeberg.lanticy.guandan.net.NetMessage
import page.codeberg.lanticy.guandan.net.PlayerAction
import page.codeberg.lanticy.guandan.net.Role

internal class LobbyActionLambda(
    private val controller: GameController,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // classIds 0, 1, 4 and 9, plus any id not listed, all lead to leaveToMenu.
        when (classId) {
            // Back to the main menu.
            0, 1 -> controller.leaveToMenu()
            // Pass: the host queues it locally, a client sends it to the host.
            2 -> when (controller.role.value) {
                // The host queues the pass for seat 0, the seat that the resume path keeps as the
                // host's own. If commands is null, nothing is sent.
                Role.HOST -> controller.commands?.trySend(EngineCmd.Act(0, PlayerAction.PASS))
                // Any role other than HOST or CLIENT ignores the pass.
                Role.CLIENT -> controller.sendToHost(NetMessage.Action(PlayerAction.PASS))
                else -> {}
            }
            // Retry the connection to the host.
            3 -> if (controller.role.value == Role.CLIENT) {
                // The reconnect runs on the IO dispatcher inside viewModelScope, so it is
                // cancelled when the view model is cleared.
                controller.viewModelScope.launch(Dispatchers.IO) { controller.reconnect() }
            }
            4, 9 -> controller.leaveToMenu()
            // Start the match.
            5 -> if (controller.isHost && !controller.started) controller.commands?.trySend(EngineCmd.StartMatch)
            // Host a new room.
            6 -> {
                val status = controller.status
                controller.reset()
                controller.role.value = Role.HOST
                controller.acquireMulticast()
                GameSessionService.start(controller.getApplication<Application>())
                // The channel is stored on the controller before the consumer starts, so later
                // trySend calls reach this consumer. With UNLIMITED capacity, a send never fails
                // for lack of room.
                val cmds = Channel<EngineCmd>(Channel.UNLIMITED).also { controller.commands = it }
                controller.consumerJob = controller.viewModelScope.launch(Dispatchers.IO) {
                    controller.consumeHostCommands(cmds)
                }
                try {
                    // Port 0 lets the system pick a free port. localPort then gives the real
                    // number for NSD to advertise.
                    val server = ServerSocket(0)
                    controller.serverSocket = server
                    controller.nsd.register(server.localPort)
                    status.value = "等待其他玩家加入…"
                    controller.broadcastLobby()
                    // The accept loop runs in the background, so invoke returns without waiting
                    // for players.
                    controller.viewModelScope.launch(Dispatchers.IO) { controller.acceptHostConnections(server) }
                } catch (e: Exception) {
                    status.value = "无法创建房间：${e.message}"
                }
            }
            // Search for rooms nearby.
            7 -> {
                controller.reset()
                controller.role.value = Role.CLIENT
                controller.acquireMulticast()
                GameSessionService.start(controller.getApplication<Application>())
                controller.status.value = "正在搜索附近的房间…"
                controller.startDiscovery()
            }
            // Resume the saved hosted game.
            8 -> {
                val status = controller.status
                // A null snapshot means there is nothing to resume. The saved-session state is
                // refreshed and nothing else is done.
                val snap = controller.sessions.load()
                if (snap == null) {
                    controller.refreshSavedSession()
                } else {
                    controller.reset()
                    controller.role.value = Role.HOST
                    controller.acquireMulticast()
                    GameSessionService.start(controller.getApplication<Application>())
                    val cmds = Channel<EngineCmd>(Channel.UNLIMITED).also { controller.commands = it }
                    controller.consumerJob = controller.viewModelScope.launch(Dispatchers.IO) {
                        // Resumed games use consumeResumedCommands rather than
                        // consumeHostCommands.
                        controller.consumeResumedCommands(cmds)
                    }
                    try {
                        val server = ServerSocket(0)
                        controller.serverSocket = server
                        controller.nsd.register(server.localPort)
                        controller.viewModelScope.launch(Dispatchers.IO) { controller.acceptResumedConnections(server) }
                    } catch (e: Exception) {
                        status.value = "恢复失败：${e.message}"
                        // The return skips the engine rebuild when the network could not be set
                        // up.
                        return
                    }
                    // Rebuild the engine from the saved state.
                    val state = snap.state
                    // Each seat is copied, so changes to the engine's seats do not touch the
                    // snapshot's seat objects.
                    val engine = GameEngine(state.seats.map { it.copy() }.toMutableList())
                    engine.teamLevels = state.teamLevels.toMutableList()
                    engine.dealTrumpLevel = state.dealTrumpLevel
                    engine.dealNumber = state.dealNumber
                    engine.lastWinnerTeam = state.lastWinnerTeam
                    // If the saved streak list is short, the missing team gets 0. For example, an
                    // empty list gives 0 for both teams.
                    engine.aFailStreak[0] = state.aFailStreak.getOrElse(0) { 0 }
                    engine.aFailStreak[1] = state.aFailStreak.getOrElse(1) { 0 }
                    for (i in 0 until 4) {
                        // The four hands are rebuilt by index, and a missing saved hand becomes an
                        // empty one.
                        engine.hands[i] = state.hands.getOrElse(i) { emptyList() }.toMutableList()
                    }
                    engine.turn = state.turn
                    engine.leader = state.leader
                    engine.currentCombo = state.currentCombo
                    engine.currentOwner = state.currentOwner
                    engine.lastPlayer = state.lastPlayer
                    engine.passesInARow = state.passesInARow
                    // Clearing first makes finished hold exactly the saved entries instead of
                    // adding to what the engine already had.
                    engine.finished.clear()
                    engine.finished.addAll(state.finished)
                    engine.phase = state.phase
                    engine.log.clear()
                    engine.log.addAll(state.log)
                    engine.result = state.result
                    // Human seats other than the host must rejoin.
                    for (i in 1 until 4) {
                        // Seat 0 is skipped and bots stay as they are. Only human seats from 1 to
                        // 3 are marked disconnected until they rejoin.
                        if (engine.seats[i].isBot.not()) engine.seats[i].connected = false
                    }
                    engine.log.add("🔄 牌局已从存档恢复，等待其他玩家重新加入")
                    controller.engine = engine
                    controller.started = true
                    // Clearing the lobby state marks the controller as in a started game, not in
                    // the lobby.
                    controller.lobby.value = null
                    status.value = "已恢复上一局，等待其他玩家重新加入"
                    // afterChange receives the fully rebuilt engine only after it is installed and
                    // started is set.
                    controller.afterChange(engine)
                    controller.refreshSavedSession()
                }
            }
            // Start the next deal.
            10 -> if (controller.isHost) controller.commands?.trySend(EngineCmd.NextDeal)
            else -> controller.leaveToMenu()
        }
    }
}

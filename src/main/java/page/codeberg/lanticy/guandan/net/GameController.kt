/*
 * Runs a four-seat card table over the local network, either as host or as client, and exposes the
 * table to the UI through state flows. As host it opens a server socket, advertises it through
 * NsdHelper and gives seats 1 to 3 to connections that send a Hello. Every change to the
 * GameEngine is queued on one unlimited command channel and applied by a single consumer
 * coroutine. After each change, afterChange sends each client a snapshot for its own seat, saves
 * an EngineState and schedules bot turns. As client it finds the host by discovery, sends Hello,
 * applies Lobby, Snapshot and AssignSeat messages, and restarts discovery after a drop; both sides
 * exchange one JSON-encoded NetMessage per line, and reset tears everything down before a new role
 * starts.
 */
package page.codeberg.lanticy.guandan.net

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import java.io.BufferedWriter
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.get
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.game.ActionResult
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.game.EngineState
import page.codeberg.lanticy.guandan.game.GameEngine
import page.codeberg.lanticy.guandan.game.SeatConfig

class GameController(app: Application) : AndroidViewModel(app) {

    /**
     * Selects which half of the class is live: playAction and isHost branch on it, and the
     * client's reconnect logic keeps running only while it is CLIENT.
     */
    val role = MutableStateFlow(Role.NONE)
    /**
     * Defaults to the device model, or the fallback string when that is null, and is cut to at
     * most 16 characters.
     */
    val myName = MutableStateFlow((Build.MODEL ?: getString(R.string.player_fallback)).take(16))
    val lobby = MutableStateFlow<LobbyInfo?>(null)
    val snapshot = MutableStateFlow<TableSnapshot?>(null)
    val status = MutableStateFlow("")
    /**
     * On the host this is set only for seat 0's rejected actions; on the client it is cleared
     * before each action is sent.
     */
    val errorMessage = MutableStateFlow<String?>(null)
    val mySeat = MutableStateFlow<Int?>(null) // client 的本座位
    val reconnecting = MutableStateFlow(false) // client 正在重连
    val reconnectFailed = MutableStateFlow(false) // client 重连彻底失败
    /**
     * Ignoring unknown keys lets a message that carries fields this side does not declare still
     * decode instead of being skipped.
     */
    val json = Json { ignoreUnknownKeys = true }

    /** 本设备稳定 ID：身份从此走，改名不丢位 */
    val myPlayerId: String = app.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE)
        .getString("playerId", null)?.takeIf { it.isNotBlank() }
        ?: UUID.randomUUID().toString().also {
            // A missing or blank stored value is replaced by a fresh random UUID, which is saved
            // under the same key so later runs reuse it; assignSeat matches on this value first.
            app.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE)
                .edit().putString("playerId", it).apply()
        }
    val sessions = SessionStore(app)
    val hasSavedSession = MutableStateFlow(false)

    val nsd = NsdHelper(app)

    // host：座位号 -> 客户端
    private var serverSocket: ServerSocket? = null
    /**
     * Guards clientSockets, clientWriters, seatNames and seatPlayerIds, which per-client
     * coroutines and the command consumer both touch.
     */
    private val seatLock = Any()
    /**
     * Indexed by seat; slot 0 is never filled because the host itself always sits at seat 0.
     */
    private val clientSockets = arrayOfNulls<Socket>(4)
    private val clientWriters = arrayOfNulls<BufferedWriter>(4)
    private val seatNames = arrayOf("", "", "", "")
    private val seatPlayerIds = arrayOf("", "", "", "")
    /**
     * One IO lane per seat runs its writes one at a time, in the order they were sent; slot 0 is a
     * client's line to the host, as the host never writes to its own seat.
     */
    private val writeLanes = Array(4) { Dispatchers.IO.limitedParallelism(1) }
    private var engine: GameEngine? = null
    /**
     * False while the lobby is open; set by StartMatch and cleared by reset, and it decides
     * whether joins and drops go to the lobby or to the engine.
     */
    var started = false
        private set
    /**
     * Created per hosted game; every engine change is sent through it so that changes are applied
     * one at a time, in order.
     */
    private var commands: Channel<EngineCmd>? = null
    private var consumerJob: Job? = null

    // client
    @Volatile
    private var hostSocket: Socket? = null
    private var hostWriter: BufferedWriter? = null
    /**
     * Set by acquireMulticast and released in reset.
     */
    private var multicastLock: WifiManager.MulticastLock? = null

    init {
        // Sets hasSavedSession from whatever SessionStore can load at construction.
        refreshSavedSession()
    }

    // ----------------------------- host -----------------------------

    @SuppressLint("MissingPermission")
    fun hostGame(port: Int, name: String) {
        // Clearing and resetting first means hosting discards any saved session and any earlier
        // host or client connection.
        leaveToMenu()
        role.value = Role.HOST
        myName.value = name.ifBlank { getString(R.string.player_fallback) }
        mySeat.value = 0
        status.value = getString(R.string.creating_room)
        errorMessage.value = null
        startService()
        started = false

        // With unlimited capacity, trySend from UI calls and send from network coroutines do not
        // wait while the channel is open.
        val chan = Channel<EngineCmd>(Channel.UNLIMITED)
        commands = chan
        // The only consumer: a command that throws is logged and skipped, so one failure does not
        // stop later commands.
        consumerJob = viewModelScope.launch(Dispatchers.IO) {
            for (cmd in chan) {
                try { process(cmd) } catch (e: Exception) {
                    Log.e("GuandanGame", "process error", e)
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val ss = ServerSocket(port)
                serverSocket = ss
                // The status text and the NSD registration use the port that uniqueHostName
                // returns.
                val (regName, finalPort) = nsd.uniqueHostName(name, ss.localPort)
                withContext(Dispatchers.Main) {
                    status.value = getString(R.string.room_created, finalPort)
                    broadcastLobby()
                }
                nsd.register(regName, finalPort)
                // Blocks this IO coroutine until the server socket is closed.
                acceptLoop(ss)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    status.value = getString(R.string.room_failed, e.message ?: "")
                }
            }
        }
    }

    private fun acceptLoop(ss: ServerSocket) {
        while (!ss.isClosed) {
            // reset closes the server socket, which makes accept throw and ends the loop; each
            // accepted socket is served in its own coroutine.
            val sock = try { ss.accept() } catch (e: Exception) { break }
            viewModelScope.launch(Dispatchers.IO) { handleNewClient(sock) }
        }
    }

    private suspend fun handleNewClient(sock: Socket) {
        // Stays -1 until a Hello is accepted; before that, every other message is ignored.
        var seat = -1
        try {
            val reader = sock.getInputStream().bufferedReader(Charsets.UTF_8)
            while (true) {
                val line = reader.readLine() ?: break
                if (line.isBlank()) continue
                // Lines that are not valid NetMessage JSON are skipped rather than closing the
                // connection.
                val msg = try { json.decodeFromString<NetMessage>(line) } catch (e: Exception) { continue }
                if (seat < 0) {
                    if (msg is NetMessage.Hello) {
                        seat = assignSeat(msg.name, msg.playerId, sock) ?: break
                    }
                } else {
                    // After seating, only Action messages are used, and they are tagged with the
                    // seat this socket was given, not with any seat the client names.
                    if (msg is NetMessage.Action) commands?.trySend(EngineCmd.Act(seat, msg.action))
                }
            }
        } catch (e: Exception) {
            // 连接断开 / IO 异常：交给 finally 统一处理
        } finally {
            // A seated client goes through onClientDisconnected, which also closes the socket; an
            // unseated one is just closed.
            if (seat >= 0) onClientDisconnected(seat)
            else try { sock.close() } catch (e: Exception) {}
        }
    }

    /** back 语义：按**安装 ID** 优先找回位子（真·同一部设备），改名只是显示 */
    private suspend fun assignSeat(name: String, playerId: String, sock: Socket): Int? {
        // The blank-name fallback is applied before matching, so a blank Hello can only reclaim a
        // seat by playerId.
        val n = name.ifBlank { getString(R.string.player_fallback) }
        var seat: Int? = null
        synchronized(seatLock) {
            // Before the match starts, the lowest seat with no socket wins. After it starts, only
            // seats the engine also marks disconnected qualify, chosen by matching playerId, then
            // matching name, then the lowest one. Example: seats 2 and 3 are vacant and seat 3
            // holds this playerId, so seat 3 is given even though 2 is lower.
            val free = (1..3).filter { clientSockets[it] == null }
            val eng = engine
            seat = if (!started) {
                free.firstOrNull()
            } else if (eng == null) {
                null
            } else {
                val vacant = free.filter { !eng.seats[it].connected }
                // 优先按 playerId（安装 ID）精确找回——改名无效
                vacant.firstOrNull { playerId.isNotBlank() && eng.seats[it].playerId == playerId }
                // 其次按当前名字
                    ?: vacant.firstOrNull { eng.seats[it].name == n }
                    ?: vacant.firstOrNull()
            }
            // The socket and writer are stored while the lock is still held, so two joining
            // clients cannot get the same seat.
            seat?.let {
                clientSockets[it] = sock
                clientWriters[it] = sock.getOutputStream().bufferedWriter(Charsets.UTF_8)
                seatNames[it] = n
                seatPlayerIds[it] = playerId
            }
        }
        val s = seat
        if (s == null) {
            try { sock.close() } catch (e: Exception) {}
            return null
        }
        // The seat number is sent before any lobby or snapshot message is sent to this client.
        sendTo(s, NetMessage.AssignSeat(s))
        if (!started) {
            broadcastLobby()
            // Counts seated clients plus one for the host; with clients at seats 1 and 3 the
            // status shows 3.
            val seated = synchronized(seatLock) { (1..3).count { clientSockets[it] != null } }
            status.value = getString(R.string.status_connected_n, seated + 1)
        } else {
            // A mid-match rejoin is queued so the engine marks the seat human and connected only
            // on the consumer coroutine.
            commands?.trySend(EngineCmd.Reclaim(s, n, playerId))
            status.value = getString(R.string.status_rejoined, n)
        }
        return s
    }

    /**
     * Clears the slot under the lock, then either hands the seat to a bot (match started) or
     * refreshes the lobby.
     */
    private suspend fun onClientDisconnected(seat: Int) {
        synchronized(seatLock) {
            clientSockets[seat]?.let { try { it.close() } catch (e: Exception) {} }
            clientSockets[seat] = null
            clientWriters[seat] = null
            seatNames[seat] = ""
            seatPlayerIds[seat] = ""
        }
        if (started) commands?.trySend(EngineCmd.ConvertBot(seat)) else broadcastLobby()
    }

    /**
     * Seat 0 is always the host and is marked occupied; other seats are occupied only while they
     * have a socket. The last argument is i % 2, so seats 0 and 2 get 0 and seats 1 and 3 get 1.
     */
    private fun broadcastLobby() {
        val seats = (0..3).map { i ->
            if (i == 0) {
                SeatPublic(0, myName.value, 0, false, true, null, 0)
            } else {
                val nm = synchronized(seatLock) {
                    if (clientSockets[i] != null) seatNames[i].ifBlank { getString(R.string.seat_player, i) }
                    else null
                }
                if (nm != null) SeatPublic(i, nm, 0, false, true, null, i % 2)
                else SeatPublic(i, getString(R.string.seat_empty), 0, false, false, null, i % 2)
            }
        }
        // Carries the started flag; clients that receive a started lobby clear their own lobby
        // view.
        val info = LobbyInfo(seats, myName.value, started)
        lobby.value = info
        for (s in 1..3) {
            if (clientSockets[s] != null) sendTo(s, NetMessage.Lobby(info))
        }
    }

    /**
     * Encodes on the caller's thread and writes on the seat's IO lane; a seat with no writer drops
     * the message, and a failed write is only logged, because the read loop handles disconnection.
     */
    private fun sendTo(seat: Int, msg: NetMessage) {
        val w = clientWriters[seat] ?: return
        val line = json.encodeToString<NetMessage>(msg)
        viewModelScope.launch(writeLanes[seat]) {
            try {
                w.write(line)
                w.newLine()
                w.flush()
            } catch (e: Exception) {
                Log.w("GuandanIo", "sendTo $seat failed", e)
            }
        }
    }

    fun startMatch() {
        // Only the host may start; the request is queued, not run here.
        if (!isHost) return
        commands?.trySend(EngineCmd.StartMatch)
    }

    /** 下一局：交给引擎协程处理 */
    fun nextDeal() {
        if (!isHost) return
        commands?.trySend(EngineCmd.NextDeal)
    }

    /**
     * Runs only on the consumer coroutine, so engine changes here never overlap.
     */
    private fun process(cmd: EngineCmd) {
        when (cmd) {
            is EngineCmd.StartMatch -> {
                // Bots are numbered in seat order: with seats 1 and 3 empty, seat 1 gets bot 1 and
                // seat 3 gets bot 2.
                var botIdx = 0
                val cfgs = (0..3).map { s ->
                    synchronized(seatLock) {
                        if (s == 0) SeatConfig(myName.value, isBot = false, connected = true, playerId = "")
                        else if (clientSockets[s] != null) SeatConfig(
                            seatNames[s].ifBlank { getString(R.string.seat_player, s) },
                            isBot = false, connected = true, playerId = seatPlayerIds[s],
                        )
                        else SeatConfig(getString(R.string.seat_bot, ++botIdx), isBot = true, connected = true, playerId = "")
                    }
                }
                val eng = GameEngine(ArrayList(cfgs))
                engine = eng
                started = true
                lobby.value = null
                // A new match resets both teams' levels to 2, clears the last winner and both fail
                // streaks, and restarts the deal count before the first deal.
                eng.teamLevels = mutableListOf(2, 2)
                eng.lastWinnerTeam = null
                eng.aFailStreak[0] = 0
                eng.aFailStreak[1] = 0
                eng.dealNumber = 0
                eng.startDeal()
                afterChange(eng)
            }
            is EngineCmd.NextDeal -> {
                val eng = engine ?: return
                // A new deal starts only from DEAL_OVER; in any other phase the current state is
                // just sent again.
                if (eng.phase == GamePhase.DEAL_OVER) eng.startDeal()
                afterChange(eng)
            }
            is EngineCmd.Act -> {
                val eng = engine ?: return
                val r = eng.apply(cmd.seat, cmd.action)
                // A rejected action only produces an error for the host's own seat; a client's
                // rejected action gets no reply and no broadcast.
                if (r is ActionResult.Invalid) {
                    if (cmd.seat == 0) {
                        errorMessage.value = r.message
                    }
                } else {
                    if (cmd.seat == 0) errorMessage.value = null
                    afterChange(eng)
                }
            }
            is EngineCmd.BotTick -> {
                val eng = engine ?: return
                // Drops stale ticks: if the phase changed, the turn moved on, or a human reclaimed
                // the seat during the delay, nothing happens.
                if (eng.phase != GamePhase.PLAYING || eng.turn != cmd.seat || !eng.seats[cmd.seat].isBot) return
                val act = Bot.chooseAction(
                    eng.hands[cmd.seat], eng.currentCombo, eng.dealTrumpLevel,
                )
                // The bot's result is not checked; afterChange runs either way and schedules the
                // next bot if needed.
                eng.apply(cmd.seat, act)
                afterChange(eng)
            }
            is EngineCmd.ConvertBot -> {
                val eng = engine ?: return
                val i = cmd.seat
                if (i in 0..3) {
                    // The seat keeps its hand and becomes a bot, so if it is this seat's turn,
                    // afterChange schedules a bot move.
                    eng.seats[i].isBot = true
                    eng.seats[i].connected = false
                    eng.log.add(getString(R.string.log_offline, eng.seats[i].name))
                }
                afterChange(eng)
            }
            is EngineCmd.Reclaim -> {
                val eng = engine ?: return
                val i = cmd.seat
                if (i in 0..3) {
                    // Blank values keep the engine's existing name and playerId.
                    if (cmd.name.isNotBlank()) eng.seats[i].name = cmd.name
                    if (cmd.playerId.isNotBlank()) eng.seats[i].playerId = cmd.playerId
                    eng.seats[i].isBot = false
                    eng.seats[i].connected = true
                    eng.log.add(getString(R.string.log_back, eng.seats[i].name))
                }
                afterChange(eng)
            }
        }
    }

    /** 每次状态变更后：广播快照、落盘、必要时触发机器人 */
    private fun afterChange(eng: GameEngine) {
        // Each client gets the snapshot built for its own seat; the host's flow gets seat 0's
        // view.
        for (s in 1..3) {
            if (clientSockets[s] != null) sendTo(s, NetMessage.Snapshot(eng.snapshot(s)))
        }
        snapshot.value = eng.snapshot(0)
        if (eng.phase != GamePhase.LOBBY) lobby.value = null
        if (isHost) {
            // A finished match deletes the saved session so it is not offered for restoring.
            if (eng.phase == GamePhase.MATCH_OVER) {
                sessions.clear()
                hasSavedSession.value = false
            } else {
                // Lists are copied with toList and seats with copy, so the saved state does not
                // share those lists with the engine.
                val state = EngineState(
                    eng.seats.map { it.copy() },
                    eng.teamLevels.toList(),
                    eng.dealTrumpLevel,
                    eng.dealNumber,
                    eng.lastWinnerTeam,
                    listOf(eng.aFailStreak[0], eng.aFailStreak[1]),
                    eng.hands.map { it.toList() },
                    eng.turn,
                    eng.leader,
                    eng.currentCombo,
                    eng.currentOwner,
                    eng.lastPlayer,
                    eng.passesInARow,
                    eng.finished.toList(),
                    eng.phase,
                    eng.log.toList(),
                    eng.result,
                )
                val hostName = myName.value
                try {
                    val saved = SavedSession(System.currentTimeMillis(), hostName, state)
                    // Written after every change on the consumer coroutine; a failed write is
                    // logged and play goes on.
                    sessions.file.writeText(sessions.json.encodeToString(SavedSession.serializer(), saved))
                } catch (e: Exception) {
                    Log.w("GuandanSession", "存档失败", e)
                }
            }
        }
        val t = eng.turn
        // A negative turn means no seat to move, so no bot is scheduled.
        if (eng.phase == GamePhase.PLAYING && t >= 0 && eng.seats[t].isBot) {
            viewModelScope.launch(Dispatchers.IO) { runBotTurn(t) }
        }
    }

    private suspend fun runBotTurn(seat: Int) {
        // Waits a random 700 to 1699 milliseconds, then queues a tick that the BotTick guard
        // checks again.
        delay(Random.nextLong(700, 1700))
        commands?.trySend(EngineCmd.BotTick(seat))
    }

    // ----------------------------- client -----------------------------

    fun startDiscovery() {
        // Stops any running discovery and clears the resolving flag before starting again; each
        // resolved service leads to connectToHost.
        nsd.stopDiscovery()
        nsd.resolving = false
        nsd.discover { host, port -> connectToHost(host, port) }
    }

    private fun connectToHost(host: InetAddress, port: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val sock = Socket()
                // Gives up the connection attempt after 8000 milliseconds, which falls through to
                // the cleanup below.
                sock.connect(InetSocketAddress(host, port), 8000)
                hostSocket = sock
                hostWriter = sock.getOutputStream().bufferedWriter(Charsets.UTF_8)
                // Once connected, discovery stops and both reconnect flags are cleared.
                nsd.stopDiscovery()
                reconnecting.value = false
                reconnectFailed.value = false
                status.value = getString(R.string.status_connected_wait)
                // Sending the stable playerId with the name lets the host give back the same seat
                // after a drop or a rename.
                sendToHost(NetMessage.Hello(myName.value, myPlayerId))
                val reader = sock.getInputStream().bufferedReader(Charsets.UTF_8)
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.isBlank()) continue
                    val msg = try { json.decodeFromString<NetMessage>(line) } catch (e: Exception) { continue }
                    handleClientMessage(msg)
                }
            } catch (e: Exception) {
                // 连不上：交给下面统一处理
            }
            // Runs after any ending, whether a failed connect, end of stream or a read error, so
            // the socket and writer are always cleared.
            try { hostSocket?.close() } catch (e: Exception) {}
            hostSocket = null
            hostWriter = null
            // 掉线 = 重连（座位不丢）；重连也失败才算房没了
            // A failed attempt from inside a running reconnect loop leaves that loop to go on.
            if (role.value == Role.CLIENT && !reconnecting.value) reconnectLoop()
        }
    }

    /**
     * Runs inside the dropped connection's coroutine; each round restarts discovery, and the loop
     * ends when a new connectToHost sets hostSocket. After 40 rounds of 3000 ms (120 s) it gives
     * up and sets reconnectFailed.
     */
    private suspend fun reconnectLoop() {
        reconnectFailed.value = false
        reconnecting.value = true
        status.value = getString(R.string.reconnecting)
        var tries = 0
        while (role.value == Role.CLIENT && hostSocket == null) {
            if (tries >= 40) { // ~2 分钟
                nsd.stopDiscovery()
                reconnecting.value = false
                reconnectFailed.value = true // 通知界面弹窗
                status.value = getString(R.string.host_lost_title)
                return
            }
            tries++
            startDiscovery()
            delay(3000)
        }
        reconnecting.value = false
    }

    private fun handleClientMessage(msg: NetMessage) {
        when (msg) {
            is NetMessage.Lobby -> {
                // A lobby from a started match clears the lobby view instead of showing it.
                lobby.value = if (msg.info.started) null else msg.info
            }
            is NetMessage.Snapshot -> {
                snapshot.value = msg.snapshot
                // Any snapshot outside LOBBY also hides the lobby, matching the host's
                // afterChange.
                if (msg.snapshot.phase != GamePhase.LOBBY) lobby.value = null
            }
            is NetMessage.AssignSeat -> {
                mySeat.value = msg.seat
                status.value = getString(R.string.status_seated)
            }
            else -> {}
        }
    }

    /**
     * Same line format and error handling as sendTo; with no connection the message is dropped.
     */
    fun sendToHost(msg: NetMessage) {
        val w = hostWriter ?: return
        val line = json.encodeToString<NetMessage>(msg)
        viewModelScope.launch(writeLanes[0]) {
            try {
                w.write(line)
                w.newLine()
                w.flush()
            } catch (e: Exception) {
                Log.w("GuandanIo", "sendToHost failed", e)
            }
        }
    }

    fun playAction(action: PlayerAction) {
        when (role.value) {
            // The host's own moves go through the command queue as seat 0, just like client
            // actions.
            Role.HOST -> commands?.trySend(EngineCmd.Act(0, action))
            Role.CLIENT -> {
                errorMessage.value = null
                sendToHost(NetMessage.Action(action))
            }
            else -> {}
        }
    }

    fun dismissError() { errorMessage.value = null }

    // ----------------------------- screens -----------------------------

    fun updateName(name: String) { myName.value = name.take(16) }
    fun checkSavedSession() = refreshSavedSession()
    fun startGame() = startMatch()
    fun play(cards: Set<Card>) = playAction(PlayerAction(ActionKind.PLAY, cards.map { it.id }))
    fun pass() = playAction(PlayerAction.PASS)
    fun leave() = leaveToMenu()
    fun leaveRoom() = leaveToMenu()
    fun returnToRoom() = leaveToMenu()
    fun backToLobby() = leaveToMenu()

    fun createRoom() {
        acquireMulticast()
        hostGame(0, myName.value)
    }

    fun joinRoom() {
        reset()
        // Joining opens no channel or socket. After the status shows searching, the client
        // only runs discovery.
        role.value = Role.CLIENT
        acquireMulticast()
        GameSessionService.start(getApplication())
        status.value = getString(R.string.status_searching)
        startDiscovery()
    }

    /** 重连主机：仅 client */
    suspend fun reconnect() = reconnectLoop()

    fun retryReconnect() {
        // Only a client can reconnect. The retry runs on the IO dispatcher inside
        // viewModelScope, so it is cancelled together with the view model.
        if (role.value == Role.CLIENT) {
            viewModelScope.launch(Dispatchers.IO) { reconnect() }
        }
    }

    /** 从存档恢复：重建引擎并继续做房主，其他真人座位等待重新加入 */
    fun resumeSession() {
        val session = sessions.load()
        // When nothing is saved, only the saved-session display is refreshed and no game
        // is set up.
        if (session == null) {
            refreshSavedSession()
        } else {
            reset()
            role.value = Role.HOST
            mySeat.value = 0
            acquireMulticast()
            GameSessionService.start(getApplication())
            val cmds = Channel<EngineCmd>(Channel.UNLIMITED)
            commands = cmds
            // Like a new host game, one consumer applies the commands; no lobby is broadcast.
            consumerJob = viewModelScope.launch(Dispatchers.IO) { for (cmd in cmds) process(cmd) }
            try {
                val server = ServerSocket(0)
                serverSocket = server
                val localPort = server.localPort
                nsd.register(nsd.uniqueHostName(myName.value, localPort).first, localPort)
                viewModelScope.launch(Dispatchers.IO) { acceptLoop(server) }
            } catch (e: Exception) {
                status.value = getString(R.string.status_resume_failed, e.message ?: "")
                // Returning here skips the engine rebuild entirely, so this branch then
                // assigns no engine and does not set started.
                return
            }
            // Rebuild the engine from the saved state.
            val state = session.state
            val list = ArrayList<SeatConfig>(10)
            for (config in state.seats) {
                // Each seat config is copied, so the new engine does not hold the loaded
                // session's SeatConfig objects.
                list.add(config.copy())
            }
            val engine = GameEngine(list)
            engine.teamLevels = state.teamLevels.toMutableList()
            engine.dealTrumpLevel = state.dealTrumpLevel
            engine.dealNumber = state.dealNumber
            engine.lastWinnerTeam = state.lastWinnerTeam
            val failStreak = state.aFailStreak
            // Missing streak entries default to 0. For example, a saved list of [2] gives
            // streaks 2 and 0.
            engine.aFailStreak[0] = failStreak.getOrElse(0) { 0 }
            engine.aFailStreak[1] = failStreak.getOrElse(1) { 0 }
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
                if (!engine.seats[seat].isBot) {
                    engine.seats[seat].connected = false
                }
            }
            engine.log.add(getString(R.string.log_restored))
            // The engine is published only after all its fields are restored. Then started
            // is set, the lobby is cleared, and afterChange runs on the finished engine.
            this.engine = engine
            started = true
            lobby.value = null
            status.value = getString(R.string.status_resumed)
            afterChange(engine)
            refreshSavedSession()
        }
    }

    private fun getString(@StringRes id: Int, vararg args: Any): String = get(id, *args)
    val isHost get() = role.value == Role.HOST

    /** 清空残留会话——回菜单 */
    @SuppressLint("MissingPermission")
    fun leaveToMenu() {
        // The session is cleared before the refresh, so hasSavedSession ends up showing what is
        // left after clearing.
        sessions.clear()
        reset()
        refreshSavedSession()
    }

    /** 是否有可恢复的存档 */
    fun refreshSavedSession() {
        hasSavedSession.value = sessions.load() != null
    }

    // ----------------------------- teardown -----------------------------

    fun reset() {
        // Closing the server socket ends acceptLoop, and closing client sockets ends their read
        // loops.
        try { serverSocket?.close() } catch (e: Exception) {}; serverSocket = null
        for (s in 0..3) {
            try { clientSockets[s]?.close() } catch (e: Exception) {}
            clientSockets[s] = null; clientWriters[s] = null; seatNames[s] = ""; seatPlayerIds[s] = ""
        }
        try { hostSocket?.close() } catch (e: Exception) {}; hostSocket = null; hostWriter = null
        // Unregisters the NSD service if it was registered; errors are ignored.
        nsd.registrationListener?.let { try { nsd.nsd.unregisterService(it) } catch (e: Exception) {} }
        nsd.registrationListener = null
        nsd.stopDiscovery()
        try { multicastLock?.takeIf { it.isHeld }?.release() } catch (e: Exception) {}
        multicastLock = null
        val ctx = getApplication<Application>()
        try { ctx.stopService(Intent(ctx, GameSessionService::class.java)) } catch (e: Exception) {}
        // Closing the channel ends the consumer's for loop, and cancelling the job stops it even
        // if it is mid-wait.
        commands?.close(); commands = null
        consumerJob?.cancel(); consumerJob = null
        engine = null; started = false
        reconnecting.value = false
        reconnectFailed.value = false
        // With role back to NONE, reconnectLoop stops at its next check and a dropped
        // connectToHost does not start a new one.
        role.value = Role.NONE
        lobby.value = null; snapshot.value = null; mySeat.value = null
        errorMessage.value = null; status.value = ""
    }

    /**
     * Runs the same teardown when the view model is cleared.
     */
    override fun onCleared() { reset() }

    private fun startService() {
        val ctx = getApplication<Application>()
        try {
            // Starts GameSessionService as a foreground service; any failure is ignored, so
            // hosting goes on without it.
            ContextCompat.startForegroundService(ctx, Intent(ctx, GameSessionService::class.java))
        } catch (_: Exception) { }
    }

    @SuppressLint("MissingPermission")
    fun acquireMulticast() {
        try {
            val wifi = getApplication<Application>().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val lock = wifi.createMulticastLock("guandan")
            // The lock is reference-counted and acquired once per call, and each call replaces the
            // stored lock.
            lock.setReferenceCounted(true)
            lock.acquire()
            multicastLock = lock
        } catch (e: Exception) { }
    }
}

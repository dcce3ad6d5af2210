/*
 * Runs two GameController instances in one Robolectric app over real loopback sockets, with
 * Robolectric's NsdManager shadow in place of network service discovery. The discover helper takes
 * the service info the host registered, passes it to the client's newest discovery listener and
 * resolves it to loopback. The first test seats a client and starts a deal. It then drops the
 * client's socket, limits how often discovery restarts while connections are refused, lets the
 * client take its seat back and plays the deal to its end with Bot choices. The second test talks
 * to the host over a raw socket in newline-delimited NetMessage JSON to check that a long run of
 * snapshots arrives whole.
 */
package page.codeberg.lanticy.guandan.net

import android.net.nsd.NsdServiceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.waitFor
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@RunWith(RobolectricTestRunner::class)
class LanGameTest {
    /** Plays the part of the network's service discovery: hands the host's service to the client. */
    private fun discover(host: GameController, client: GameController, port: Int? = null) {
        val shadow = shadowOf(host.nsd.nsd)
        // Both `!!` throw unless the host has registered, so every caller first waits for
        // registrationListener.
        val info = shadow.getRegisteredServiceInfo(host.nsd.registrationListener!!)!!
        var listener: android.net.nsd.NsdManager.DiscoveryListener? = null
        // The client's discovery listener is looked up on the host's shadow, so this relies on
        // both controllers reaching the same NsdManager; lastOrNull takes the newest listener,
        // since a reconnect loop can start discovery again.
        waitFor("client discovery") {
            listener = shadow.getDiscoveryListeners(NsdHelper.SERVICE_TYPE)?.lastOrNull(); listener != null
        }
        listener!!.onServiceFound(info)
        // The resolved info keeps the name and type but points at loopback; passing a port
        // overrides the registered one, so the client finds the room but connects to that port
        // instead.
        val resolved = NsdServiceInfo().apply {
            serviceName = info.serviceName; serviceType = info.serviceType
            this.port = port ?: info.port; setHost(InetAddress.getLoopbackAddress())
        }
        // Resolution reaches only the newest listener registered for this service.
        shadow.getResolveListeners(info)!!.last().onServiceResolved(resolved)
    }

    @Test
    fun hostAndClientPlayADealAndTheClientReclaimsItsSeat() {
        val app = RuntimeEnvironment.getApplication()
        val host = GameController(app).apply { updateName("Host") }
        val client = GameController(app).apply { updateName("Guest") }
        host.createRoom()
        waitFor("host registered") { host.nsd.registrationListener != null }
        client.joinRoom()
        discover(host, client)
        // Seat 1 is the client's; the wait also needs the lobby it received to carry its name.
        waitFor("client seated") { client.mySeat.value == 1 && client.lobby.value?.seats?.get(1)?.name == "Guest" }
        // Only the host and the client are connected; seats 2 and 3 are empty until the start
        // fills them with bots.
        assertEquals(listOf(true, true, false, false), host.lobby.value!!.seats.map { it.connected })

        host.startGame()
        waitFor("deal started") { client.snapshot.value?.phase == GamePhase.PLAYING }
        val seats = host.snapshot.value!!.seats
        assertEquals(listOf(false, false, true, true), seats.map { it.isBot })
        assertEquals(27, client.snapshot.value!!.hand.size)

        // the client's socket drops: a bot takes its seat until it comes back by its player id
        val field = GameController::class.java.getDeclaredField("hostSocket").apply { isAccessible = true }
        (field.get(client) as Socket).close()
        waitFor("seat handed to a bot") { host.snapshot.value!!.seats[1].isBot }
        waitFor("client reconnecting") { client.reconnecting.value }
        // rooms that are found but refuse the connection leave one reconnect loop, which restarts
        // discovery once a round (3 s)
        val refused = ServerSocket(0).use { it.localPort }
        // Four refused finds in a row must not start four separate reconnect loops.
        repeat(4) { discover(host, client, refused) }
        // Sampling the newest listener every 20 ms for 6.5 s collects each distinct listener
        // object; at one restart per 3 s this allows the current one plus two restarts, which
        // gives the limit of 3.
        val listeners = mutableSetOf<Any>()
        val until = System.currentTimeMillis() + 6500
        while (System.currentTimeMillis() < until) {
            shadowOf(client.nsd.nsd).getDiscoveryListeners(NsdHelper.SERVICE_TYPE)?.lastOrNull()?.let { listeners += it }
            Thread.sleep(20)
        }
        assertTrue("discovery started ${listeners.size} times", listeners.size <= 3)
        // This time the port is the host's real one.
        discover(host, client)
        waitFor("seat reclaimed") { !host.snapshot.value!!.seats[1].isBot && host.snapshot.value!!.seats[1].connected }
        assertEquals(1, client.mySeat.value)

        // both people play their turns until the deal ends
        waitFor("deal over", 240) {
            for (c in listOf(host, client)) {
                // A controller with no snapshot yet is skipped for this round.
                val s = c.snapshot.value ?: continue
                if (s.isYourTurn) c.playAction(Bot.chooseAction(s.hand, s.currentCombo, s.level))
            }
            // The pause gives an action time to reach the host and come back as a new snapshot
            // before turns are checked again.
            Thread.sleep(100)
            // MATCH_OVER also ends the wait, since the deal that ends may end the match.
            client.snapshot.value?.phase == GamePhase.DEAL_OVER || client.snapshot.value?.phase == GamePhase.MATCH_OVER
        }
        val result = client.snapshot.value!!.result!!
        assertEquals(setOf(0, 1, 2, 3), result.finishOrderSeats.toSet())
        // The refused attempts did not count as a final failure to reconnect.
        assertFalse(client.reconnectFailed.value)
        host.reset(); client.reset()
    }

    @Test
    fun theHostSendsEachSeatWholeLinesInOrder() {
        val host = GameController(RuntimeEnvironment.getApplication()).apply { updateName("Host") }
        host.createRoom()
        waitFor("host registered") { host.nsd.registrationListener != null }
        // The test itself plays the client, with no GameController, on the port the host
        // registered.
        val port = shadowOf(host.nsd.nsd).getRegisteredServiceInfo(host.nsd.registrationListener!!)!!.port
        Socket(InetAddress.getLoopbackAddress(), port).use { sock ->
            sock.soTimeout = 20000
            // Each message is one JSON line: a NetMessage encoded polymorphically, ended by a
            // newline and flushed.
            val out = sock.getOutputStream().bufferedWriter()
            out.write(host.json.encodeToString<NetMessage>(NetMessage.Hello("Raw", "raw-id"))); out.newLine(); out.flush()
            // Reads block; the 20 s soTimeout makes a stalled read throw instead of hanging the
            // test.
            val lines = sock.getInputStream().bufferedReader().lineSequence().iterator()
            // the seat comes before the lobby, and every line decodes
            assertEquals(NetMessage.AssignSeat(1), host.json.decodeFromString<NetMessage>(lines.next()))
            // The deal starts only once the host counts seat 1 as connected.
            waitFor("seated") { host.lobby.value?.seats?.get(1)?.connected == true }
            host.startGame()
            // three thousand snapshots in a row, more than the socket holds until the seat reads them
            repeat(3000) { host.nextDeal() }
            // The test reads nothing during this sleep, so the host's writes pile up behind a full
            // socket.
            Thread.sleep(3000)
            var snapshots = 0
            // Non-snapshot messages are skipped; 3001 counts one snapshot per nextDeal plus one
            // from startGame, and a cut or mixed line would fail to decode.
            while (snapshots < 3001) if (host.json.decodeFromString<NetMessage>(lines.next()) is NetMessage.Snapshot) snapshots++
        }
        host.reset()
    }
}

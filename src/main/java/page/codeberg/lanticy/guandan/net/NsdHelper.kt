/*
 * Advertises and finds game rooms on the local network over DNS-SD. A host calls register, which
 * keeps its listener in registrationListener. A joiner calls discover, which ignores names lacking
 * SERVICE_PREFIX, resolves one service at a time and hands the first resolved address and port to
 * onFound. stopDiscovery ends the search.
 */
package page.codeberg.lanticy.guandan.net

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import kotlin.random.Random

/** 局域网房间的广播与发现，基于 Android 的 NsdManager。 */
class NsdHelper(context: Context) {
    val nsd = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    var registrationListener: NsdManager.RegistrationListener? = null
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    /** 一次只解析一个服务；解析到的第一个房间即被连接 */
    @Volatile
    var resolving = false

    /** 服务名加随机后缀，使同名房主在网络上也互不冲突；端口原样返回 */
    fun uniqueHostName(name: String, port: Int): Pair<String, Int> =
        "$SERVICE_PREFIX${name.ifBlank { "host" }}-${Random.nextInt(1000, 10000)}" to port

    fun register(name: String, port: Int) {
        val info = NsdServiceInfo().apply {
            serviceName = name
            serviceType = SERVICE_TYPE
            setPort(port)
        }
        val listener = object : NsdManager.RegistrationListener {
            // These callbacks are empty, so registration failures go unreported.
            override fun onServiceRegistered(info: NsdServiceInfo) {}
            override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
            override fun onServiceUnregistered(info: NsdServiceInfo) {}
            override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
        }
        registrationListener = listener
        // discover only accepts names starting with SERVICE_PREFIX, so the name given here needs
        // it; uniqueHostName adds it.
        nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener)
    }

    fun discover(onFound: (InetAddress, Int) -> Unit) {
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onServiceLost(info: NsdServiceInfo) {}
            override fun onServiceFound(info: NsdServiceInfo) {
                if (!info.serviceName.startsWith(SERVICE_PREFIX) || resolving) return
                // The flag is set before resolving, so other services found meanwhile are skipped.
                resolving = true
                nsd.resolveService(info, object : NsdManager.ResolveListener {
                    override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) { resolving = false }
                    override fun onServiceResolved(info: NsdServiceInfo) {
                        val host = info.host
                        // A failure or a missing host clears the flag so the next found service
                        // can be tried. After a success the flag stays set, so later rooms are
                        // ignored.
                        if (host == null) { resolving = false; return }
                        onFound(host, info.port)
                    }
                })
            }
        }
        discoveryListener = listener
        nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
    }

    fun stopDiscovery() {
        // Errors from stopping are ignored, and the listener is cleared, so a second call does
        // nothing.
        discoveryListener?.let { try { nsd.stopServiceDiscovery(it) } catch (e: Exception) {} }
        discoveryListener = null
    }

    companion object {
        const val SERVICE_TYPE = "_guandan._tcp."
        const val SERVICE_PREFIX = "Guandan-"
    }
}

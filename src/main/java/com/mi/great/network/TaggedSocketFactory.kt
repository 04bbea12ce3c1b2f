/*
 * Wraps the platform default SocketFactory. Each overload creates the socket through the delegate
 * first and then sets the calling thread's traffic stats tag to 1. The tag stays on that thread
 * afterwards and is never cleared here.
 */
package com.mi.great.network

import android.net.TrafficStats

import java.net.InetAddress
import java.net.Socket

import javax.net.SocketFactory

class TaggedSocketFactory : SocketFactory() {
    /**
     * The delegate is the platform default factory, so sockets are created as usual apart from the
     * tag.
     */
    private val delegate = getDefault()

    override fun createSocket(): Socket {
        return delegate.createSocket().apply {
            TrafficStats.setThreadStatsTag(1)
        }
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return delegate.createSocket(host, port).apply {
            TrafficStats.setThreadStatsTag(1)
        }
    }

    override fun createSocket(host: String?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(host, port, localAddress, localPort).apply {
            TrafficStats.setThreadStatsTag(1)
        }
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return delegate.createSocket(host, port).apply {
            TrafficStats.setThreadStatsTag(1)
        }
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(address, port, localAddress, localPort).apply {
            TrafficStats.setThreadStatsTag(1)
        }
    }
}

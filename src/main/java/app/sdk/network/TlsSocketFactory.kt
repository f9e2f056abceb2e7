/*
 * Wraps the platform default SSL socket factory so that each socket it creates has every supported
 * protocol enabled, not only the default-enabled set. Each createSocket overload delegates to the
 * wrapped factory, casts the result to SSLSocket, and sets enabledProtocols to supportedProtocols
 * before returning it. Cipher suite queries pass straight through unchanged.
 */
package app.sdk.network

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSocketFactory : SSLSocketFactory() {
    /**
     * Taken from getDefault() once per instance; the cast throws if that result is not an
     * SSLSocketFactory.
     */
    private var socketFactory: SSLSocketFactory = getDefault() as SSLSocketFactory

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        // Layers TLS over an existing socket; a non-SSL result would throw ClassCastException
        // here.
        return (socketFactory.createSocket(s, host, port, autoClose) as SSLSocket).apply {
            enabledProtocols = this.supportedProtocols
        }
    }

    /**
     * Only protocols are widened; cipher suites stay as the delegate reports them.
     */
    override fun getDefaultCipherSuites(): Array<String> = socketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = socketFactory.supportedCipherSuites

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return (socketFactory.createSocket(host, port) as SSLSocket).apply {
            enabledProtocols = this.supportedProtocols
        }
    }

    @Throws(IOException::class)
    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket {
        return (socketFactory.createSocket(host, port, localHost, localPort) as SSLSocket).apply {
            enabledProtocols = this.supportedProtocols
        }
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return (socketFactory.createSocket(host, port) as SSLSocket).apply {
            enabledProtocols = this.supportedProtocols
        }
    }

    @Throws(IOException::class)
    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        return (socketFactory.createSocket(address, port, localAddress, localPort) as SSLSocket).apply {
            enabledProtocols = this.supportedProtocols
        }
    }


}

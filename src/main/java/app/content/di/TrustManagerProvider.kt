/*
 * Looks up the platform's default X509TrustManager through TrustManagerFactory and returns it, or
 * returns null when none can be obtained. NoSuchAlgorithmException and KeyStoreException are
 * printed and end in a null result.
 */
package app.content.di

import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.inject.Provider
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustManagerProvider(private val module: AppModule) : Provider<X509TrustManager?> {

    override fun get(): X509TrustManager? {
        var x509TrustManager: X509TrustManager? = null
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore initialises the factory with the system's default trusted CA
            // certificates.
            trustManagerFactory?.init(null as KeyStore?)
            val trustManagers = trustManagerFactory?.trustManagers
            // The result is accepted only when the factory exposes exactly one manager and that
            // manager is an X509TrustManager. Any other shape, such as two managers, leaves the
            // result null.
            if (trustManagers != null && trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
                x509TrustManager = trustManagers[0] as X509TrustManager
            }
            return x509TrustManager
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        // Reached only after a caught exception, when the variable is still null.
        return x509TrustManager
    }
}

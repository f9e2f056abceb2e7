package app.start

import javax.inject.Named
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric as the app's host: like Android, it creates the manifest's content providers (FirebaseInitProvider)
 * before App.onCreate, and its VM is Android's, so that Retrofit hands responses to the main thread. The stand-in
 * server is up before the app starts.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass,
    defaultInjector().bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(Host::class.java)).build()) {

    class Host(@Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
               shadowProviders: Array<ShadowProvider>, plugins: Array<TestEnvironmentLifecyclePlugin>) :
        AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
        init {
            setInstallContentProviders(true)
            System.setProperty("java.vm.name", "Dalvik")
            Launch.server
        }
    }
}

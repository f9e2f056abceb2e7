package app.start

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app from its launcher against the stand-in server; prints the texts of the first
 * screen it reaches and writes its screenshot (-Dstart.png=<file>, by default target/start.png).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WidevineDevice::class])
class Start {
    @Test
    fun start() {
        val activity = Launch.start()
        println("== " + activity.javaClass.name)
        Launch.texts(activity).forEach { println(it) }
        val png = File(System.getProperty("start.png", "target/start.png"))
        Launch.screenshot(activity, png)
        println("== screenshot: " + png.absolutePath)
    }
}

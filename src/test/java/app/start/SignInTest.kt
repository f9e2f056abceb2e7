package app.start

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The sign-in screens, as a viewer who is asked to sign in first goes through them. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class SignInTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun theCountryListShowsTheServedCountries() {
        Launch.server.mandatoryLogin(true)
        val activity = Launch.start()
        assertEquals(LoginActivity::class.java, activity.javaClass)
        // a mobile number brings the country chooser
        (Launch.views(activity).first { it.id == R.id.editTextEmailOrMobile } as EditText).setText("5550100")
        Launch.tap(activity, R.id.text_drop_down_choose_country)
        val list = Launch.views(activity).last { it.id == R.id.recyclerView_country } as RecyclerView
        assertTrue(list.childCount > 1)
        assertTrue(Launch.texts(activity).toString(), "United States" in Launch.texts(activity))
    }
}

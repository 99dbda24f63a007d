/*
 * Checks, without any UI, how AuthViewModel turns failed calls into the text in errorMessage. Each
 * case sets a canned response for one path, makes one call and waits until loading ends. A 422
 * maps to fixed text chosen by which field the errors object names. A 401 passes the server's
 * message through. An error body that is not JSON uses a default, and an unreachable host or an
 * unparseable success body gives a "Koneksi gagal: " prefix.
 */
package com.torrifen.filemanager.auth

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.TestBackend.Companion.json
import com.torrifen.filemanager.data.api.RetrofitClient
import com.torrifen.filemanager.ui.auth.AuthViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthViewModelErrorsTest {
    @get:Rule val backend = TestBackend()

    /** Runs [call] and waits for its request to finish; answers the message shown. */
    private fun AuthViewModel.result(call: AuthViewModel.() -> Unit): String? {
        call()
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper on each pass delivers results posted to the main thread, so
        // isLoading can turn false. After 10 s the loop gives up and returns whatever message is
        // set, possibly null.
        while (isLoading.value && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return errorMessage.value
    }

    @Test
    fun serverRefusalsBecomeMessages() {
        val vm = AuthViewModel(ApplicationProvider.getApplicationContext())
        backend.responses["/api/register"] = json("""{"message":"Data tidak valid","errors":{"password":["terlalu pendek"]}}""", 422)
        // The two 422 answers differ only in which key errors holds: password here, email next.
        // Each yields its own fixed text, whatever the server's wording.
        assertEquals("Registrasi gagal: Password minimal 8 karakter", vm.result { register("Budi", "budi@contoh.id", "123") })
        backend.responses["/api/register"] = json("""{"message":"Data tidak valid","errors":{"email":["sudah digunakan"]}}""", 422)
        assertEquals("Registrasi gagal: Format email salah atau sudah digunakan", vm.result { register("Budi", "budi@contoh.id", "rahasia123") })

        backend.responses["/api/login"] = json("""{"message":"Email atau password salah"}""", 401)
        // A 401 with a message shows that message unchanged, with no prefix.
        assertEquals("Email atau password salah", vm.result { login("budi@contoh.id", "salah") })
        // An error body that is not JSON falls back to the default; a success body that is not JSON fails the call.
        backend.responses["/api/login"] = MockResponse().setResponseCode(500).setBody("<html>Server Error</html>")
        assertEquals("Login gagal: Email atau Password salah", vm.result { login("budi@contoh.id", "rahasia123") })
        backend.responses["/api/login"] = json("bukan json")
        assertTrue(vm.result { login("budi@contoh.id", "rahasia123") }!!.startsWith("Koneksi gagal: "))
        // None of the failures above sets authSuccess.
        assertFalse(vm.authSuccess.value)
    }

    @Test
    fun noConnectionIsReported() {
        // Nothing answers on port 1 of the loopback address, so the call fails as a connection
        // error. The base URL is set before the view model is built.
        RetrofitClient.baseUrl = "http://127.0.0.1:1/"
        val vm = AuthViewModel(ApplicationProvider.getApplicationContext())
        assertTrue(vm.result { login("budi@contoh.id", "rahasia123") }!!.startsWith("Koneksi gagal: "))
        // With no answer at all, otpRequired stays null rather than becoming false.
        assertEquals(null, vm.otpRequired.value)
    }
}

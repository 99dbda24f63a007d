/*
 * Walks sign-up end to end against canned backend answers. Register answers 201 with otp_required,
 * which makes the app ask for a code. verify-otp answers with a token and a user, after which the
 * drawer names the profile entry after that user. Responses must be put in backend.responses
 * before the screens call those paths. The last step reads the recorded requests back to check the
 * exact JSON sent for verification.
 */
package com.torrifen.filemanager.auth

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.openDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AuthFlowTest {
    @get:Rule(order = 0) val backend = TestBackend()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Waits up to 10 s for any node whose text is exactly this string.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun registerWithOtpSignsInAndDrawerNamesTheUser() {
        backend.responses["/api/register"] = TestBackend.json("""{"message":"Kode OTP dikirim","otp_required":true,"user":null}""", 201)
        backend.responses["/api/verify-otp"] = TestBackend.json(
            """{"message":"ok","access_token":"t0k","user":{"id":1,"name":"Budi","email":"budi@contoh.id","is_premium":false,"premium_until":null}}"""
        )
        rule.openDrawerItem("Profil / Masuk")
        waitForText("D-Manager") // app name from the served settings
        rule.onNodeWithText("oleh Torrifen").assertExists()

        rule.onNodeWithText("Belum punya akun? Daftar").performClick()
        rule.onNodeWithText("Nama").performTextInput("Budi")
        rule.onNodeWithText("Email").performTextInput("budi@contoh.id")
        rule.onNodeWithText("Password").performTextInput("rahasia123")
        rule.onNodeWithText("Daftar").performClick()

        waitForText("Kode OTP")
        rule.onNodeWithText("Kode OTP dikirim").assertExists()
        rule.onNodeWithText("Kode OTP").performTextInput("123456")
        rule.onNodeWithText("Verifikasi").performClick()

        // After verification the auth screen goes away. Waiting for the Menu button makes sure the
        // drawer can be opened before the click.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Menu").performClick()
        waitForText("Profil: Budi")
        // takeRequest returns null once no request arrives within 1 s, which ends the sequence.
        // Earlier requests, such as settings and register, are read and skipped. If verify-otp
        // never came, first throws instead of returning.
        val verify = generateSequence { backend.server.takeRequest(1, TimeUnit.SECONDS) }.first { it.path == "/api/verify-otp" }
        // The body is compared as a string, so both the field names and their order (email, then
        // otp_code) are fixed.
        assertEquals("""{"email":"budi@contoh.id","otp_code":"123456"}""", verify.body.readUtf8())
    }
}

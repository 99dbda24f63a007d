package com.torrifen.filemanager

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.torrifen.filemanager.data.api.RetrofitClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource

/**
 * A MockWebServer answering the app's backend calls. As a rule ordered before the compose rule
 * (`@get:Rule(order = 0)`), it starts and points RetrofitClient at itself, then runs [beforeLaunch],
 * all before MainActivity starts.
 */
class TestBackend(
    var drawerItems: List<String> = TOOLS,
    var adsConfig: String = ads(showAds = false),
    private val beforeLaunch: () -> Unit = {},
) : ExternalResource() {
    val server = MockWebServer()

    /** Answers for other paths, by request path ("/api/login"). */
    val responses = mutableMapOf<String, MockResponse>()

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        RetrofitClient.baseUrl = server.url("/").toString()
        forgetStaleApplication()
        beforeLaunch()
    }

    override fun after() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse = responses[request.path] ?: when (request.path) {
        "/api/drawer-items" -> json("""{"success":true,"message":null,"data":[${drawerItems.joinToString(",")}]}""")
        "/api/ads-config" -> json(adsConfig)
        "/api/app-settings" -> json(SETTINGS)
        else -> MockResponse().setResponseCode(404)
    }

    companion object {
        const val SETTINGS = """{"app_name":"D-Manager","developer_name":"Torrifen","developer_description":null,"otp_enabled":true,"otp_email_subject":null,"otp_expiry_minutes":5,"has_active_otp_mail_host":false}"""

        fun json(body: String, code: Int = 200) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

        fun item(id: Int, label: String, route: String, premium: Boolean = false, active: Boolean = true) =
            """{"id":$id,"label":"$label","icon":"$route","action_value":"$route","is_premium_only":$premium,"is_active":$active}"""

        val TOOLS = listOf(
            item(1, "Catatan", "notes"),
            item(2, "Editor Teks", "text_editor"),
            item(3, "Ekstrak APK", "apk_extractor"),
            item(4, "Kunci Tanda Tangan", "signature_key"),
        )

        fun ads(showAds: Boolean, bannerId: String? = "Banner_Android") =
            """{"success":true,"message":null,"data":{"unity_game_id":"1234567","interstitial_id":null,"rewarded_id":"Rewarded_Android","banner_id":${bannerId?.let { "\"$it\"" }},"is_test_mode":true,"show_ads":$showAds}}"""
    }
}

/**
 * AndroidViewModelFactory keeps the first test's Application in a static field, so view models of a
 * later test would write into that test's folders and preferences; clear it before each launch.
 */
fun forgetStaleApplication() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
}

/** Opens the drawer from the top bar's menu button and taps the row labelled [label]. */
fun AndroidComposeTestRule<*, *>.openDrawerItem(label: String) {
    onNodeWithContentDescription("Menu").performClick()
    waitUntil(10_000) { onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText(label).performClick()
    waitForIdle()
}

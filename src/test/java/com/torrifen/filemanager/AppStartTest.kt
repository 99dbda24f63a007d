package com.torrifen.filemanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * MainActivity starts with both panes listing the storage root, and the first screen is written to
 * the PNG named by the `screenshot` property (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    @get:Rule(order = 0)
    val folder = object : ExternalResource() {
        override fun before() {
            forgetStaleApplication()
            File(Environment.getExternalStorageDirectory(), "Dokumen").mkdirs()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun explorerShowsBothPanes() {
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Dokumen").fetchSemanticsNodes().size == 2 }
        assertEquals(2, rule.onAllNodesWithText("Dokumen").fetchSemanticsNodes().size)

        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(System.getProperty("screenshot") ?: "target/screenshot.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}

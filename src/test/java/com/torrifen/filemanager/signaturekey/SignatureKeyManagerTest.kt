/*
 * Creates PKCS12 and JKS keystores through the signature key dialog. Each file is then reloaded
 * with java.security.KeyStore to check the key algorithm, a self-signed certificate, the subject
 * and the validity span. @Before opens the drawer item only after both rules have launched the
 * activity. create fills and submits the dialog but never waits; each caller waits for a text that
 * shows the result. The dialog keeps its values between openings, and the tests rely on this. The
 * second test checks that a rejected form stays open and that a second create with the same alias
 * leaves the existing file untouched.
 */
package com.torrifen.filemanager.signaturekey

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torrifen.filemanager.MainActivity
import com.torrifen.filemanager.TestBackend
import com.torrifen.filemanager.openDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignatureKeyManagerTest {
    @get:Rule(order = 0) val backend = TestBackend()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Computed on every use, so rule.activity is read only inside a test, after the rule has
     * launched the activity.
     */
    private val keysDir get() = File(rule.activity.filesDir, "signature_keys")

    @Before fun open() = rule.openDrawerItem("Kunci Tanda Tangan")

    /**
     * Waits up to 20 seconds for any node showing the text and fails on timeout. It proves
     * presence only, not which node holds the text.
     */
    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The field is scrolled into view before typing. Its old contents are replaced rather than
     * added to, which matters because the form remembers earlier entries.
     */
    private fun fill(label: String, value: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(value)

    /** Opens the dialog, picks [type] if given, fills the fields and presses OKE. */
    private fun create(type: String?, alias: String, storePassword: String, aliasPassword: String, vararg advanced: Pair<String, String>) {
        rule.onNodeWithContentDescription("Buat kunci").performClick()
        // A null type keeps the dialog's default. The failure test expects upload.jks in that
        // case.
        type?.let { rule.onNodeWithText(it).performClick() }
        fill("Password Keystore", storePassword)
        fill("Alias", alias)
        fill("Password Alias", aliasPassword)
        // "Lanjutan" is clicked only when advanced fields are requested and a node with that text
        // exists, so the click cannot fail on a missing node.
        if (advanced.isNotEmpty() && rule.onAllNodesWithText("Lanjutan").fetchSemanticsNodes().isNotEmpty()) rule.onNodeWithText("Lanjutan").performClick()
        advanced.forEach { (label, value) -> fill(label, value) }
        rule.onNodeWithText("OKE").performClick()
    }

    private fun certificateOf(file: File, type: String, storePassword: String, alias: String, aliasPassword: String): X509Certificate {
        // load throws if the file is not of this type or the store password is wrong.
        val store = KeyStore.getInstance(type).apply { file.inputStream().use { load(it, storePassword.toCharArray()) } }
        // Recovering the key with the alias password proves that this second password was applied.
        // The cast fails if the entry holds no private key.
        assertEquals("RSA", (store.getKey(alias, aliasPassword.toCharArray()) as PrivateKey).algorithm)
        // verify with the certificate's own public key throws unless the certificate is
        // self-signed.
        return (store.getCertificate(alias) as X509Certificate).also { it.verify(it.publicKey) }
    }

    /**
     * notAfter must equal notBefore plus whole calendar years, to the millisecond. With years = 3
     * the end is the same instant three calendar years on, so Calendar counts the leap days and no
     * fixed day count is used.
     */
    private fun assertValidYears(cert: X509Certificate, years: Int) =
        assertEquals(Calendar.getInstance().apply { time = cert.notBefore; add(Calendar.YEAR, years) }.time, cert.notAfter)

    @Test
    fun createsPkcs12AndJksKeystoresAndDeletesOne() {
        create("PKCS12", "release", "store-pass", "alias-pass", "Masa berlaku (tahun)" to "3", "Nama (CN)" to "Budi", "Organisasi (O)" to "Torrifen", "Kode Negara (C)" to "id")
        waitFor("release.p12")
        val p12 = certificateOf(File(keysDir, "release.p12"), "PKCS12", "store-pass", "release", "alias-pass")
        // X500Principal.getName gives RFC 2253 form: comma-separated, with no spaces. The "id"
        // typed for the country comes back upper-cased as "ID".
        assertEquals("CN=Budi,O=Torrifen,C=ID", p12.subjectX500Principal.name)
        assertValidYears(p12, 3)

        // The form keeps its values; a blank CN takes the alias.
        create("JKS", "debug", "jks-store", "jks-alias", "Masa berlaku (tahun)" to "25", "Nama (CN)" to "")
        waitFor("debug.jks")
        val jks = certificateOf(File(keysDir, "debug.jks"), "JKS", "jks-store", "debug", "jks-alias")
        assertEquals("CN=debug,O=Torrifen,C=ID", jks.subjectX500Principal.name)
        assertValidYears(jks, 25)

        // Deletion goes through a confirmation step and is finished only after the "Keystore
        // dihapus" message.
        rule.onNodeWithContentDescription("Hapus release.p12").performClick()
        rule.onNodeWithText("HAPUS").performClick()
        waitFor("Keystore dihapus")
        // Only the chosen file is removed; the JKS store beside it stays.
        assertFalse(File(keysDir, "release.p12").exists())
        assertTrue(File(keysDir, "debug.jks").exists())
    }

    @Test
    fun failedCreateShowsWhyAndKeepsTheDialogOpen() {
        // A three-character store password is rejected, and no file is written.
        create(null, "upload", "123", "alias-pass")
        waitFor("Password keystore minimal 6 karakter")
        assertFalse(File(keysDir, "upload.jks").exists())

        // Fixed in the still open dialog: created; the same alias again must not overwrite it.
        fill("Password Keystore", "store-pass")
        rule.onNodeWithText("OKE").performClick()
        waitFor("upload.jks")
        // The bytes are captured so a later overwrite would show up in the comparison.
        val written = File(keysDir, "upload.jks").readBytes()
        rule.onNodeWithContentDescription("Buat kunci").performClick()
        // The reopened dialog still holds alias upload and its passwords, so pressing OKE alone
        // repeats the same create.
        rule.onNodeWithText("OKE").performClick()
        waitFor("Keystore upload.jks sudah ada")
        assertTrue(written.contentEquals(File(keysDir, "upload.jks").readBytes()))
    }
}

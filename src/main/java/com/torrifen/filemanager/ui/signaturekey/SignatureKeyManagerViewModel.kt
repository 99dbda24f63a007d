/*
 * Manages keystore files in a signature_keys folder under the app's files dir and publishes them
 * as a StateFlow. listKeys rescans the folder. Both createKey and deleteKey end by publishing a
 * fresh scan whatever the outcome, so the screen tracks the disk rather than an edited copy.
 * createKey validates the request, generates an RSA key pair, wraps it in a self-signed
 * certificate and writes a new keystore named after the alias.
 */
package com.torrifen.filemanager.ui.signaturekey

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.torrifen.filemanager.data.model.SignatureKeyCreateRequest
import com.torrifen.filemanager.data.model.SignatureKeyEntry
import com.torrifen.filemanager.data.model.SignatureStoreType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.bouncycastle.asn1.x500.X500NameBuilder
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.io.File
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Date

/** Keystores in the app's files dir: lists them, creates a self-signed RSA key in a new one, deletes one. */
class SignatureKeyManagerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The folder is not created here. listFiles gives null while it is missing, orEmpty turns that
     * into an empty list, and createKey makes the folder on first use.
     */
    private val dir = File(application.filesDir, "signature_keys")
    /**
     * The first scan runs during construction, on the thread that creates the ViewModel.
     */
    private val _keys = MutableStateFlow(listKeys())
    val keys: StateFlow<List<SignatureKeyEntry>> = _keys.asStateFlow()

    /**
     * Files whose extension matches no store type are dropped. Names sort ignoring case, so "beta"
     * comes before "Zeta".
     */
    private fun listKeys(): List<SignatureKeyEntry> = dir.listFiles().orEmpty().mapNotNull { file ->
        SignatureStoreType.entries.find { it.extension == file.extension }
            ?.let { SignatureKeyEntry(file.name, file.absolutePath, it) }
    }.sortedBy { it.name.lowercase() }

    /** Writes `<alias>.<extension>`; a bad field or an existing file fails with the message to show. */
    suspend fun createKey(request: SignatureKeyCreateRequest): Result<SignatureKeyEntry> = withContext(Dispatchers.Default) {
        // runCatching turns each require into a failure whose message is the text to show. The
        // also after it rescans on success and failure alike.
        runCatching {
            validate(request)
            val file = File(dir, "${request.alias}.${request.storeType.extension}")
            require(!file.exists()) { "Keystore ${file.name} sudah ada" }
            val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            // The enum constant's name is passed as the KeyStore type, and load(null, null) starts
            // an empty store.
            val store = KeyStore.getInstance(request.storeType.name).apply { load(null, null) }
            store.setKeyEntry(request.alias, keyPair.private, request.aliasPassword.toCharArray(), arrayOf(selfSignedCertificate(request, keyPair)))
            dir.mkdirs()
            // A failed write deletes the partial file, so the next scan will not list it. The
            // error is then rethrown into the failure result.
            try {
                file.outputStream().use { store.store(it, request.storePassword.toCharArray()) }
            } catch (e: Exception) {
                file.delete()
                throw e
            }
            SignatureKeyEntry(file.name, file.absolutePath, request.storeType)
        }.also { _keys.value = listKeys() }
    }

    fun deleteKey(path: String): Boolean {
        val file = File(path)
        // Only the files of this folder are the manager's to delete.
        val deleted = file.parentFile?.absolutePath == dir.absolutePath && file.delete()
        _keys.value = listKeys()
        return deleted
    }

    private fun validate(request: SignatureKeyCreateRequest) = with(request) {
        require(alias.isNotBlank()) { "Alias tidak boleh kosong" }
        // The alias names the file too.
        require(alias.matches(Regex("[A-Za-z0-9._-]+"))) { "Alias hanya boleh berisi huruf, angka, titik, _ dan -" }
        require(storePassword.length >= 6) { "Password keystore minimal 6 karakter" }
        require(aliasPassword.length >= 6) { "Password alias minimal 6 karakter" }
        require(validityYears in 1..100) { "Masa berlaku harus 1 sampai 100 tahun" }
        // A blank country code is allowed; otherwise it must be two letters after trimming. For
        // example, "id" passes and is uppercased in the certificate.
        require(countryCode.isBlank() || countryCode.trim().matches(Regex("[A-Za-z]{2}"))) { "Kode negara harus 2 huruf" }
    }

    private fun selfSignedCertificate(request: SignatureKeyCreateRequest, keyPair: KeyPair): X509Certificate = with(request) {
        // Added from C to CN, so the subject reads "CN=..., OU=..., ..., C=..."; a blank CN takes the alias.
        val name = X500NameBuilder(BCStyle.INSTANCE).apply {
            listOf(
                BCStyle.C to countryCode.uppercase(), BCStyle.ST to stateOrProvince, BCStyle.L to locality,
                BCStyle.O to organization, BCStyle.OU to organizationalUnit, BCStyle.CN to commonName.ifBlank { alias },
            ).filter { it.second.isNotBlank() }.forEach { (oid, value) -> addRDN(oid, value.trim()) }
        }.build()
        val from = Date()
        // The end date is validityYears after from. For example, 25 gives the same day and time 25
        // years later.
        val to = Calendar.getInstance().apply { time = from; add(Calendar.YEAR, validityYears) }.time
        val signer = JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private)
        // The serial is the creation time in milliseconds. Subject and issuer are the same name,
        // which makes the certificate self-signed.
        val holder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(from.time), from, to, name, keyPair.public).build(signer)
        JcaX509CertificateConverter().getCertificate(holder)
    }
}

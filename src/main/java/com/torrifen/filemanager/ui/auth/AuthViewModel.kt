/*
 * Drives the sign-in screens. Login, registration, OTP verification and OTP resend each run as a
 * coroutine in viewModelScope, call the API, and publish their outcome through state flows that
 * the UI observes. When a response carries a token, the token and user info are stored in
 * SessionManager and authSuccess is set. When a response asks for OTP instead, the email is
 * recorded in otpRequired, and resendOtp later reads it from there. App settings are fetched once,
 * when the view model is created.
 */
package com.torrifen.filemanager.ui.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.torrifen.filemanager.data.api.RetrofitClient
import com.torrifen.filemanager.data.local.SessionManager
import com.torrifen.filemanager.data.model.api.AppSettingResponse
import com.torrifen.filemanager.data.model.api.LoginRequest
import com.torrifen.filemanager.data.model.api.RegisterRequest
import com.torrifen.filemanager.data.model.api.ResendOtpRequest
import com.torrifen.filemanager.data.model.api.VerifyOtpRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = RetrofitClient.getInstance()
    private val sessionManager = SessionManager(application)

    private val _isLoading = MutableStateFlow(false)
    /**
     * Set true at the start of login, register, verifyOtp and resendOtp and reset in finally, so
     * it returns to false even after an exception.
     */
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * Carries both failures and informational text, including the backend's OTP prompt and the
     * resend confirmation, so null only means there is nothing to show.
     */
    val errorMessage: StateFlow<String?> = _errorMessage

    private val _authSuccess = MutableStateFlow(false)
    /**
     * Once set, it stays true until resetState clears it.
     */
    val authSuccess: StateFlow<Boolean> = _authSuccess

    // Email yang sedang menunggu verifikasi OTP (null jika tidak dalam tahap OTP)
    private val _otpRequired = MutableStateFlow<String?>(null)
    val otpRequired: StateFlow<String?> = _otpRequired

    private val _appSettings = MutableStateFlow<AppSettingResponse?>(null)
    /**
     * Stays null when the settings call fails or throws.
     */
    val appSettings: StateFlow<AppSettingResponse?> = _appSettings

    init {
        loadAppSettings()
    }

    /**
     * A body with a token saves the session and signals success, a body with otpRequired moves the
     * UI to the OTP step, and any other body becomes an error; a non-2xx response goes through
     * extractErrorMessage.
     */
    fun login(email: String, password: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = apiService.login(LoginRequest(email, password))
                if (response.isSuccessful && response.body() != null) {
                    val bodyRes = response.body()!!

                    if (bodyRes.token != null) {
                        sessionManager.saveAuthToken(bodyRes.token)
                        bodyRes.user?.let {
                            // User info is saved only when the body includes a user, but a token
                            // alone still counts as success.
                            sessionManager.saveUserInfo(it.name, it.email, it.is_premium, it.premium_until)
                        }
                    } else if (bodyRes.otpRequired) {
                        _otpRequired.value = email
                        _errorMessage.value = bodyRes.message // Menampilkan pesan dari backend
                        // Returns before the success flags below, so authSuccess stays false while
                        // verification is pending.
                        return@launch
                    } else {
                        _errorMessage.value = bodyRes.message ?: "Login gagal"
                        return@launch
                    }

                    _authSuccess.value = true
                    _otpRequired.value = null
                } else {
                    // A missing error body passes null, which yields the default message.
                    val json = response.errorBody()?.string()
                    _errorMessage.value = extractErrorMessage(json, "Login gagal: Email atau Password salah")
                }
            } catch (e: Exception) {
                // Any exception thrown in the try block ends up here and is shown as a connection
                // failure.
                _errorMessage.value = "Koneksi gagal: ${e.localizedMessage}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Handles the response in the same three ways as login and differs only in its fallback
     * messages and in how it reads error bodies.
     */
    fun register(name: String, email: String, password: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = apiService.register(RegisterRequest(name, email, password))
                if (response.isSuccessful && response.body() != null) {
                    val bodyRes = response.body()!!

                    if (bodyRes.token != null) {
                        sessionManager.saveAuthToken(bodyRes.token)
                        bodyRes.user?.let {
                            sessionManager.saveUserInfo(it.name, it.email, it.is_premium, it.premium_until)
                        }
                    } else if (bodyRes.otpRequired) {
                        _otpRequired.value = email
                        _errorMessage.value = bodyRes.message // Menampilkan pesan dari backend
                        return@launch
                    } else {
                        _errorMessage.value = bodyRes.message ?: "Registrasi gagal"
                        return@launch
                    }

                    _authSuccess.value = true
                    _otpRequired.value = null
                } else {
                    val errJson = response.errorBody()?.string() ?: ""
                    // The branches are tested in order on raw text, so a body like
                    // {"errors":{"email":"..","password":".."}} matches password first and reports
                    // the password rule. The backend's own message is used only when neither word
                    // appears anywhere in the body.
                    when {
                        errJson.contains("password", ignoreCase = true) -> {
                            _errorMessage.value = "Registrasi gagal: Password minimal 8 karakter"
                        }
                        errJson.contains("email", ignoreCase = true) -> {
                            _errorMessage.value = "Registrasi gagal: Format email salah atau sudah digunakan"
                        }
                        else -> {
                            _errorMessage.value = extractErrorMessage(errJson, "Registrasi gagal: Cek kembali data Anda")
                        }
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Koneksi gagal: ${e.localizedMessage}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Verifikasi kode OTP
    fun verifyOtp(email: String, otp: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = apiService.verifyOtp(VerifyOtpRequest(email, otp))
                // Unlike login, a 2xx response with no body is not rejected up front; bodyRes is
                // null, the else branch runs, and the user sees "OTP salah".
                if (response.isSuccessful) {
                    val bodyRes = response.body()
                    if (bodyRes?.token != null) {
                        sessionManager.saveAuthToken(bodyRes.token)
                        bodyRes.user?.let {
                            sessionManager.saveUserInfo(it.name, it.email, it.is_premium, it.premium_until)
                        }
                    } else {
                        _errorMessage.value = bodyRes?.message ?: "OTP salah"
                        return@launch
                    }
                    // Clearing otpRequired on success ends the OTP step for observers.
                    _authSuccess.value = true
                    _otpRequired.value = null
                } else {
                    val json = response.errorBody()?.string()
                    _errorMessage.value = extractErrorMessage(json, "Verifikasi gagal: Kode OTP salah atau kedaluwarsa")
                }
            } catch (e: Exception) {
                _errorMessage.value = "Koneksi gagal: ${e.localizedMessage}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Kirim ulang OTP
    fun resendOtp() {
        // With no pending email from login or register there is nothing to resend, so the call
        // returns without starting a coroutine.
        val email = _otpRequired.value ?: return
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            try {
                val response = apiService.resendOtp(ResendOtpRequest(email))
                if (response.isSuccessful) {
                    // The confirmation goes out through errorMessage, the same channel the UI
                    // watches for all messages.
                    _errorMessage.value = response.body()?.message ?: "OTP baru berhasil dikirim"
                } else {
                    val json = response.errorBody()?.string()
                    _errorMessage.value = extractErrorMessage(json, "Gagal mengirim ulang OTP")
                }
            } catch (e: Exception) {
                _errorMessage.value = "Koneksi gagal: ${e.localizedMessage}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    // Membatalkan OTP
    fun exitOtpFlow() {
        // Clears only the OTP step and its message and leaves authSuccess and any saved session
        // untouched.
        _otpRequired.value = null
        _errorMessage.value = null
    }

    /**
     * Does not clear otpRequired, so a pending OTP step survives a reset.
     */
    fun resetState() {
        _errorMessage.value = null
        _authSuccess.value = false
    }

    // Ambil pengaturan aplikasi dari server; kegagalan diabaikan
    private fun loadAppSettings() {
        // Called once from init and never touches isLoading; any exception is swallowed and
        // appSettings keeps its previous value.
        viewModelScope.launch {
            try {
                val response = apiService.getAppSettings()
                if (response.isSuccessful) {
                    _appSettings.value = response.body()
                }
            } catch (e: Exception) { }
        }
    }

    /**
     * Returns the top-level "message" field of an error body when it has one, otherwise
     * defaultMessage. For example, {"message":"Akun terkunci"} yields Akun terkunci, while an
     * empty body, non-JSON text or {"error":"x"} yields the default.
     */
    private fun extractErrorMessage(jsonString: String?, defaultMessage: String): String {
        if (!jsonString.isNullOrBlank()) {
            try {
                val jsonObj = Gson().fromJson(jsonString, JsonObject::class.java)
                // When message is a JSON null or an object, asString throws and the empty catch
                // falls through to the default.
                if (jsonObj.has("message")) return jsonObj.get("message").asString
            } catch (e: Exception) { }
        }
        return defaultMessage
    }

}

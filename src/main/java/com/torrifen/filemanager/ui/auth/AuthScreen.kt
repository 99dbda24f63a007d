/*
 * Drives sign-in, registration and OTP verification from AuthViewModel's state flows and keeps
 * only the form's text locally. The OTP step replaces the form whenever otpRequired holds an
 * email, so a login or registration that needs verification switches the view without a local
 * flag. A true authSuccess resets the view model and leaves through onBack, which MainActivity
 * uses to reload the explorer's session. Loading and error state are shared by both steps and
 * shown beneath them.
 */
package com.torrifen.filemanager.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** Sign in / register, then the OTP step while [AuthViewModel.otpRequired] holds an email. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(viewModel: AuthViewModel, onBack: () -> Unit) {
    // Each flow is collected as Compose state, so any change in the view model recomposes this
    // screen.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val authSuccess by viewModel.authSuccess.collectAsState()
    val otpEmail by viewModel.otpRequired.collectAsState()
    val settings by viewModel.appSettings.collectAsState()

    // rememberSaveable keeps the mode and the typed text across configuration changes.
    var isRegister by rememberSaveable { mutableStateOf(false) }
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var otp by rememberSaveable { mutableStateOf("") }

    // Runs again whenever authSuccess changes; only a true value closes the screen, and resetState
    // is called first.
    LaunchedEffect(authSuccess) {
        if (authSuccess) {
            viewModel.resetState()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Akun") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // With no settings, the title falls back to "File Manager" and the developer line
            // below is hidden.
            Text(settings?.app_name ?: "File Manager", style = MaterialTheme.typography.headlineSmall)
            settings?.developer_name?.let { Text("oleh $it", style = MaterialTheme.typography.bodySmall) }

            // Copied to a local val so it smart-casts to a non-null String inside the branch.
            val pendingEmail = otpEmail
            if (pendingEmail != null) {
                Text("Masukkan kode OTP yang dikirim ke $pendingEmail")
                OutlinedTextField(
                    value = otp,
                    onValueChange = { otp = it.filter(Char::isDigit).take(6) },
                    label = { Text("Kode OTP") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Enabled only with exactly six digits and no request in flight.
                Button(onClick = { viewModel.verifyOtp(pendingEmail, otp) }, enabled = !isLoading && otp.length == 6, modifier = Modifier.fillMaxWidth()) {
                    Text("Verifikasi")
                }
                // Passed as a reference, so resendOtp takes no arguments; disabled while a request
                // runs.
                TextButton(onClick = viewModel::resendOtp, enabled = !isLoading) { Text("Kirim Ulang OTP") }
                // Clears the typed code before leaving the OTP step, so returning to it starts
                // empty.
                TextButton(onClick = { otp = ""; viewModel.exitOtpFlow() }) { Text("Keluar") }
            } else {
                // The name field appears only when registering.
                if (isRegister) {
                    OutlinedTextField(name, { name = it }, label = { Text("Nama") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text("Email") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = { Text("Password") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Needs a non-blank email and any password, plus a non-blank name when
                // registering. Email and name are trimmed before sending; the password is sent
                // exactly as typed.
                Button(
                    onClick = {
                        if (isRegister) viewModel.register(name.trim(), email.trim(), password) else viewModel.login(email.trim(), password)
                    },
                    enabled = !isLoading && email.isNotBlank() && password.isNotEmpty() && (!isRegister || name.isNotBlank()),
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(if (isRegister) "Daftar" else "Masuk") }
                // Switching mode also calls viewModel.resetState; the typed fields keep their
                // values.
                TextButton(onClick = { isRegister = !isRegister; viewModel.resetState() }) {
                    Text(if (isRegister) "Sudah punya akun? Masuk" else "Belum punya akun? Daftar")
                }
            }

            // Shown under either step while a request runs.
            if (isLoading) CircularProgressIndicator()
            // Shown in the theme's error colour under either step.
            errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}

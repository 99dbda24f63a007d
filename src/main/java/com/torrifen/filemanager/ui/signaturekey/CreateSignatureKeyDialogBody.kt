/*
 * Lays out the keystore create form without holding any state. Every field is a MutableState owned
 * by the caller, read and written here, so the values outlive the dialog. The type radios, the two
 * password fields sharing one visibility mask, the alias and an expandable block of validity and
 * name fields all feed one SignatureKeyCreateRequest. The confirm button builds that request from
 * the current values and passes it to onCreate. Checking the values is left to whoever handles the
 * request.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.torrifen.filemanager.data.model.SignatureKeyCreateRequest
import com.torrifen.filemanager.data.model.SignatureStoreType
import com.torrifen.filemanager.ui.theme.MTPrimary

/** The create form; bit 0 of [passwordVisibilityMask] shows the store password, bit 1 the alias password. */
@Composable
fun CreateSignatureKeyDialogBody(
    selectedType: MutableState<SignatureStoreType>,
    storePassword: MutableState<String>,
    passwordVisibilityMask: MutableIntState,
    alias: MutableState<String>,
    aliasPassword: MutableState<String>,
    advanced: MutableState<Boolean>,
    validityYears: MutableState<String>,
    commonName: MutableState<String>,
    organizationalUnit: MutableState<String>,
    organization: MutableState<String>,
    locality: MutableState<String>,
    stateOrProvince: MutableState<String>,
    countryCode: MutableState<String>,
    onDismiss: () -> Unit,
    onCreate: (SignatureKeyCreateRequest) -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Buat Kunci Tanda Tangan", style = MaterialTheme.typography.titleLarge)
        // weight(1f) gives the scrolling fields the height left between the title and the button
        // row. This keeps the buttons on screen however long the form grows.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            Row {
                // There is one option per store type. The whole row is selectable, and the
                // RadioButton's null onClick leaves the tap to that row.
                SignatureStoreType.entries.forEach { type ->
                    Row(
                        Modifier.selectable(selectedType.value == type, onClick = { selectedType.value = type }).padding(end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = selectedType.value == type, onClick = null)
                        Text(type.name)
                    }
                }
            }
            // Each field toggles only its own bit, so the two are independent. A mask of 3 shows
            // both passwords, and a mask of 1 shows only this one.
            PasswordField("Password Keystore", storePassword, passwordVisibilityMask, 1)
            Field("Alias", alias)
            PasswordField("Password Alias", aliasPassword, passwordVisibilityMask, 2)
            TextButton(onClick = { advanced.value = !advanced.value }) {
                Text(if (advanced.value) "Sembunyikan lanjutan" else "Lanjutan", color = MTPrimary)
            }
            // Collapsing only hides these fields; their values are still sent in the request.
            if (advanced.value) {
                Field("Masa berlaku (tahun)", validityYears, KeyboardType.Number)
                Field("Nama (CN)", commonName)
                Field("Unit Organisasi (OU)", organizationalUnit)
                Field("Organisasi (O)", organization)
                Field("Kota (L)", locality)
                Field("Provinsi (ST)", stateOrProvince)
                Field("Kode Negara (C)", countryCode)
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss, content = SignatureKeyManagerScreenButtons.cancelLabel)
            // Only the alias and the validity are trimmed, while the passwords and name fields go
            // as typed. A validity that does not parse becomes 0. For example, " 25 " gives 25,
            // and "abc" or "" gives 0.
            TextButton(
                onClick = {
                    onCreate(
                        SignatureKeyCreateRequest(
                            selectedType.value, storePassword.value, alias.value.trim(), aliasPassword.value,
                            validityYears.value.trim().toIntOrNull() ?: 0, commonName.value, organizationalUnit.value,
                            organization.value, locality.value, stateOrProvince.value, countryCode.value,
                        ),
                    )
                },
                content = SignatureKeyManagerScreenButtons.okLabel,
            )
        }
    }
}

/**
 * A full-width, single-line field bound to value. keyboardType only picks the keyboard, and every
 * edit is stored as typed.
 */
@Composable
private fun Field(label: String, value: MutableState<String>, keyboardType: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
private fun PasswordField(label: String, value: MutableState<String>, mask: MutableIntState, bit: Int) {
    // Infix and binds tighter than !=, so this reads (mask and bit) != 0. Mask 2 with bit 1 gives
    // 0, so the field stays hidden.
    val visible = mask.intValue and bit != 0
    // The trailing button flips this field's bit with xor. For example, mask 1 with bit 2 becomes
    // 3, then returns to 1 on the next press.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = { TextButton(onClick = { mask.intValue = mask.intValue xor bit }) { PasswordVisibilityButtonText(visible) } },
        modifier = Modifier.fillMaxWidth(),
    )
}

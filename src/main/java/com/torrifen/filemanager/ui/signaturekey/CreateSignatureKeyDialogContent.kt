/*
 * Hosts the create-signature-key form in a rounded card with the MTSurface colour, drawn over the
 * full space it is given. Every form field is a MutableState owned by the caller and is handed
 * unchanged to CreateSignatureKeyDialogBody, so edits made in the body reach the caller directly.
 * This wrapper holds no state and builds no SignatureKeyCreateRequest; it only forwards onDismiss
 * and onCreate.
 */
package com.torrifen.filemanager.ui.signaturekey

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

import com.torrifen.filemanager.data.model.SignatureKeyCreateRequest
import com.torrifen.filemanager.data.model.SignatureStoreType
import com.torrifen.filemanager.ui.theme.MTSurface

@Composable
internal fun CreateSignatureKeyDialogContent(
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
    // The Box takes all available space and centres its child, so the shorter card leaves equal
    // gaps above and below.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The card fills the width but only 92% of the height, for example about 736 of 800
        // pixels. Zero tonal elevation keeps its colour at exactly MTSurface.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f),
            shape = RoundedCornerShape(18.dp),
            color = MTSurface,
            tonalElevation = 0.dp,
        ) {
            CreateSignatureKeyDialogBody(
                selectedType = selectedType,
                storePassword = storePassword,
                passwordVisibilityMask = passwordVisibilityMask,
                alias = alias,
                aliasPassword = aliasPassword,
                advanced = advanced,
                validityYears = validityYears,
                commonName = commonName,
                organizationalUnit = organizationalUnit,
                organization = organization,
                locality = locality,
                stateOrProvince = stateOrProvince,
                countryCode = countryCode,
                onDismiss = onDismiss,
                onCreate = onCreate,
            )
        }
    }
}

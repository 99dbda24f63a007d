/*
 * Models for the signing-key manager: the keystore formats it writes, the keystore files it lists,
 * and the fields needed to create a key and its certificate.
 */
package com.torrifen.filemanager.data.model

/** KeyStore formats the key manager writes; [extension] names the file. */
enum class SignatureStoreType(val extension: String) {
    JKS("jks"),
    /**
     * PKCS12 stores get the p12 extension, e.g. release.p12.
     */
    PKCS12("p12"),
}

/** A keystore file in the key manager's folder. */
data class SignatureKeyEntry(
    val name: String,
    val path: String,
    val type: SignatureStoreType,
)

/** The create dialog's fields: the store, the key's alias and its certificate's name and validity. */
data class SignatureKeyCreateRequest(
    val storeType: SignatureStoreType,
    val storePassword: String,
    val alias: String,
    val aliasPassword: String,
    val validityYears: Int,
    val commonName: String,
    val organizationalUnit: String,
    val organization: String,
    val locality: String,
    val stateOrProvince: String,
    val countryCode: String,
)

/*
 * Runs one rewarded-ad attempt inside an AlertDialog. The confirm button calls watch, which asks
 * UnityAds to load the placement and shows it with showListener once it has loaded. The load and
 * show callbacks write status and busy. The dialog reads these back to print an error line and to
 * disable the button while an ad is under way.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Offers a rewarded ad for the premium tool of [prompt]. Only a completed ad calls [onRewarded]
 * (once); a failed load or show, or a skipped ad, is reported here and opens nothing.
 */
@Composable
internal fun RewardedPromptDialog(prompt: RewardedPrompt, rewardedId: String?, onRewarded: () -> Unit, onDismiss: () -> Unit) {
    val activity = LocalContext.current.findActivity()
    // Keyed on prompt, so a new prompt starts with no message, an idle button and no reward given.
    var status by remember(prompt) { mutableStateOf<String?>(null) }
    var busy by remember(prompt) { mutableStateOf(false) }
    // Stays true for this prompt once set, so a repeated COMPLETED callback cannot call onRewarded
    // a second time.
    var rewarded by remember(prompt) { mutableStateOf(false) }

    val showListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
            // Clearing busy re-enables the button, so the user can try again.
            busy = false
            status = "Iklan gagal ditampilkan: $message"
        }

        override fun onUnityAdsShowStart(placementId: String) {}

        override fun onUnityAdsShowClick(placementId: String) {}

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            busy = false
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                if (!rewarded) {
                    rewarded = true
                    onRewarded()
                }
            } else {
                // Any state other than COMPLETED, such as a skip, leaves rewarded false and only
                // explains why nothing opened.
                status = "Iklan dilewati, ${prompt.title} tidak dibuka."
            }
        }
    }

    fun watch() {
        // A null or blank placement id, or no Activity to show the ad on, is reported at once, and
        // busy is never set.
        if (rewardedId.isNullOrBlank() || activity == null) {
            status = "Iklan tidak tersedia saat ini."
            return
        }
        busy = true
        status = "Memuat iklan..."
        UnityAds.load(rewardedId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                // The ad is shown on the Activity captured when the dialog was composed.
                UnityAds.show(activity, placementId, showListener)
            }

            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                busy = false
                status = "Iklan tidak tersedia saat ini: $message"
            }
        })
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(prompt.title) },
        text = {
            Column {
                Text("${prompt.title} adalah fitur premium. Tonton iklan berhadiah untuk membukanya sekali.")
                status?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = { TextButton(onClick = { watch() }, enabled = !busy) { Text("Tonton Iklan") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } },
    )
}

package com.torrifen.filemanager.utils

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.net.URLConnection

/** Hands a file to another app through the FileProvider. */
object FileOpener {

    fun mimeTypeOf(path: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substringAfterLast('.', "").lowercase())
            ?: URLConnection.guessContentTypeFromName(File(path).name)
            ?: "*/*"

    fun uriFor(context: Context, path: String) =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path))

    /** ACTION_VIEW in a chooser; when no app takes the type, a short message says so. */
    fun openFile(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uriFor(context, path), mimeTypeOf(path))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(context, "Tidak ada aplikasi untuk membuka file ini", Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(Intent.createChooser(intent, "Buka dengan").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

package com.torrifen.filemanager.ui.apkextractor

internal class ApkExtractorItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no explicit key is supplied.
     */
    override fun invoke(item: Any?): Any? = null
}

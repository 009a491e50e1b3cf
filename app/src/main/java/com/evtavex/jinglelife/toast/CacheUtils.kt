package com.evtavex.jinglelife.toast

import android.content.Context
import java.io.File

object CacheUtils {

    /** Deletes everything in the app's internal and external cache folders. */
    @JvmStatic
    fun clearCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}

package com.priralio.vehiclemods.utils

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unpacks every entry of the zip file into the target folder, creating the folders on the way.
 */
fun unzip(zipFile: File, targetDirectory: File) {
    ZipInputStream(zipFile.inputStream().buffered()).use { zip ->
        var entry = zip.nextEntry
        while (entry != null) {
            val file = File(targetDirectory, entry.name)
            if (entry.isDirectory) {
                file.mkdirs()
            } else {
                file.parentFile?.mkdirs()
                file.outputStream().use { zip.copyTo(it) }
            }
            entry = zip.nextEntry
        }
    }
}

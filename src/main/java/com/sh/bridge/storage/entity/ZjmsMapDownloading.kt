/*
 * Room table row for one map download, holding source URL, target path, file name, size, version
 * and status; a null id lets Room assign the key on insert.
 */
package com.sh.bridge.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ZjmsMapDownloading(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val mapId: String,
    val mapName: String,
    val mapIcon: String,
    val mapNo: String,
    val version: String,
    val fileSize: Long,
    val downloadUrl: String,
    val downloadTargetPath: String,
    val fileName: String,
    val status: Int,
    val updated: Int = 0,
    val created: Long
) {
}

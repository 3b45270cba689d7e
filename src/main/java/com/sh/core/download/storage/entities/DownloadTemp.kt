package com.sh.core.download.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A download still in progress: fileName names the ".tmp" file and size the expected total, so an
 * interrupted task can resume with a Range request. Same columns as Download minus updateTime, in
 * the order of the `download_temp` table in DownloadDataBase_Impl.
 */
@Entity(tableName = "download_temp")
data class DownloadTemp(
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    val url: String,
    @ColumnInfo(name = "target_path")
    val targetPath: String,
    @ColumnInfo(name = "file_name")
    val fileName: String,
    val primaryKey: String,
    val type: Int,
    val size: Long? = null,
    val version: String? = null
)

package com.sh.core.download.storage.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One finished download, keyed for lookups by type plus primaryKey. Columns and their order match
 * the `download` table that DownloadDataBase_Impl creates and validates; id stays null until Room
 * assigns it on insert.
 */
@Entity(tableName = "download")
data class Download(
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
    val version: String? = null,
    val updateTime: Long? = null
)

package com.sh.core.download

/**
 * 下载http任务信息
 * @param url 下载地址
 * @param targetPath 下载文件存储地址
 * @param saveName 存储文件名
 * @param primaryKey 主键-资源id
 * @param type 资源大类型
 * @param version 资源版本
 * @param fileSize 文件大小
 */
data class DownloadInfo(
    val url: String,
    val saveName: String? = null,
    val targetPath: String,
    val primaryKey: String,
    val type: Int,
    val version: String = "",
    val fileSize: Long? = null
) {
    /**
     * The argument names map downloads use: the map id is the primary key.
     */
    constructor(downloadUrl: String, fileName: String?, downloadPath: String, mapId: String, downloadType: Int, version: String) :
        this(url = downloadUrl, saveName = fileName, targetPath = downloadPath, primaryKey = mapId, type = downloadType, version = version)

    /**
     * The argument names hot-fix downloads use: filename identifies the download (they pass the zip
     * url, which is also the key they cancel and delete by); the file is saved under the url's last
     * segment.
     */
    constructor(url: String, folder: String, filename: String, type: Int) :
        this(url = url, targetPath = folder, primaryKey = filename, type = type)

    val fileName: String
        get() = if (saveName.isNullOrBlank()) {
            // With no save name, takes the text after the last slash, so ".../a/b.zip" gives
            // "b.zip"; a url with no slash yields the whole url.
            url.substring(url.lastIndexOf("/") + 1)
        } else {
            saveName
        }

    /**
     * Joins type and primary key, so type 2 with key "abc" gives "2-abc".
     */
    val tag get() = "$type-$primaryKey"

    fun equal(other: DownloadInfo) =
            primaryKey == other.primaryKey
            && type == other.type
            && version == other.version
            && url == other.url
            && targetPath == other.targetPath
            && saveName == other.saveName
            && fileSize == other.fileSize
}

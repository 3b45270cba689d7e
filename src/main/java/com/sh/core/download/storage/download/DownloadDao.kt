/*
 * Room DAO for the download table. It inserts and updates whole rows, looks rows up by the (type,
 * primaryKey) pair or by type alone, counts matches, deletes and lists all rows. The plain methods
 * block the calling thread, and the Flow variants emit again whenever the table changes. The
 * schema does not make (type, primaryKey) unique.
 */
package com.sh.core.download.storage.download

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sh.core.download.storage.entities.Download
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    @Insert
    abstract fun insert(info: Download)

    /**
     * Matches rows by the id primary key, so an entity whose id is not in the table changes
     * nothing.
     */
    @Update
    abstract fun update(info: Download)

    /**
     * Returns null when no row matches. If several rows share the pair, only one of them is
     * returned.
     */
    @Query("SELECT * FROM download WHERE type = :type AND primaryKey = :primaryKey")
    abstract fun findByTypeWithPrimaryKey(type: Int, primaryKey: String): Download?

    @Query("SELECT * FROM download WHERE type = :type AND primaryKey = :primaryKey")
    abstract fun findByTypeWithPrimaryKeyWithFlow(type: Int, primaryKey: String): Flow<Download?>

    /**
     * Yields 0 when absent, and can exceed 1 because the pair is not unique.
     */
    @Query("SELECT COUNT(id) FROM download WHERE type = :type AND primaryKey = :primaryKey")
    abstract fun hasDownload(type: Int, primaryKey: String): Int

    /**
     * Deletes every row with this pair, not just one.
     */
    @Query("DELETE FROM download WHERE type = :type AND primaryKey = :primaryKey")
    abstract fun deleteByPrimaryKey(type: Int, primaryKey: String)

    @Query("SELECT * FROM download WHERE type = :type")
    abstract fun findByType(type: Int): List<Download>

    @Query("SELECT * FROM download WHERE type = :type")
    abstract fun findByTypeWithFlow(type: Int): Flow<List<Download>>

    @Query("SELECT * FROM download")
    abstract fun getAll(): List<Download>
}

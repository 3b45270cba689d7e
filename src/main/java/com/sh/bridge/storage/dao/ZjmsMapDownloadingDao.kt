/*
 * Declares the Room queries for the `map_downloading` table. Rows are read and written as
 * ZjmsMapDownloading and picked out by map_id or by integer status codes. The Flow methods emit
 * again when the table changes, and the others run once on the calling thread.
 */
package com.sh.bridge.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.sh.bridge.storage.entity.ZjmsMapDownloading

import kotlinx.coroutines.flow.Flow

@Dao
interface ZjmsMapDownloadingDao {
    /**
     * A conflicting row makes the insert fail with an exception instead of replacing the existing
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.ABORT)
    fun insert(zjmsMapDownloading: ZjmsMapDownloading)

    @Update
    fun update(zjmsMapDownloading: ZjmsMapDownloading)

    @Query("select * from map_downloading")
    fun queryAll() : List<ZjmsMapDownloading>

    @Query("select * from map_downloading where map_id = :mapId")
    fun query(mapId : String): ZjmsMapDownloading?

    @Query("select * from map_downloading where map_id = :mapId")
    fun queryWithFlow(mapId: String): Flow<ZjmsMapDownloading?>

    /**
     * Counts every row except those with status 5.
     */
    @Query("select count(*) from map_downloading where status != 5")
    fun queryAllCount() : Flow<Int>

    /**
     * Also leaves out status 4, so the count is never higher than queryAllCount.
     */
    @Query("select count(*) from map_downloading where status not in (4,5)")
    fun queryCountWithoutUpdate() : Flow<Int>

    /**
     * Returns a plain list that is read once, not a Flow.
     */
    @Query("select * from map_downloading where status != 5")
    fun queryWithoutUpdateWithFlow() : List<ZjmsMapDownloading>

    @Query("delete from map_downloading where map_id= :mapId")
    fun delete(mapId: String)

    @Query("select count(*) from map_downloading where status in (:status)")
    fun queryAllByStatus(status: IntArray): Flow<Int>

    /**
     * Only one Int is bound to the IN list, so this matches a single status value.
     */
    @Query("select * from map_downloading where status in (:status)")
    fun queryByStatus(status : Int): List<ZjmsMapDownloading>

    /**
     * Every row whose status is in beforeStatus is set to afterStatus in one statement.
     */
    @Query("update map_downloading set status = :afterStatus where status in (:beforeStatus)")
    fun updateStatusByStatus(beforeStatus: Array<Int>,  afterStatus : Int)

    @Query("update map_downloading set status = :status where map_id= :mapId")
    fun updateStatus(mapId: String, status: Int)
}

/*
 * Declares Room access to the zjms_map table, keyed by mapId. It offers full-table reads, a live
 * row count, single-map lookups that return null when the map is absent, and insert, update and
 * delete by mapId. Each Flow method re-emits whenever zjms_map changes.
 */
package com.sh.bridge.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sh.bridge.storage.entity.ZjmsMap
import kotlinx.coroutines.flow.Flow

@Dao
interface ZjmsMapDao {
    @Query("SELECT * FROM zjms_map")
    fun getAll(): List<ZjmsMap>

    @Query("SELECT * FROM zjms_map")
    fun findAllMaps(): List<ZjmsMap>

    @Query("SELECT COUNT(*) FROM zjms_map")
    fun findAllMapsCountWithFlow(): Flow<Int>

    @Query("SELECT * FROM zjms_map WHERE mapId = :mapId")
    fun findMap(mapId: String): ZjmsMap?

    @Query("SELECT * FROM zjms_map WHERE mapId = :mapId")
    fun findMapWithFlow(mapId: String): Flow<ZjmsMap?>

    @Insert
    fun insert(map: ZjmsMap)

    @Update
    fun update(map: ZjmsMap)

    @Query("DELETE FROM zjms_map WHERE mapId = :mapId")
    fun deleteMap(mapId: String)
}

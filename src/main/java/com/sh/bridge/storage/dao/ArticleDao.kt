/*
 * Declares Room access to the articles table, where rows are scoped by userId. It covers inserting
 * and updating single articles, looking them up by id, by user, or by user plus type, and deleting
 * them by id or for a whole user. Every list query sorts newest createdTime first. The Flow
 * variants re-emit whenever Room sees the table change.
 */
package com.sh.bridge.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sh.bridge.storage.entity.Article
import kotlinx.coroutines.flow.Flow

/**
 * 文章数据
 */
@Dao
interface ArticleDao {
    @Insert
    fun insert(article: Article)

    @Update
    fun update(article: Article)

    @Query("SELECT * FROM articles where userId=:userId ORDER BY createdTime DESC")
    fun getArticles(userId: String): List<Article>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM articles where id=:id")
    fun getArticle(id: String): Article?

    @Query("SELECT * FROM articles where type=:type and userId=:userId ORDER BY createdTime DESC")
    fun getArticlesByType(type: String, userId: String): List<Article>

    @Query("SELECT * FROM articles where userId=:userId ORDER BY createdTime DESC")
    fun getArticlesWithFlow(userId: String): Flow<List<Article>>

    @Query("SELECT * FROM articles where type=:type and userId=:userId ORDER BY createdTime DESC")
    fun getArticlesByTypeWithFlow(type: String, userId: String): Flow<List<Article>>

    @Query("DELETE FROM articles WHERE id = :id")
    fun delete(id: Int)

    /**
     * Removes only this user's articles, not the whole table.
     */
    @Query("DELETE FROM articles WHERE userId = :userId")
    fun deleteAll(userId: String)
}

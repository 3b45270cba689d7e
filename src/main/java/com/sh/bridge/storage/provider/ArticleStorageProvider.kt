/*
 * Gives app code access to saved articles without holding a database handle. Each call gets the
 * shared database from GlobalApp.application and hands the work to one method of its article DAO.
 * There are paired lookups by user, optionally narrowed by publish type, either as a Flow or as a
 * one-off list.
 */
package com.sh.bridge.storage.provider

import com.sh.bridge.consts.PublishAction
import com.sh.bridge.storage.AppDataBase
import com.sh.bridge.storage.entity.Article
import com.sh.core.utils.GlobalApp
import kotlinx.coroutines.flow.Flow

object ArticleStorageProvider {
    fun getArticlesWithFlow(userId : String) : Flow<List<Article>?> {
        return AppDataBase.getInstance(GlobalApp.application).articleDao().getArticlesWithFlow(userId)
    }

    fun getArticles(userId : String) : List<Article> {
        return AppDataBase.getInstance(GlobalApp.application).articleDao().getArticles(userId)
    }

    /**
     * The type filter is passed as the enum constant's name, so stored type values must match
     * PublishAction names exactly.
     */
    fun getArticlesWithFlow(type : PublishAction, userId : String) : Flow<List<Article>?> {
        return AppDataBase.getInstance(GlobalApp.application).articleDao().getArticlesByTypeWithFlow(type.name, userId)
    }

    fun getArticles(type : PublishAction, userId : String) : List<Article> {
        return AppDataBase.getInstance(GlobalApp.application).articleDao().getArticlesByType(type.name, userId)
    }

    fun getArticle(id : String) : Article?{
        return AppDataBase.getInstance(GlobalApp.application).articleDao().getArticle(id)
    }

    fun saveArticle(article : Article) {
        AppDataBase.getInstance(GlobalApp.application).articleDao().insert(article)
    }

    fun updateArticle(article : Article) {
        AppDataBase.getInstance(GlobalApp.application).articleDao().update(article)
    }

    fun deleteArticle(id : Int) {
        AppDataBase.getInstance(GlobalApp.application).articleDao().delete(id)
    }

    /**
     * Removes only the given user's articles.
     */
    fun deleteAll(userId : String) {
        AppDataBase.getInstance(GlobalApp.application).articleDao().deleteAll(userId)
    }
}

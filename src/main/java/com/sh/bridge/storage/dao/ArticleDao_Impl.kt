/*
 * Stores and reads Article rows in the SQLite table `article` through Room, mapping each of the
 * twelve Article fields to a column of the same name. Writes use two adapters built once in the
 * constructor: one binds an Article into an INSERT, the other into an UPDATE that selects the row
 * by id. Plain deletes bind a single value and step once. Reads select every column, find each by
 * name and turn each row into an Article, returning a one-shot list, a single Article or a Flow
 * that reruns the query when the table changes. Every operation runs through the RoomDatabase
 * passed to the constructor.
 */
package com.sh.bridge.storage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.sh.bridge.storage.entity.Article

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ArticleDao on top of the given RoomDatabase. The suppressions silence unchecked-cast
 * and deprecation warnings for the whole class, so any new warnings of those two kinds added here
 * stay hidden too.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ArticleDao_Impl(
  __db: RoomDatabase,
) : ArticleDao {
  /**
   * The database every method runs against. performBlocking and createFlow take it to get a
   * connection for each call, so no method here keeps a connection between calls.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by insert; it holds the INSERT text and the rule for binding an Article
   * to it.
   */
  private val __insertAdapterOfArticle: EntityInsertAdapter<Article>

  /**
   * Reused by update; it binds an Article into an UPDATE that sets every column and finds the row
   * by id.
   */
  private val __updateAdapterOfArticle: EntityDeleteOrUpdateAdapter<Article>
  /**
   * Both adapters are created once here rather than on each call. Their SQL and binding order must
   * therefore stay in step with the `article` table and with the column-name lookups in the read
   * methods below.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfArticle = object : EntityInsertAdapter<Article>() {
      // OR ABORT makes a constraint violation fail this statement, so the error surfaces as an
      // exception from insert. The twelve ? placeholders map by position to the twelve listed
      // columns, so adding a column means extending the column list, the placeholder list and bind
      // together.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `article` (`id`,`communityId`,`communityName`,`communityCover`,`title`,`content`,`htmlContent`,`cover`,`images`,`type`,`userId`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds each field by its 1-based placeholder index in column order. A null field becomes
      // SQL NULL, an Int or Long goes through bindLong and a String goes through bindText. For
      // example, an Article with id null, title "A" and createTime 42 binds NULL at 1, "A" at 5
      // and 42 at 12.
      protected override fun bind(statement: SQLiteStatement, entity: Article) {
        // A null id is still bound, as NULL at position 1, rather than left out, so every later
        // index stays where the column list expects it.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        // Positions 2 to 11 are all nullable Strings and follow the same pattern: bindNull for
        // null, bindText otherwise.
        val _tmpCommunityId: String? = entity.communityId
        if (_tmpCommunityId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCommunityId)
        }
        val _tmpCommunityName: String? = entity.communityName
        if (_tmpCommunityName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCommunityName)
        }
        val _tmpCommunityCover: String? = entity.communityCover
        if (_tmpCommunityCover == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCommunityCover)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTitle)
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpContent)
        }
        val _tmpHtmlContent: String? = entity.htmlContent
        if (_tmpHtmlContent == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpHtmlContent)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCover)
        }
        val _tmpImages: String? = entity.images
        if (_tmpImages == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpImages)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpType)
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpUserId)
        }
        // createTime is already a Long, so it is bound without conversion. A null time is stored
        // as NULL, and the read queries below sort such rows after every row that has a time.
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateTime)
        }
      }
    }
    this.__updateAdapterOfArticle = object : EntityDeleteOrUpdateAdapter<Article>() {
      // There are thirteen placeholders. Positions 1 to 12 set every column, including id itself,
      // and 13 is the id in the WHERE clause that picks the row. OR ABORT turns a constraint
      // violation into an exception from update.
      protected override fun createQuery(): String = "UPDATE OR ABORT `article` SET `id` = ?,`communityId` = ?,`communityName` = ?,`communityCover` = ?,`title` = ?,`content` = ?,`htmlContent` = ?,`cover` = ?,`images` = ?,`type` = ?,`userId` = ?,`createTime` = ? WHERE `id` = ?"

      // Binds positions 1 to 12 exactly as the insert adapter does, then binds id again for the
      // WHERE clause. The order must match the SET list, or values land in the wrong columns
      // without any error.
      protected override fun bind(statement: SQLiteStatement, entity: Article) {
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        val _tmpCommunityId: String? = entity.communityId
        if (_tmpCommunityId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCommunityId)
        }
        val _tmpCommunityName: String? = entity.communityName
        if (_tmpCommunityName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCommunityName)
        }
        val _tmpCommunityCover: String? = entity.communityCover
        if (_tmpCommunityCover == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCommunityCover)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTitle)
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpContent)
        }
        val _tmpHtmlContent: String? = entity.htmlContent
        if (_tmpHtmlContent == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpHtmlContent)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCover)
        }
        val _tmpImages: String? = entity.images
        if (_tmpImages == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpImages)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpType)
        }
        val _tmpUserId: String? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpUserId)
        }
        val _tmpCreateTime: Long? = entity.createTime
        if (_tmpCreateTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreateTime)
        }
        // The id is read again for position 13. If it is null, `id` = NULL is never true in SQL,
        // so the update matches no row and changes nothing. An id with no matching row likewise
        // leaves the table unchanged and raises no error.
        val _tmpId_1: Int? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Runs the insert on a read-write connection inside a transaction (the false and true
   * arguments), so the write either completes or throws. The method returns Unit, so the caller
   * does not learn any row id the insert produced.
   */
  public override fun insert(article: Article): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfArticle.insert(_connection, article)
  }

  /**
   * Runs the update in a read-write transaction. handle reports how many rows changed, but that
   * count is dropped here, so a caller cannot tell a matched row from a miss.
   */
  public override fun update(article: Article): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfArticle.handle(_connection, article)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time Room sees the `article`
   * table change, emitting a freshly built List each time.
   */
  public override fun getArticlesWithFlow(userId: String): Flow<List<Article>> {
    // Selects one user's rows, newest createTime first. SQLite treats NULL as smaller than any
    // number, so with DESC rows lacking a time come last: times 300, null, 100, 200 come out as
    // 300, 200, 100, null. Rows with equal times have no fixed order between them.
    val _sql: String = "SELECT * FROM article WHERE userId=? ORDER BY createTime DESC"
    // The false argument runs each query outside an explicit transaction. The table list decides
    // which writes trigger a new emission; here, any insert, update or delete on `article` does,
    // even one for another user.
    return createFlow(__db, false, arrayOf("article")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so a failure while binding, looking up a column or
      // mapping a row still releases it.
      try {
        // SQLite placeholders are numbered from 1; userId fills the only ? in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Columns are found by name rather than position because SELECT * returns them in table
        // order. getColumnIndexOrThrow throws if a name is missing, so a renamed column makes the
        // query fail instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(_stmt, "communityName")
        val _columnIndexOfCommunityCover: Int = getColumnIndexOrThrow(_stmt, "communityCover")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfHtmlContent: Int = getColumnIndexOrThrow(_stmt, "htmlContent")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<Article> = mutableListOf()
        // step moves to the next row and returns false once rows run out. With no matching rows
        // the loop never runs, and the result is an empty list, not null.
        while (_stmt.step()) {
          val _item: Article
          // Each column is checked with isNull before it is read, so a stored NULL becomes a null
          // field instead of passing through getLong or getText.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            // The column is read as a 64-bit integer and narrowed to Int to match the type of
            // Article's id.
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCommunityId: String?
          if (_stmt.isNull(_columnIndexOfCommunityId)) {
            _tmpCommunityId = null
          } else {
            _tmpCommunityId = _stmt.getText(_columnIndexOfCommunityId)
          }
          val _tmpCommunityName: String?
          if (_stmt.isNull(_columnIndexOfCommunityName)) {
            _tmpCommunityName = null
          } else {
            _tmpCommunityName = _stmt.getText(_columnIndexOfCommunityName)
          }
          val _tmpCommunityCover: String?
          if (_stmt.isNull(_columnIndexOfCommunityCover)) {
            _tmpCommunityCover = null
          } else {
            _tmpCommunityCover = _stmt.getText(_columnIndexOfCommunityCover)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpHtmlContent: String?
          if (_stmt.isNull(_columnIndexOfHtmlContent)) {
            _tmpHtmlContent = null
          } else {
            _tmpHtmlContent = _stmt.getText(_columnIndexOfHtmlContent)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          // Article is built by position, so the arguments must follow its constructor order: id,
          // communityId, communityName, communityCover, title, content, htmlContent, cover,
          // images, type, userId, createTime.
          _item = Article(_tmpId,_tmpCommunityId,_tmpCommunityName,_tmpCommunityCover,_tmpTitle,_tmpContent,_tmpHtmlContent,_tmpCover,_tmpImages,_tmpType,_tmpUserId,_tmpCreateTime)
          _result.add(_item)
        }
        // The list is the value of the block and so becomes the Flow's next emission; each rerun
        // builds a new list.
        _result
      } finally {
        // Runs on both normal return and exception, so the prepared statement never outlives one
        // query run.
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query and row mapping as getArticlesWithFlow, but only once. It blocks the
   * calling thread until the full list is built.
   */
  public override fun getArticles(userId: String): List<Article> {
    val _sql: String = "SELECT * FROM article WHERE userId=? ORDER BY createTime DESC"
    // The true and false arguments ask for a read-only connection with no transaction, which is
    // enough for a single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(_stmt, "communityName")
        val _columnIndexOfCommunityCover: Int = getColumnIndexOrThrow(_stmt, "communityCover")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfHtmlContent: Int = getColumnIndexOrThrow(_stmt, "htmlContent")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<Article> = mutableListOf()
        while (_stmt.step()) {
          val _item: Article
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCommunityId: String?
          if (_stmt.isNull(_columnIndexOfCommunityId)) {
            _tmpCommunityId = null
          } else {
            _tmpCommunityId = _stmt.getText(_columnIndexOfCommunityId)
          }
          val _tmpCommunityName: String?
          if (_stmt.isNull(_columnIndexOfCommunityName)) {
            _tmpCommunityName = null
          } else {
            _tmpCommunityName = _stmt.getText(_columnIndexOfCommunityName)
          }
          val _tmpCommunityCover: String?
          if (_stmt.isNull(_columnIndexOfCommunityCover)) {
            _tmpCommunityCover = null
          } else {
            _tmpCommunityCover = _stmt.getText(_columnIndexOfCommunityCover)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpHtmlContent: String?
          if (_stmt.isNull(_columnIndexOfHtmlContent)) {
            _tmpHtmlContent = null
          } else {
            _tmpHtmlContent = _stmt.getText(_columnIndexOfHtmlContent)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          _item = Article(_tmpId,_tmpCommunityId,_tmpCommunityName,_tmpCommunityCover,_tmpTitle,_tmpContent,_tmpHtmlContent,_tmpCover,_tmpImages,_tmpType,_tmpUserId,_tmpCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like getArticlesWithFlow but also filters on type. The Flow reruns on every change to
   * `article`, even when the changed rows have a different type or user, and emits the list again.
   */
  public override fun getArticlesByTypeWithFlow(type: String, userId: String): Flow<List<Article>> {
    // Both conditions must match exactly. A row whose type or userId is NULL never matches, since
    // NULL compared with a value is not true.
    val _sql: String = "SELECT * FROM article WHERE type=? and userId=? ORDER BY createTime DESC"
    return createFlow(__db, false, arrayOf("article")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        // type fills placeholder 1 and userId fills placeholder 2, in the order they appear in the
        // WHERE clause. Swapping them would search with the wrong values and raise no error.
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(_stmt, "communityName")
        val _columnIndexOfCommunityCover: Int = getColumnIndexOrThrow(_stmt, "communityCover")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfHtmlContent: Int = getColumnIndexOrThrow(_stmt, "htmlContent")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<Article> = mutableListOf()
        while (_stmt.step()) {
          val _item: Article
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCommunityId: String?
          if (_stmt.isNull(_columnIndexOfCommunityId)) {
            _tmpCommunityId = null
          } else {
            _tmpCommunityId = _stmt.getText(_columnIndexOfCommunityId)
          }
          val _tmpCommunityName: String?
          if (_stmt.isNull(_columnIndexOfCommunityName)) {
            _tmpCommunityName = null
          } else {
            _tmpCommunityName = _stmt.getText(_columnIndexOfCommunityName)
          }
          val _tmpCommunityCover: String?
          if (_stmt.isNull(_columnIndexOfCommunityCover)) {
            _tmpCommunityCover = null
          } else {
            _tmpCommunityCover = _stmt.getText(_columnIndexOfCommunityCover)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpHtmlContent: String?
          if (_stmt.isNull(_columnIndexOfHtmlContent)) {
            _tmpHtmlContent = null
          } else {
            _tmpHtmlContent = _stmt.getText(_columnIndexOfHtmlContent)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          _item = Article(_tmpId,_tmpCommunityId,_tmpCommunityName,_tmpCommunityCover,_tmpTitle,_tmpContent,_tmpHtmlContent,_tmpCover,_tmpImages,_tmpType,_tmpUserId,_tmpCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking, one-shot form of getArticlesByTypeWithFlow, with the same filter, order and row
   * mapping.
   */
  public override fun getArticlesByType(type: String, userId: String): List<Article> {
    val _sql: String = "SELECT * FROM article WHERE type=? and userId=? ORDER BY createTime DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(_stmt, "communityName")
        val _columnIndexOfCommunityCover: Int = getColumnIndexOrThrow(_stmt, "communityCover")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfHtmlContent: Int = getColumnIndexOrThrow(_stmt, "htmlContent")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<Article> = mutableListOf()
        while (_stmt.step()) {
          val _item: Article
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCommunityId: String?
          if (_stmt.isNull(_columnIndexOfCommunityId)) {
            _tmpCommunityId = null
          } else {
            _tmpCommunityId = _stmt.getText(_columnIndexOfCommunityId)
          }
          val _tmpCommunityName: String?
          if (_stmt.isNull(_columnIndexOfCommunityName)) {
            _tmpCommunityName = null
          } else {
            _tmpCommunityName = _stmt.getText(_columnIndexOfCommunityName)
          }
          val _tmpCommunityCover: String?
          if (_stmt.isNull(_columnIndexOfCommunityCover)) {
            _tmpCommunityCover = null
          } else {
            _tmpCommunityCover = _stmt.getText(_columnIndexOfCommunityCover)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpHtmlContent: String?
          if (_stmt.isNull(_columnIndexOfHtmlContent)) {
            _tmpHtmlContent = null
          } else {
            _tmpHtmlContent = _stmt.getText(_columnIndexOfHtmlContent)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          _item = Article(_tmpId,_tmpCommunityId,_tmpCommunityName,_tmpCommunityCover,_tmpTitle,_tmpContent,_tmpHtmlContent,_tmpCover,_tmpImages,_tmpType,_tmpUserId,_tmpCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up an article by id and returns it, or null when no row matches. The id arrives as a
   * String and is bound to the single placeholder with bindText.
   */
  public override fun getArticle(id: String): Article? {
    val _sql: String = "SELECT * FROM article WHERE id=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCommunityId: Int = getColumnIndexOrThrow(_stmt, "communityId")
        val _columnIndexOfCommunityName: Int = getColumnIndexOrThrow(_stmt, "communityName")
        val _columnIndexOfCommunityCover: Int = getColumnIndexOrThrow(_stmt, "communityCover")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfHtmlContent: Int = getColumnIndexOrThrow(_stmt, "htmlContent")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        // Only one step is taken, so at most one row is read. If several rows matched, only the
        // first returned would become the result.
        val _result: Article?
        if (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpCommunityId: String?
          if (_stmt.isNull(_columnIndexOfCommunityId)) {
            _tmpCommunityId = null
          } else {
            _tmpCommunityId = _stmt.getText(_columnIndexOfCommunityId)
          }
          val _tmpCommunityName: String?
          if (_stmt.isNull(_columnIndexOfCommunityName)) {
            _tmpCommunityName = null
          } else {
            _tmpCommunityName = _stmt.getText(_columnIndexOfCommunityName)
          }
          val _tmpCommunityCover: String?
          if (_stmt.isNull(_columnIndexOfCommunityCover)) {
            _tmpCommunityCover = null
          } else {
            _tmpCommunityCover = _stmt.getText(_columnIndexOfCommunityCover)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpContent: String?
          if (_stmt.isNull(_columnIndexOfContent)) {
            _tmpContent = null
          } else {
            _tmpContent = _stmt.getText(_columnIndexOfContent)
          }
          val _tmpHtmlContent: String?
          if (_stmt.isNull(_columnIndexOfHtmlContent)) {
            _tmpHtmlContent = null
          } else {
            _tmpHtmlContent = _stmt.getText(_columnIndexOfHtmlContent)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpImages: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmpImages = null
          } else {
            _tmpImages = _stmt.getText(_columnIndexOfImages)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpUserId: String?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          }
          val _tmpCreateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmpCreateTime = null
          } else {
            _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          }
          // The mapped row becomes the result directly, and the statement is not stepped again.
          _result = Article(_tmpId,_tmpCommunityId,_tmpCommunityName,_tmpCommunityCover,_tmpTitle,_tmpContent,_tmpHtmlContent,_tmpCover,_tmpImages,_tmpType,_tmpUserId,_tmpCreateTime)
        } else {
          // No matching row gives null here rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with this id inside a read-write transaction. An id that matches nothing
   * deletes nothing and raises no error.
   */
  public override fun delete(id: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM article WHERE id=?"
    // use closes the statement when the block ends, including when binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      // A DELETE returns no rows, so one step runs it fully; the Boolean that step returns is
      // ignored.
      _stmt.step()
    }
  }

  /**
   * Removes every article whose userId equals the argument, and no others, in one statement inside
   * a read-write transaction. A userId with no rows deletes nothing.
   */
  public override fun deleteAll(userId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM article WHERE userId=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      // One step runs the whole DELETE, however many rows match.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns no converter classes, because every column here is written and read directly as an
     * integer or as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

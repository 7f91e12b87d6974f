/*
 * Maps Conversation objects to and from rows of the Conversation table for DBFlow. Writes pass
 * through bindToInsertValues (ContentValues) or bindToInsertStatement (positional parameters of
 * the insert query). Reads pass through loadFromCursor, and existence checks query by the
 * conversationId primary key. The user field is stored as TEXT through a UserConverter held by the
 * adapter, and seen is stored as INTEGER through the Boolean type converter registered with
 * FlowManager. Column names, column order and parameter positions must stay in step with
 * Conversation_Table and the creation query.
 */
package brisarex.klik.vo;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import brisarex.klik.vo.converter.UserConverter;

public final class Conversation_Adapter extends ModelAdapter<Conversation> {
  /**
   * One converter per adapter, used in both directions: getDBValue turns a User into the String
   * written to the user column, and getModelValue turns that String back into a User when loading.
   */
  private final UserConverter userConverter = new UserConverter();

  /**
   * Creates an instance of {@link Conversation_Adapter}.
   */
  public Conversation_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Conversation> getModelClass() {
    return Conversation.class;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted, matching the quoting in the insert and creation queries.
    return "`Conversation`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Conversation_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Conversation model) {
    // Each column is written under the key of its Conversation_Table property. A null field is
    // written as an explicit NULL with putNull rather than left out, so an update through these
    // values clears that column.
    if (model.getConversationId() != null) {
      values.put(Conversation_Table.conversationId.getCursorKey(), model.getConversationId());
    } else {
      values.putNull(Conversation_Table.conversationId.getCursorKey());
    }
    // The converter is called only for a present User and never receives null; a null result from
    // it also ends as NULL.
    String refuser = null;
    if (model.getUser() != null) {
      refuser = userConverter.getDBValue(model.getUser());
    }
    if (refuser != null) {
      values.put(Conversation_Table.user.getCursorKey(), refuser);
    } else {
      values.putNull(Conversation_Table.user.getCursorKey());
    }
    if (model.getLastMessage() != null) {
      values.put(Conversation_Table.lastMessage.getCursorKey(), model.getLastMessage());
    } else {
      values.putNull(Conversation_Table.lastMessage.getCursorKey());
    }
    if (model.getPhoto() != null) {
      values.put(Conversation_Table.photo.getCursorKey(), model.getPhoto());
    } else {
      values.putNull(Conversation_Table.photo.getCursorKey());
    }
    // The Boolean converter is looked up from FlowManager on each call, and its result is cast to
    // Integer to fit the INTEGER seen column; a null seen stays NULL.
    Integer refseen = null;
    if (model.isSeen() != null) {
      refseen = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isSeen());
    }
    if (refseen != null) {
      values.put(Conversation_Table.seen.getCursorKey(), refseen);
    } else {
      values.putNull(Conversation_Table.seen.getCursorKey());
    }
    if (model.getUpdated() != null) {
      values.put(Conversation_Table.updated.getCursorKey(), model.getUpdated());
    } else {
      values.putNull(Conversation_Table.updated.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, Conversation model) {
    // Update values are the same as insert values, including the conversationId key column.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Conversation model, int start) {
        // Parameters are numbered from start + 1 because SQLite statement indexes are 1-based, and
        // start lets these six values follow parameters already bound. With start 0,
        // conversationId binds at 1 and updated binds at 6, in the column order of
        // getInsertStatementQuery.
        if (model.getConversationId() != null) {
          statement.bindString(start + 1, model.getConversationId());
        } else  {
          statement.bindNull(start + 1);
        }
    String refuser = null;
    if (model.getUser() != null) {
      refuser = userConverter.getDBValue(model.getUser());
    }
        if (refuser != null) {
          statement.bindString(start + 2, refuser);
        } else  {
          statement.bindNull(start + 2);
        }
        if (model.getLastMessage() != null) {
          statement.bindString(start + 3, model.getLastMessage());
        } else  {
          statement.bindNull(start + 3);
        }
        if (model.getPhoto() != null) {
          statement.bindString(start + 4, model.getPhoto());
        } else  {
          statement.bindNull(start + 4);
        }
    Integer refseen = null;
    if (model.isSeen() != null) {
      refseen = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isSeen());
    }
        if (refseen != null) {
          // The converted Integer is widened by bindLong; nulls go through bindNull, as in
          // bindToInsertValues.
          statement.bindLong(start + 5, refseen);
        } else  {
          statement.bindNull(start + 5);
        }
        if (model.getUpdated() != null) {
          statement.bindString(start + 6, model.getUpdated());
        } else  {
          statement.bindNull(start + 6);
        }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Conversation model) {
    // A plain statement has no earlier parameters, so the offset is 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The placeholder order must match the start + n indexes used in bindToInsertStatement.
    return "INSERT INTO `Conversation`(`conversationId`,`user`,`lastMessage`,`photo`,`seen`,`updated`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Conversation`(`conversationId`,`user`,`lastMessage`,`photo`,`seen`,`updated`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // conversationId is the primary key, the one column that getPrimaryConditionClause and exists
    // match on. IF NOT EXISTS makes the statement a no-op when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `Conversation`(`conversationId` TEXT,`user` TEXT,`lastMessage` TEXT,`photo` TEXT,`seen` INTEGER,`updated` TEXT, PRIMARY KEY(`conversationId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Conversation model) {
    // getColumnIndex gives -1 when the cursor lacks the column, so a missing column and a NULL
    // value both set the field to null. Every field is assigned, so nothing from an earlier load
    // of the same model survives.
    int index_conversationId = cursor.getColumnIndex("conversationId");
    if (index_conversationId != -1 && !cursor.isNull(index_conversationId)) {
      model.setConversationId(cursor.getString(index_conversationId));
    } else {
      model.setConversationId(null);
    }
    int index_user = cursor.getColumnIndex("user");
    if (index_user != -1 && !cursor.isNull(index_user)) {
      // The stored String becomes a User again through the same converter used on write.
      model.setUser(userConverter.getModelValue(cursor.getString(index_user)));
    } else {
      model.setUser(null);
    }
    int index_lastMessage = cursor.getColumnIndex("lastMessage");
    if (index_lastMessage != -1 && !cursor.isNull(index_lastMessage)) {
      model.setLastMessage(cursor.getString(index_lastMessage));
    } else {
      model.setLastMessage(null);
    }
    int index_photo = cursor.getColumnIndex("photo");
    if (index_photo != -1 && !cursor.isNull(index_photo)) {
      model.setPhoto(cursor.getString(index_photo));
    } else {
      model.setPhoto(null);
    }
    int index_seen = cursor.getColumnIndex("seen");
    if (index_seen != -1 && !cursor.isNull(index_seen)) {
      // The column is read as an int and passed back through the Boolean converter, which reverses
      // the write path.
      model.setSeen((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_seen)));
    } else {
      model.setSeen(null);
    }
    int index_updated = cursor.getColumnIndex("updated");
    if (index_updated != -1 && !cursor.isNull(index_updated)) {
      model.setUpdated(cursor.getString(index_updated));
    } else {
      model.setUpdated(null);
    }
  }

  @Override
  public final boolean exists(Conversation model, DatabaseWrapper wrapper) {
    // Runs a COUNT(*) filtered on conversationId and returns true when at least one row matches.
    return new Select(Method.count()).from(Conversation.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Conversation model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only conversationId identifies a row; the other columns take no part in the match.
    clause.and(Conversation_Table.conversationId.eq(model.getConversationId()));
    return clause;
  }

  @Override
  public final Conversation newInstance() {
    return new Conversation();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to Conversation_Table, where an unknown name throws IllegalArgumentException.
    return Conversation_Table.getProperty(name);
  }
}

/*
 * Maps User objects to and from rows of the User table, with userId as the primary key. Values
 * leave the model through bindToInsertValues or bindToInsertStatement and return through
 * loadFromCursor. exists and getPrimaryConditionClause match rows by userId alone. The six text
 * fields are stored as TEXT, and the two flags, hasLikedYou and hasAlreadyBeenLiked, are stored as
 * INTEGER through the Boolean type converter from FlowManager. A null text field is written as
 * NULL, but a null flag is written as 0.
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

public final class User_Adapter extends ModelAdapter<User> {

  /**
   * Creates an instance of {@link User_Adapter}.
   */
  public User_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    return "`User`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return User_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // A null text field is written as an explicit NULL via putNull, so an update through these
    // values also clears that column.
    if (model.getUserId() != null) {
      values.put(User_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(User_Table.userId.getCursorKey());
    }
    if (model.getUsername() != null) {
      values.put(User_Table.username.getCursorKey(), model.getUsername());
    } else {
      values.putNull(User_Table.username.getCursorKey());
    }
    if (model.getName() != null) {
      values.put(User_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(User_Table.name.getCursorKey());
    }
    if (model.getProfilePhoto() != null) {
      values.put(User_Table.profilePhoto.getCursorKey(), model.getProfilePhoto());
    } else {
      values.putNull(User_Table.profilePhoto.getCursorKey());
    }
    if (model.getAdministrativeArea() != null) {
      values.put(User_Table.administrativeArea.getCursorKey(), model.getAdministrativeArea());
    } else {
      values.putNull(User_Table.administrativeArea.getCursorKey());
    }
    if (model.getDescription() != null) {
      values.put(User_Table.description.getCursorKey(), model.getDescription());
    } else {
      values.putNull(User_Table.description.getCursorKey());
    }
    // The flag is converted only when set; the cast to Integer fits the INTEGER column.
    Integer refhasLikedYou = null;
    if (model.isHasLikedYou() != null) {
      refhasLikedYou = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isHasLikedYou());
    }
    if (refhasLikedYou != null) {
      values.put(User_Table.hasLikedYou.getCursorKey(), refhasLikedYou);
    } else  {
      // A null hasLikedYou is stored as 0, not NULL, so loadFromCursor later reads it through the
      // Boolean converter rather than restoring null.
      values.put(User_Table.hasLikedYou.getCursorKey(), 0);
    }
    Integer refhasAlreadyBeenLiked = null;
    if (model.isHasAlreadyBeenLiked() != null) {
      refhasAlreadyBeenLiked = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isHasAlreadyBeenLiked());
    }
    if (refhasAlreadyBeenLiked != null) {
      values.put(User_Table.hasAlreadyBeenLiked.getCursorKey(), refhasAlreadyBeenLiked);
    } else  {
      // Same default as hasLikedYou: a null flag becomes 0.
      values.put(User_Table.hasAlreadyBeenLiked.getCursorKey(), 0);
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    // Updates bind the same eight columns, userId included.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
        // Indexes run from start + 1 to start + 8 in the column order of getInsertStatementQuery.
        // With start 0, userId binds at 1, description at 6, hasLikedYou at 7 and
        // hasAlreadyBeenLiked at 8.
        if (model.getUserId() != null) {
          statement.bindString(start + 1, model.getUserId());
        } else  {
          statement.bindNull(start + 1);
        }
        if (model.getUsername() != null) {
          statement.bindString(start + 2, model.getUsername());
        } else  {
          statement.bindNull(start + 2);
        }
        if (model.getName() != null) {
          statement.bindString(start + 3, model.getName());
        } else  {
          statement.bindNull(start + 3);
        }
        if (model.getProfilePhoto() != null) {
          statement.bindString(start + 4, model.getProfilePhoto());
        } else  {
          statement.bindNull(start + 4);
        }
        if (model.getAdministrativeArea() != null) {
          statement.bindString(start + 5, model.getAdministrativeArea());
        } else  {
          statement.bindNull(start + 5);
        }
        if (model.getDescription() != null) {
          statement.bindString(start + 6, model.getDescription());
        } else  {
          statement.bindNull(start + 6);
        }
    Integer refhasLikedYou = null;
    if (model.isHasLikedYou() != null) {
      refhasLikedYou = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isHasLikedYou());
    }
        if (refhasLikedYou != null) {
          statement.bindLong(start + 7, refhasLikedYou);
        } else  {
          // Mirrors bindToInsertValues: a null flag binds 0 instead of NULL, so both write paths
          // store the same value.
          statement.bindLong((start + 7), 0);
        }
    Integer refhasAlreadyBeenLiked = null;
    if (model.isHasAlreadyBeenLiked() != null) {
      refhasAlreadyBeenLiked = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isHasAlreadyBeenLiked());
    }
        if (refhasAlreadyBeenLiked != null) {
          statement.bindLong(start + 8, refhasAlreadyBeenLiked);
        } else  {
          statement.bindLong((start + 8), 0);
        }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    // The offset is 0 because no parameters come before these.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The placeholder order must stay aligned with the start + n indexes in bindToInsertStatement.
    return "INSERT INTO `User`(`userId`,`username`,`name`,`profilePhoto`,`administrativeArea`,`description`,`hasLikedYou`,`hasAlreadyBeenLiked`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `User`(`userId`,`username`,`name`,`profilePhoto`,`administrativeArea`,`description`,`hasLikedYou`,`hasAlreadyBeenLiked`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Both flag columns are INTEGER, and userId is the primary key that exists matches on.
    return "CREATE TABLE IF NOT EXISTS `User`(`userId` TEXT,`username` TEXT,`name` TEXT,`profilePhoto` TEXT,`administrativeArea` TEXT,`description` TEXT,`hasLikedYou` INTEGER,`hasAlreadyBeenLiked` INTEGER, PRIMARY KEY(`userId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, User model) {
    // A column missing from the cursor (index -1) or holding NULL sets the field to null. Every
    // field is assigned, so the model carries nothing over from a previous load.
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }
    int index_username = cursor.getColumnIndex("username");
    if (index_username != -1 && !cursor.isNull(index_username)) {
      model.setUsername(cursor.getString(index_username));
    } else {
      model.setUsername(null);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.setName(cursor.getString(index_name));
    } else {
      model.setName(null);
    }
    int index_profilePhoto = cursor.getColumnIndex("profilePhoto");
    if (index_profilePhoto != -1 && !cursor.isNull(index_profilePhoto)) {
      model.setProfilePhoto(cursor.getString(index_profilePhoto));
    } else {
      model.setProfilePhoto(null);
    }
    int index_administrativeArea = cursor.getColumnIndex("administrativeArea");
    if (index_administrativeArea != -1 && !cursor.isNull(index_administrativeArea)) {
      model.setAdministrativeArea(cursor.getString(index_administrativeArea));
    } else {
      model.setAdministrativeArea(null);
    }
    int index_description = cursor.getColumnIndex("description");
    if (index_description != -1 && !cursor.isNull(index_description)) {
      model.setDescription(cursor.getString(index_description));
    } else {
      model.setDescription(null);
    }
    int index_hasLikedYou = cursor.getColumnIndex("hasLikedYou");
    if (index_hasLikedYou != -1 && !cursor.isNull(index_hasLikedYou)) {
      // The stored int goes back through the same Boolean converter used on write, so a 0 written
      // for a null flag does not come back as null.
      model.setHasLikedYou((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_hasLikedYou)));
    } else {
      model.setHasLikedYou(null);
    }
    int index_hasAlreadyBeenLiked = cursor.getColumnIndex("hasAlreadyBeenLiked");
    if (index_hasAlreadyBeenLiked != -1 && !cursor.isNull(index_hasAlreadyBeenLiked)) {
      model.setHasAlreadyBeenLiked((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_hasAlreadyBeenLiked)));
    } else {
      model.setHasAlreadyBeenLiked(null);
    }
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Counts rows whose userId equals the model's and returns true for any count above zero.
    return new Select(Method.count()).from(User.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(User model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only userId identifies a row; the other seven columns are ignored.
    clause.and(User_Table.userId.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to User_Table, which throws IllegalArgumentException for unknown names.
    return User_Table.getProperty(name);
  }
}

/*
 * Holds one property per Conversation table column and resolves a column name back to its
 * property. getAllColumnProperties lists them in table column order, and getProperty, which the
 * adapter and PROPERTY_CONVERTER both call, accepts a name quoted or unquoted.
 */
package brisarex.klik.vo;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Conversation_Table {
  /**
   * Lets BaseContentProvider map column names to properties by delegating to getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return Conversation_Table.getProperty(columnName);
    }
  };

  public static final Property<String> conversationId = new Property<String>(Conversation.class, "conversationId");

  /**
   * Typed as User, while the column itself is TEXT, filled through the adapter's UserConverter.
   */
  public static final Property<User> user = new Property<User>(Conversation.class, "user");

  public static final Property<String> lastMessage = new Property<String>(Conversation.class, "lastMessage");

  public static final Property<String> photo = new Property<String>(Conversation.class, "photo");

  public static final Property<Boolean> seen = new Property<Boolean>(Conversation.class, "seen");

  public static final Property<String> updated = new Property<String>(Conversation.class, "updated");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, ordered as the table's columns.
    return new IProperty[]{conversationId,user,lastMessage,photo,seen,updated};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so "photo" and "`photo`" both reach the
    // "`photo`" case. Matching is case-sensitive.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`conversationId`": return conversationId;
      case "`user`": return user;
      case "`lastMessage`": return lastMessage;
      case "`photo`": return photo;
      case "`seen`": return seen;
      case "`updated`": return updated;
      // Any name outside the six columns ends here.
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

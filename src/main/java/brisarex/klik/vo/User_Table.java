/*
 * Defines one property per User table column and resolves a column name, quoted or not, back to
 * its property. getAllColumnProperties lists the properties in the same order as the columns of
 * the creation and insert queries in User_Adapter. PROPERTY_CONVERTER exposes the same name lookup
 * to BaseContentProvider.
 */
package brisarex.klik.vo;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class User_Table {
  /**
   * Delegates to getProperty, so an unknown name throws here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return User_Table.getProperty(columnName);
    }
  };

  public static final Property<String> userId = new Property<String>(User.class, "userId");

  public static final Property<String> username = new Property<String>(User.class, "username");

  public static final Property<String> name = new Property<String>(User.class, "name");

  public static final Property<String> profilePhoto = new Property<String>(User.class, "profilePhoto");

  public static final Property<String> administrativeArea = new Property<String>(User.class, "administrativeArea");

  public static final Property<String> description = new Property<String>(User.class, "description");

  /**
   * Declared Boolean; the adapter stores it as INTEGER and writes 0 when the model value is null.
   */
  public static final Property<Boolean> hasLikedYou = new Property<Boolean>(User.class, "hasLikedYou");

  public static final Property<Boolean> hasAlreadyBeenLiked = new Property<Boolean>(User.class, "hasAlreadyBeenLiked");

  public static final IProperty[] getAllColumnProperties() {
    // A fresh array is built on each call, ordered as the table's columns.
    return new IProperty[]{userId,username,name,profilePhoto,administrativeArea,description,hasLikedYou,hasAlreadyBeenLiked};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps an unquoted name in backticks, so "userId" and "`userId`" both match the
    // first case. Matching is case-sensitive.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`": return userId;
      case "`username`": return username;
      case "`name`": return name;
      case "`profilePhoto`": return profilePhoto;
      case "`administrativeArea`": return administrativeArea;
      case "`description`": return description;
      case "`hasLikedYou`": return hasLikedYou;
      case "`hasAlreadyBeenLiked`": return hasAlreadyBeenLiked;
      // Any name outside the eight columns ends here.
      default: throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}

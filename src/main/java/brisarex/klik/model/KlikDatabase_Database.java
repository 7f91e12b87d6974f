/*
 * Registers the KlikDatabase database with DBFlow, along with its table adapters, its name and its
 * version.
 */
package brisarex.klik.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import brisarex.klik.vo.Conversation_Adapter;
import brisarex.klik.vo.User_Adapter;

/**
 * Definition of the {@link KlikDatabase} database and the tables it holds.
 */
public final class KlikDatabase_Database extends DatabaseDefinition {

  /**
   * Registers this database and its two tables with the holder.
   */
  public KlikDatabase_Database(DatabaseHolder holder) {
    // Each adapter ties a table to this definition and to the holder.
    addModelAdapter(new Conversation_Adapter(holder, this), holder);
    addModelAdapter(new User_Adapter(holder, this), holder);
  }

  @Override
  public final String getDatabaseName() {
    return KlikDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising KlikDatabase.VERSION is what makes an existing database go through an upgrade.
    return KlikDatabase.VERSION;
  }
}

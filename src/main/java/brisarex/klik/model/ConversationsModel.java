/*
 * Caches conversation rows in the local DBFlow database and reads them back, using the definition
 * held by BaseModel.
 */
package brisarex.klik.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.List;

import brisarex.klik.KlikApplication;

public class ConversationsModel extends BaseModel {

  public ConversationsModel(KlikApplication klikApplication,
                            DatabaseWrapper databaseWrapper,
                            DatabaseDefinition databaseDefinition) {
    super(klikApplication, databaseWrapper, databaseDefinition);
  }

  /**
   * Persists brisarex.klik.vo.Conversation rows, not the model.Conversation in this package. The
   * simple name alone would resolve to the wrong class. Every item's save() runs inside one
   * transaction on the definition, and an empty list saves nothing.
   */
  public void save(List<brisarex.klik.vo.Conversation> conversations) {
    // addAll queues every element of the list for the per-item callback below.
    ProcessModelTransaction<brisarex.klik.vo.Conversation> processModelTransaction =
        new ProcessModelTransaction.Builder<>(
            new ProcessModelTransaction.ProcessModel<brisarex.klik.vo.Conversation>() {
              @Override
              public void processModel(brisarex.klik.vo.Conversation conversation) {
                // DBFlow's save() inserts the row or updates an existing one with the same primary
                // key.
                conversation.save();
              }
            }).addAll(conversations).processListener(
            new ProcessModelTransaction.OnModelProcessListener<brisarex.klik.vo.Conversation>() {
              // Called after each item with its position and the total; the empty body reports no
              // progress.
              @Override
              public void onModelProcessed(long current, long total, brisarex.klik.vo.Conversation modifiedModel) {
              }
            }).build();

    // executeTransaction runs the whole batch before returning, so the calling thread waits for
    // every write.
    mDatabaseDefinition.executeTransaction(processModelTransaction);
  }

  /**
   * No filter or ordering clause, so every cached row comes back in whatever order SQLite yields.
   */
  public List<brisarex.klik.vo.Conversation> getCachedConversations() {
    return SQLite.select().from(brisarex.klik.vo.Conversation.class).queryList();
  }

}

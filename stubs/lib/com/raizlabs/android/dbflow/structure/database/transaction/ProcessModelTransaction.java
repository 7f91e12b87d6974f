// Stand-in for DBFlow's ProcessModelTransaction: processes each model in turn and reports progress to a listener.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessModelTransaction<T> implements ITransaction {

    public interface ProcessModel<T> {
        void processModel(T model);
    }

    public interface OnModelProcessListener<T> {
        void onModelProcessed(long current, long total, T modifiedModel);
    }

    private final ProcessModel<T> processModel;
    private final List<T> models;
    private final OnModelProcessListener<T> processListener;

    ProcessModelTransaction(Builder<T> builder) {
        processModel = builder.processModel;
        models = builder.models;
        processListener = builder.processListener;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        int total = models.size();
        for (int i = 0; i < total; i++) {
            T model = models.get(i);
            processModel.processModel(model);
            if (processListener != null) {
                // The listener runs here on the transaction's thread, unlike DBFlow, which posts
                // it to the main thread unless told to run it on the same thread.
                processListener.onModelProcessed(i, total, model);
            }
        }
    }

    public static final class Builder<T> {
        private final ProcessModel<T> processModel;
        private final List<T> models = new ArrayList<>();
        private OnModelProcessListener<T> processListener;

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public Builder<T> processListener(OnModelProcessListener<T> processListener) {
            this.processListener = processListener;
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}

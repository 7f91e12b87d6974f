// Stand-in for DBFlow's BaseModel: save() goes through the model's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    @Override
    @SuppressWarnings("unchecked")
    public void save() {
        FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
    }
}

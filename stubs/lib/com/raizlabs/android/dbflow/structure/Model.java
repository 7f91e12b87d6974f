// Stand-in for DBFlow's Model: a row object that saves itself.
package com.raizlabs.android.dbflow.structure;

public interface Model {

    void save();
}

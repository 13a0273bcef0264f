// Stand-in for the host platform.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;

public interface IDataModel {

    Object getValue(String key);

    // Fires propertyChanged when the value changes, unless between beginInit and endInit.
    void setValue(String key, Object value);

    void beginInit();

    void endInit();

    int getEntryRowCount(String entry);

    int createNewEntryRow(String entry);

    DynamicObject getDataEntity();

    IDataEntityType getDataEntityType();
}

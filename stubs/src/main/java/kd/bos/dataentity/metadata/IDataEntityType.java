// Stand-in for the host platform: the entity a row or a form belongs to.
package kd.bos.dataentity.metadata;

public interface IDataEntityType {

    String getName();
}

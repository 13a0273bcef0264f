// Stand-in for the host platform.
package kd.bos.algo;

public interface DataSet extends Iterable<Row> {

    void close();
}

// Stand-in for the host platform: where a value label sits.
package kd.bos.form.chart;

public enum Position {
    right
}

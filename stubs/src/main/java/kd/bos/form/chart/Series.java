// Stand-in for the host platform.
package kd.bos.form.chart;

public class Series {

    private final Number[] data;
    private String itemColor;

    public Series(Number[] data) {
        this.data = data;
    }

    public Number[] getData() {
        return data;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }
}

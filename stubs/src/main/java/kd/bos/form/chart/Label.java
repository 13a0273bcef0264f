// Stand-in for the host platform.
package kd.bos.form.chart;

public class Label {

    private Boolean show;
    private Position position;

    public void setShow(Boolean show) {
        this.show = show;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}

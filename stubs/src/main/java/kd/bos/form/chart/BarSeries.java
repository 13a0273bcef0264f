// Stand-in for the host platform.
package kd.bos.form.chart;

public class BarSeries extends Series {

    private Label label = new Label();
    private String barWidth;

    public BarSeries(Number[] data) {
        super(data);
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setBarWidth(String barWidth) {
        this.barWidth = barWidth;
    }
}

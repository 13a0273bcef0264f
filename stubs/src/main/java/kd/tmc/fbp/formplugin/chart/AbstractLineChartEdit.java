// Replaces the host's treasury base library: draws a chart from the values a subclass gives.
package kd.tmc.fbp.formplugin.chart;

import java.util.List;

import kd.bos.form.chart.Chart;
import kd.bos.form.chart.Series;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractLineChartEdit extends AbstractFormPlugin {

    private static final String[] COLORS = {"#5B8FF9", "#5AD8A6", "#F6BD16"};

    protected abstract String getChartCtlName();

    protected abstract String getXTitleName();

    protected abstract String getYTitleName();

    protected abstract String[] getXValue();

    protected abstract List<Object> getSeriesValue();

    protected boolean isSwitchXY() {
        return false;
    }

    protected void initSeriesStyle(int index, Chart chart, Series series, String color) {
        series.setItemColor(color);
    }

    public void drawChart() {
        Chart chart = getView().getControl(getChartCtlName());
        chart.clearData();
        chart.setAxisTitles(getXTitleName(), getYTitleName());
        chart.setCategories(getXValue(), isSwitchXY());
        List<Object> values = getSeriesValue();
        for (int i = 0; i < values.size(); i++) {
            initSeriesStyle(i, chart, chart.createSeries((Number[]) values.get(i)), COLORS[i % COLORS.length]);
        }
    }
}

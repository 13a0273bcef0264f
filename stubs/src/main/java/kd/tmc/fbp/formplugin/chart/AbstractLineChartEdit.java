// Replaces the host's treasury base library: a form plug-in that draws its chart from the values its subclass gives.
package kd.tmc.fbp.formplugin.chart;

import java.util.List;

import kd.bos.form.chart.Chart;
import kd.bos.form.chart.Series;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractLineChartEdit extends AbstractFormPlugin {

    private static final String[] COLORS = {"#5B8FF9", "#5AD8A6", "#F6BD16", "#E8684A", "#6DC8EC"};

    protected abstract String getChartCtlName();

    protected abstract String getXTitleName();

    protected abstract String getYTitleName();

    protected abstract String[] getXValue();

    /** One element a series, each a Number[]. */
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

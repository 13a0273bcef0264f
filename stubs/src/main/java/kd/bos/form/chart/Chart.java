// Stand-in for the host platform: a bar chart, keeping what it shows.
package kd.bos.form.chart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.form.control.Control;

public class Chart extends Control {

    private List<String> categories = new ArrayList<>();
    private boolean categoryOnY;
    private final List<BarSeries> series = new ArrayList<>();

    public void clearData() {
        series.clear();
    }

    public void setCategories(String[] categories, boolean onYAxis) {
        this.categories = Arrays.asList(categories);
        this.categoryOnY = onYAxis;
    }

    public void setAxisTitles(String xTitle, String yTitle) {
    }

    public BarSeries createSeries(Number[] data) {
        BarSeries created = new BarSeries(data);
        series.add(created);
        return created;
    }

    public List<String> getCategories() {
        return categories;
    }

    public boolean isCategoryOnY() {
        return categoryOnY;
    }

    public List<BarSeries> getSeries() {
        return series;
    }
}

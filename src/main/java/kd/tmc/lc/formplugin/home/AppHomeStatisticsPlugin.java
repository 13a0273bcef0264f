/*
 * Charts, per currency, the amounts of bills of the entity chosen in direction, created within a
 * chosen period and optionally limited to one org. getAmountAndCount runs the query, recordMap
 * sums amounts per currency id and sortMapValue keeps the five largest in ten-thousands plus one
 * combined other bucket, followed by a map holding the row count under total. getXValue and
 * getSeriesValue both walk that result in reverse, so labels and values line up, and the series
 * pass writes the count to the total label. Clicking that label opens the bill list under the same
 * filter.
 */
package kd.tmc.lc.formplugin.home;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.ShowType;
import kd.bos.form.chart.BarSeries;
import kd.bos.form.chart.Chart;
import kd.bos.form.chart.Label;
import kd.bos.form.chart.Position;
import kd.bos.form.chart.Series;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.TermUtils;
import kd.tmc.fbp.formplugin.chart.AbstractLineChartEdit;

public class AppHomeStatisticsPlugin  extends AbstractLineChartEdit implements BeforeF7SelectListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // The total label acts as a link to the underlying bill list.
        this.addClickListeners("total");
        BasedataEdit orgEdit = getView().getControl("org");
        // The org picker's list is narrowed in beforeF7Select.
        orgEdit.addBeforeF7SelectListener(this);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        if ("total".equals(key)) { // 去业务列表
            Date startDate;
            Date endDate;
            Date now = DateUtils.getDataFormat(DateUtils.getCurrentDate(), true);
            // The period is resolved the same way as in getAmountAndCount so the list shows the
            // counted rows: define uses the picked range, month the current calendar month, and
            // any other value goes to TermUtils as a term reaching back from today, ending now.
            String period = (String) this.getModel().getValue("period");
            if (StringUtils.equals("define", period)) {
                startDate = (Date) getModel().getValue("daterange_startdate");
                endDate = (Date) getModel().getValue("daterange_enddate");
                // An incomplete custom range stops here with a tip instead of opening an
                // unfiltered list.
                if (startDate == null || endDate == null) {
                    this.getView().showTipNotification(ResManager.loadKDString("请选择日期范围。",
                            "AppHomeStatisticsPlugin_1", "tmc-lc-formplugin"));
                    return;
                }
                endDate = DateUtils.getDataFormat(endDate, false);
            } else if (StringUtils.equals("month", period)) {
                startDate = DateUtils.getFirstDayOfCurMonth();
                endDate = DateUtils.getLastDayOfCurMonth();
            } else {
                startDate = TermUtils.getLastDateByBaseDate4ymd(period, now);
                endDate = DateUtils.getCurrentTime();
            }
            String entityName = (String)this.getModel().getValue("direction");
            QFilter qFilter = new QFilter("createtime", ">=", startDate);
            qFilter.and("createtime", "<=", endDate);
            DynamicObject org = (DynamicObject)this.getModel().getValue("org");
            if (EmptyUtil.isNoEmpty(org)) {
                qFilter.and("org", "=", org.getPkValue());
            }

            ListShowParameter fsp = new ListShowParameter();
            fsp.setBillFormId(entityName);
            fsp.setCustomParam("isquerydefault", "no");
            // The date and org filter is attached to the list's filter parameters, and the list
            // opens in a new main tab.
            fsp.getListFilterParameter().getQFilters().add(qFilter);
            fsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            this.getView().showForm(fsp);
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        Long orgId = RequestContext.get().getOrgId();
        // Only until the user picks an org is org defaulted to the request context's org; once
        // propertyChanged records orgchange in the page cache, a rebind keeps the choice. The
        // event-free write keeps this default from setting that flag itself.
        if (!this.getPageCache().getAll().containsKey("orgchange")) {
            TmcViewInputHelper.setValWithoutPropChgEvt(this.getView(), this.getModel(), "org", orgId);
        }
        // The chart is drawn after org is set so the first query already uses it.
        super.drawChart();
    }

    @Override
    protected String getXTitleName() {
        return "";
    }

    @Override
    protected String getYTitleName() {
        return "";
    }

    @Override
    protected String getChartCtlName() {
        return "barchartap";
    }

    @Override
    protected boolean isSwitchXY() {
        // Returning true asks the base chart to swap its axes.
        return true;
    }

    @Override
    protected void initSeriesStyle(int index, Chart chart, Series series, String color) {
        super.initSeriesStyle(index, chart, series, color);
        BarSeries barSeries = (BarSeries) series;
        Label label = barSeries.getLabel();
        // Value labels sit at the right end of each bar.
        label.setShow(Boolean.TRUE);
        label.setPosition(Position.right);
        barSeries.setLabel(label);
        barSeries.setItemColor("#40A9FF");
        barSeries.setBarWidth("15px");
    }

    //统计图标X轴的值
    protected String[] getXValue(){
        List<String> names = new ArrayList<>();
        List<Map<String, BigDecimal>> amountAndCount = getAmountAndCount();
        // Walks the sorted list backwards, so the largest currency comes last; getSeriesValue uses
        // the same order so each name lines up with its value.
        for (int i = amountAndCount.size() - 1; i >= 0; i--) {
            Map<String, BigDecimal> map = amountAndCount.get(i);
            for (String key : map.keySet()) {
                // The combined bucket keeps its localized other label; other keys are currency ids
                // resolved to names through the cached bd_currency lookup.
                if (StringUtils.equals(ResManager.loadKDString("其他", "AppHomeStatisticsPlugin_0", "tmc-lc-formplugin"),
                        key)) {
                    names.add(ResManager.loadKDString("其他", "AppHomeStatisticsPlugin_0", "tmc-lc-formplugin"));
                } else {
                    // The count map and a currency id of 0 get no bar and are skipped here just as
                    // in getSeriesValue.
                    if (StringUtils.equals("total", key) || StringUtils.equals("0", key)) {
                        continue;
                    }
                    QFilter[] filter = {new QFilter("id", "=", Long.valueOf(key))};
                    DynamicObject currency = TmcDataServiceHelper.loadSingleFromCache("bd_currency",
                            "id,name", filter);
                    if (currency != null) {
                        names.add(currency.getString("name"));
                    }
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    //统计图标Y轴的值
    protected List<Object> getSeriesValue(){
        List<Object> turnover = new ArrayList<>();
        List<Number> values = new ArrayList<>();

        List<Map<String, BigDecimal>> amountAndCount = getAmountAndCount();
        for (int i = amountAndCount.size() - 1; i >= 0; i--) {
            Map<String, BigDecimal> map = amountAndCount.get(i);
            for (Map.Entry<String, BigDecimal> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                BigDecimal mapValue = entry.getValue();
                if (StringUtils.equals("total", mapKey) || StringUtils.equals("0", mapKey)) {
                    // The count map sets the total label's text instead of adding a bar, so the
                    // label refreshes whenever the chart is drawn.
                    if (StringUtils.equals("total", mapKey)) {
                        kd.bos.form.control.Label labelName = getView().getControl("total");
                        labelName.setText(mapValue.toString());
                    }
                    continue;
                }
                values.add(mapValue);
            }
        }
        // All values go into one Number array, giving the chart a single series.
        turnover.add(values.toArray(new Number[values.size()]));
        return turnover;
    }

    @Override
    public void propertyChanged(PropertyChangedArgs args) {
        super.propertyChanged(args);
        // Any property change redraws the chart, since period, date range, direction and org all
        // feed the query.
        super.drawChart();
        String key = args.getProperty().getName();
        switch (key) {
            case "org" :
                // Records that the user picked an org so afterBindData stops overriding it.
                this.getPageCache().put("orgchange", "true");
                break;
        }
    }

    @Override
    public void beforeF7Select(final BeforeF7SelectEvent beforeF7SelectEvent) {
        String property = beforeF7SelectEvent.getProperty().getName();
        if (StringUtils.equals(property, "org")){
            String entityName = (String)this.getModel().getValue("direction");
            // Without a direction there is no entity to check permissions against, so the picker
            // is cancelled.
            if (EmptyUtil.isEmpty(entityName)){
                this.getView().showTipNotification(ResManager.loadKDString("请先填写”统计方向“。",
                        "AppHomeExpireWarnPlugin_34", "tmc-lc-formplugin"));
                beforeF7SelectEvent.setCancel(true);
                return;
            }

            String appId = this.getView().getFormShowParameter().getAppId();
            // The fixed string is passed through unchanged as the permission item; the returned
            // org ids limit the picker, and a null result leaves it unrestricted.
            List<Long> orgIds = TmcOrgDataHelper.getAuthorizedBankOrgId(RequestContext.get().getCurrUserId(),
                    appId, entityName, "47150e89000000ac");

            ListShowParameter showParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            List<QFilter> qFilters = showParameter.getListFilterParameter().getQFilters();
            if (orgIds != null){
                qFilters.add(new QFilter("id", "in", orgIds));
            }
        }
    }

    /**
     * 按币种汇总所选期间内的单据金额（万元），末尾附单据总数
     * @return
     */
    private List<Map<String, BigDecimal>> getAmountAndCount() {
        Date startDate;
        Date endDate;
        Date now = DateUtils.getDataFormat(DateUtils.getCurrentDate(), true);
        String period = (String) this.getModel().getValue("period");
        if (StringUtils.equals("define", period)) {
            startDate = (Date) getModel().getValue("daterange_startdate");
            endDate = (Date) getModel().getValue("daterange_enddate");
            // An incomplete custom range shows a count of 0 and returns an empty list, so no bars
            // are drawn.
            if (startDate == null || endDate == null) {
                kd.bos.form.control.Label labelName = getView().getControl("total");
                labelName.setText("0");
                return new ArrayList<>();
            }
            endDate = DateUtils.getDataFormat(endDate, false);
        } else if (StringUtils.equals("month", period)) {
            startDate = DateUtils.getFirstDayOfCurMonth();
            endDate = DateUtils.getLastDayOfCurMonth();
        } else {
            startDate = TermUtils.getLastDateByBaseDate4ymd(period, now);
            endDate = DateUtils.getCurrentTime();
        }
        String entityName = (String)this.getModel().getValue("direction");
        QFilter qFilter = new QFilter("createtime", ">=", startDate);
        qFilter.and("createtime", "<=", endDate);
        DynamicObject org = (DynamicObject)this.getModel().getValue("org");
        if (EmptyUtil.isNoEmpty(org)) {
            qFilter.and("org", "=", org.getPkValue());
        }

        int total = 0;
        Map<String, BigDecimal> map = new HashMap<>();
        String queryProp = "currency.id as currencyid,amount as amount";
        // lc_arrival and lc_present read arrivalcurrency and arrivalamount instead; both are
        // aliased to currencyid and amount so the loop reads one shape.
        if ("lc_arrival".equals(entityName) || "lc_present".equals(entityName)) {
            queryProp = "arrivalcurrency.id as currencyid,arrivalamount as amount";
        }
        // 币种统计
        DataSet statisData = QueryServiceHelper.queryDataSet("apphomequery", entityName,
                queryProp, qFilter.toArray(), null);
        for (Iterator<Row> iterator = statisData.iterator(); iterator.hasNext(); ) {
            // Every row is counted, including rows without a currency that recordMap then ignores.
            total++;
            Row row = iterator.next();
            Long currencyId = row.getLong("currencyid");
            BigDecimal amount = row.getBigDecimal("amount");
            this.recordMap(map, currencyId, amount);
        }
        // The data set is closed once iteration ends to release the query result.
        statisData.close();
        List<Map<String, BigDecimal>> returnList = sortMapValue(map);
        Map<String, BigDecimal> totalMap = new HashMap<>();
        totalMap.put("total", new BigDecimal(total));
        // The count map is appended after all currency buckets, which is why both chart passes can
        // meet it first when walking backwards.
        returnList.add(totalMap);
        return returnList;
    }

    private List<Map<String, BigDecimal>> sortMapValue(Map<String, BigDecimal> map) {
        List<Map.Entry<String, BigDecimal>> list = new ArrayList<>(map.entrySet());
        // Sorted by amount, largest first.
        Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));

        BigDecimal other = BigDecimal.ZERO;
        List<Map<String, BigDecimal>> returnList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, BigDecimal> e = list.get(i);
            Map<String, BigDecimal> newMap = new HashMap<>();
            // Positions 0 to 4 become their own entries; everything from the sixth onward is
            // summed and emitted once, at the last position, as the other bucket. Example: seven
            // currencies give five entries plus other = sixth + seventh. Amounts are divided by
            // 10,000 at 2 places, half-up, so 1,234,567 shows as 123.46.
            if (i > 4) {
                other = other.add(e.getValue());
                if (i == list.size() - 1) {
                    newMap.put(ResManager.loadKDString("其他", "AppHomeStatisticsPlugin_0", "tmc-lc-formplugin"),
                            other.divide(Constants.TEN_THOUSAND, 2, BigDecimal.ROUND_HALF_UP));
                    returnList.add(newMap);
                }
            } else {
                newMap.put(e.getKey(), e.getValue().divide(Constants.TEN_THOUSAND,
                        2, BigDecimal.ROUND_HALF_UP));
                returnList.add(newMap);
            }
        }
        return returnList;
    }

    private void recordMap(Map<String, BigDecimal> map, Long currency, BigDecimal amount) {
        // Rows without a currency are left out of the totals.
        if (currency == null){
            return;
        }
        String currencyId = currency.toString();  //币种ID

        if (map.isEmpty()) {
            map.put(currencyId, amount);
        } else {
            // Iterating a copy lets map be written inside the loop. An id already present gets the
            // new amount added, with zero amounts skipped; a new id is inserted with its amount.
            Map<String, BigDecimal> tempMap = new HashMap<>();
            tempMap.putAll(map);
            for (Map.Entry<String, BigDecimal> entry : tempMap.entrySet()) {
                String mapKey = entry.getKey();
                BigDecimal mapValue = entry.getValue();

                if (tempMap.containsKey(currencyId)) {
                    if (StringUtils.equals(currencyId, mapKey)) {
                        if (BigDecimal.ZERO.compareTo(amount) != 0) {
                            map.put(mapKey, mapValue.add(amount));
                        }
                    }
                } else {
                    map.put(currencyId, amount);
                }
            }
        }
    }
}

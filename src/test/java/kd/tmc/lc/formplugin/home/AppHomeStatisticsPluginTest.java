package kd.tmc.lc.formplugin.home;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.chart.Chart;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.lc.example.Example;

class AppHomeStatisticsPluginTest {

    private FormView home;

    @BeforeEach
    void open() {
        Example.seed();
        home = FormView.open("lc_apphomestatistics", Collections.emptyMap());
    }

    private void assertChart(String total, String[] currencies, String... amounts) {
        Chart chart = home.getControl("barchartap");
        assertEquals(total, home.<Label>getControl("total").getText());
        assertEquals(Arrays.asList(currencies), chart.getCategories());
        assertArrayEquals(Arrays.stream(amounts).map(BigDecimal::new).toArray(), chart.getSeries().get(0).getData());
    }

    private QFilter shownFilter(int index) {
        return ((ListShowParameter) home.getShownForms().get(index)).getListFilterParameter().getQFilters().get(0);
    }

    @Test
    void openingDrawsTheLoginOrgsAmountsPerCurrencyAndARebindKeepsThePickedOrg() {
        assertEquals(Example.HEAD_OFFICE, ((DynamicObject) home.getModel().getValue("org")).getPkValue());
        assertFalse(home.getPageCache().getAll().containsKey("orgchange"));
        assertChart("2", new String[]{"USD", "CNY"}, "30.00", "120.00");
        home.getModel().setValue("org", Example.BRANCH);
        home.refresh();
        assertChart("1", new String[]{"CNY"}, "5.00");
    }

    @Test
    void eachChangeOfPeriodOrDatesRedraws() {
        home.getModel().setValue("period", "define");
        assertChart("0", new String[0]);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -3);
        home.getModel().setValue("daterange_startdate", start.getTime());
        home.getModel().setValue("daterange_enddate", new Date());
        assertChart("3", new String[]{"USD", "CNY"}, "30.00", "120.10");
        home.getModel().setValue("period", "1y");
        assertChart("2", new String[]{"USD", "CNY"}, "30.00", "120.00");
    }

    @Test
    void clickingTotalOpensTheListFilteredAsTheChartCounted() {
        home.click("total");
        ListShowParameter list = (ListShowParameter) home.getShownForms().get(0);
        assertEquals("lc_lettercredit", list.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, list.getOpenStyle().getShowType());
        assertEquals(2, QueryServiceHelper.query("lc_lettercredit", shownFilter(0).toArray()).size());
        home.getModel().setValue("period", "define");
        home.click("total");
        assertEquals(1, home.getShownForms().size());
        assertEquals(Collections.singletonList("请选择日期范围。"), home.getTips());
    }

    @Test
    void orgPickerNeedsADirectionThenOffersOnlyAuthorizedOrgs() {
        home.getModel().setValue("direction", null);
        home.click("org");
        assertTrue(home.getShownForms().isEmpty());
        assertEquals(1, home.getTips().size());
        home.getModel().setValue("direction", "lc_lettercredit");
        home.click("org");
        assertEquals(Collections.singletonList(home.getModel().getValue("org")),
                QueryServiceHelper.query("bos_org", shownFilter(0).toArray()));
    }

    @Test
    void fiveBiggestCurrenciesStandAloneAndTheRestIsSummedWhileRowsWithoutCurrencyOnlyCount() {
        DynamicObject head = (DynamicObject) home.getModel().getValue("org");
        for (long id = 3; id <= 7; id++) {
            DynamicObject currency = new DynamicObject("bd_currency", "id", id, "name", "C" + id);
            QueryServiceHelper.save(currency, Example.document("lc_lettercredit", 10 + id, head, currency, id + "0000", new Date()));
        }
        QueryServiceHelper.save(Example.document("lc_lettercredit", 20L, head, null, "5000", new Date()),
                Example.document("lc_lettercredit", 21L, head, (DynamicObject) QueryServiceHelper.query("bd_currency",
                        new QFilter("id", "=", Example.CNY).toArray()).get(0), "100000", new Date()));
        home.getModel().setValue("period", "1m");
        assertChart("9", new String[]{"其他", "C5", "C6", "C7", "USD", "CNY"}, "7.00", "5.00", "6.00", "7.00", "30.00", "130.00");
        home.getModel().setValue("org", null);
        assertChart("10", new String[]{"其他", "C5", "C6", "C7", "USD", "CNY"}, "7.00", "5.00", "6.00", "7.00", "30.00", "135.00");
    }
}

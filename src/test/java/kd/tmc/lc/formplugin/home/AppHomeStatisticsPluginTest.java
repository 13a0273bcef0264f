/*
 * Drives the home statistics card over the seeded letters. Each test reseeds and opens the card,
 * then reads the total label and the bar chart. The chart's categories are currencies, and its
 * bars are amounts in ten-thousands. assertChart folds the count, the categories, the axis side
 * and the data into one string. shownFilter takes the first filter of a shown list, so a test can
 * run it against the saved rows and count what that list would hold.
 */
package kd.tmc.lc.formplugin.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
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

    private void assertChart(String totalCurrenciesAmounts) {
        Chart chart = home.getControl("barchartap");
        assertEquals(totalCurrenciesAmounts, home.<Label>getControl("total").getText() + " " + chart.getCategories()
                + (chart.isCategoryOnY() ? " on Y " : " on X ") + Arrays.toString(chart.getSeries().get(0).getData()));
    }

    private QFilter shownFilter(int index) {
        return ((ListShowParameter) home.getShownForms().get(index)).getListFilterParameter().getQFilters().get(0);
    }

    @Test
    void openingDrawsTheLoginOrgsAmountsPerCurrencyAndARebindKeepsThePickedOrg() {
        assertEquals(Example.HEAD_OFFICE, ((DynamicObject) home.getModel().getValue("org")).getPkValue());
        assertFalse(home.getPageCache().getAll().containsKey("orgchange"));
        // Smaller amounts come first: USD 300,000 as 30.00, then CNY 1,200,000 as 120.00. Letter 4
        // falls outside the default period, so the total is 2.
        assertChart("2 [USD, CNY] on Y [30.00, 120.00]");
        // Refreshing after picking the branch keeps the branch, whose only letter is 50,000 CNY.
        Example.fill(home.getModel(), "org", Example.BRANCH);
        home.refresh();
        assertChart("1 [CNY] on Y [5.00]");
        // Expects every data set the card opened to have been closed again.
        assertEquals(0, QueryServiceHelper.openDataSets);
    }

    @Test
    void eachChangeOfPeriodOrDatesRedraws() {
        Example.fill(home.getModel(), "period", "define");
        // A custom period with no dates gives an empty chart and a total of 0.
        assertChart("0 [] on Y []");
        Example.fill(home.getModel(), "daterange_startdate", new Date(System.currentTimeMillis() - 3L * 365 * 86400000),
                "daterange_enddate", new Date());
        // A three-year range takes in letter 4, so CNY is 1,200,999, which shows as 120.10.
        assertChart("3 [USD, CNY] on Y [30.00, 120.10]");
        Example.fill(home.getModel(), "period", "1y");
        assertChart("2 [USD, CNY] on Y [30.00, 120.00]");
    }

    @Test
    void clickingTotalOpensTheListFilteredAsTheChartCounted() {
        home.click("total");
        ListShowParameter list = (ListShowParameter) home.getShownForms().get(0);
        assertEquals("lc_lettercredit MainNewTabPage", list.getBillFormId() + " " + list.getOpenStyle().getShowType());
        // Run against the saved rows, the list's filter finds the same 2 letters that the total
        // counts.
        assertEquals(2, QueryServiceHelper.query("lc_lettercredit", shownFilter(0).toArray()).size());
        Example.fill(home.getModel(), "period", "define");
        home.click("total");
        // In custom mode with no dates, the click only adds the tip and opens no second list.
        assertEquals(1, home.getShownForms().size());
        assertEquals(Collections.singletonList("请选择日期范围。"), home.getTips());
    }

    @Test
    void orgPickerNeedsADirectionThenOffersOnlyAuthorizedOrgs() {
        Example.fill(home.getModel(), "direction", null);
        home.click("org");
        assertEquals("[] 1", home.getShownForms() + " " + home.getTips().size());
        Example.fill(home.getModel(), "direction", "lc_lettercredit");
        home.click("org");
        // The org list's filter finds only the head office, the one org the seeded permission row
        // grants.
        assertEquals(Collections.singletonList(home.getModel().getValue("org")),
                QueryServiceHelper.query("bos_org", shownFilter(0).toArray()));
    }

    @Test
    void fiveBiggestCurrenciesStandAloneAndTheRestIsSummedWhileRowsWithoutCurrencyOnlyCount() {
        DynamicObject head = (DynamicObject) home.getModel().getValue("org");
        // Currencies C3 to C7 each get a letter of 30,000 to 70,000 and a 5,000 row. Only C3's
        // 5,000 row keeps a currency; the other four 5,000 rows have none.
        for (long id = 3; id <= 7; id++) {
            DynamicObject currency = new DynamicObject("bd_currency", "id", id, "name", "C" + id);
            QueryServiceHelper.save(currency, Example.letter(10 + id, head, currency, id + "0000", new Date()),
                    Example.letter(20 + id, head, id == 3 ? currency : null, "5000", new Date()));
        }
        Example.fill(home.getModel(), "period", "1m");
        // The five largest currencies keep their own bars. C3 (35,000) and C4 (40,000) merge into
        // the first category as 7.50. Rows with no currency add only to the count: 2 + 10 = 12.
        assertChart("12 [其他, C5, C6, C7, USD, CNY] on Y [7.50, 5.00, 6.00, 7.00, 30.00, 120.00]");
        Example.fill(home.getModel(), "org", null);
        // With no org, the branch's letter adds 1 to the count and 50,000 to CNY.
        assertChart("13 [其他, C5, C6, C7, USD, CNY] on Y [7.50, 5.00, 6.00, 7.00, 30.00, 125.00]");
    }
}

/*
 * Compares the interest projection screen with the server's own answer for ID 1, fetched directly
 * through LoanInterface. Each of the four amounts must appear formatted in its text view and as
 * the value of the pie slice at the same index.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import lanrenix.com.od.moneylender.Activities.ProjectionOfInterestActivity;
import lanrenix.com.od.moneylender.ApiService.*;
import lanrenix.com.od.moneylender.Data.Models.InterestProjected;
import lanrenix.com.od.moneylender.Helpers.Utils;

import java.util.List;

import org.junit.Test;

public class ProjectionOfInterestActivityTest extends AppTest {

    @Test
    public void showsServerProjectionInTextsAndChart() throws Exception {
        logIn();
        InterestProjected p = ApiClient.getApiClient().create(LoanInterface.class)
                .getInterestProjected(1, LoanDetailsActivityTest.auth()).execute().body();
        ProjectionOfInterestActivity a = start(ProjectionOfInterestActivity.class);
        PieChart chart = a.findViewById(R.id.piechart);
        // getData() returns null until the chart is filled, so reading the slices earlier would
        // fail.
        waitFor(() -> chart.getData() != null);
        List<PieEntry> slices = chart.getData().getDataSet().getEntries();
        // v, ids and the slices share one order: projected, paid, not paid, overdue. Slice values
        // must match exactly, with a delta of zero.
        float[] v = {p.getIntProjected(), p.getIntPaid(), p.getIntNotPaid(), p.getIntOverdue()};
        int[] ids = {R.id.tProyectado, R.id.tCobrado, R.id.tNoCobrado, R.id.tVencido};
        assertEquals(4, slices.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(Utils.formatMoney(v[i]), text(a, ids[i]));
            assertEquals(v[i], slices.get(i).getValue(), 0);
        }
    }
}

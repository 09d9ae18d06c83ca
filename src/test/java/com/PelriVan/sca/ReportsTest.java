/*
 * Checks the admin's monthly and salary reports against the test server's employees, and checks
 * that both row adapters clear the name when a reused row gets an empty one. The expected totals
 * depend on the date the test runs and are derived from the number of Sundays so far this month.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PelriVan.sca.adapter.SalaryListAdapter;
import com.PelriVan.sca.adapter.monthlyListAdapter;
import com.PelriVan.sca.dashboard.admin.AdminReportActivity;
import com.PelriVan.sca.data.ReportPojo;
import com.PelriVan.sca.data.SalaryReportPojo;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

public class ReportsTest extends AppTestCase {

    /**
     * Logs in as admin, opens the reports screen, clicks the given report button and waits for the
     * list, which must hold two employees.
     */
    private ListView report(int button) {
        loggedInAsAdmin();
        AdminReportActivity reports = Robolectric.buildActivity(AdminReportActivity.class).setup().get();
        ListView list = reports.findViewById(R.id.lv_report);
        reports.findViewById(button).performClick();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }

    /**
     * Counts Sundays from the first of the month through today inclusive; for example, on the 10th
     * of a month that starts on a Monday only the 7th counts, giving 1.
     */
    private static int sundaysSoFar() {
        int sundays = 0;
        for (LocalDate day = LocalDate.now().withDayOfMonth(1); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            sundays += day.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0;
        }
        return sundays;
    }

    @Test
    public void monthlyReportListsEachEmployeesTotals() {
        ListView list = report(R.id.btn_monthly_report);
        // Working days are the days elapsed minus the Sundays, 10 - 1 = 9 in that example, and an
        // employee with no presence is absent on all of them.
        int workingDays = LocalDate.now().getDayOfMonth() - sundaysSoFar();
        assertEquals("Employee Code: E002", rowText(list, 1, R.id.tv_employee_code));
        assertEquals("Employee Name: Sita Devi", rowText(list, 1, R.id.tv_employee_name));
        assertEquals("Total Present: 0", rowText(list, 1, R.id.tv_intime));
        assertEquals("Total Absent: " + workingDays, rowText(list, 1, R.id.tv_outtime));
        assertEquals("Total Leave,WO,HLD: " + sundaysSoFar(), rowText(list, 1, R.id.tv_status));
        assertEquals("Total Working Days: " + workingDays, rowText(list, 1, R.id.tv_hours));
    }

    @Test
    public void salaryReportListsEachEmployeesSalary() {
        ListView list = report(R.id.btn_salary_report);
        // With no days present and no leave, pay covers only the Sundays: in a 30-day month with
        // four Sundays so far, 30000 × 4 / 30 = 4000.
        long netSalary = Math.round(30000.0 * sundaysSoFar() / LocalDate.now().lengthOfMonth());
        assertEquals("Employee Code: E001", rowText(list, 0, R.id.tv_employee_code));
        assertEquals("Present: 0", rowText(list, 0, R.id.tv_outtime));
        assertEquals("Leave: 0", rowText(list, 0, R.id.tv_leave));
        assertEquals("Net Salary: " + netSalary, rowText(list, 0, R.id.tv_hours_work));
    }

    @Test
    public void aReusedRowShowsNothingOfTheEmployeeBeforeWhereAFieldIsEmpty() {
        Activity activity = Robolectric.buildActivity(AdminReportActivity.class).setup().get();
        ArrayList<ReportPojo> months = new ArrayList<>();
        ArrayList<SalaryReportPojo> salaries = new ArrayList<>();
        // Two rows with the same code, the second with an empty name.
        for (String name : new String[] {"Ravi Kumar", ""}) {
            ReportPojo month = new ReportPojo();
            SalaryReportPojo salary = new SalaryReportPojo();
            month.setEmpCode("E001");
            month.setEmployeeName(name);
            month.setIn1("1");
            month.setOut1("1");
            month.setStatus("1");
            month.setHoursWorks("2");
            salary.setEmpCode("E001");
            salary.setEmployeeName(name);
            salary.setIn1("1");
            salary.setOut1("1");
            salary.setStatus("1");
            salary.setLeave("0");
            salary.setHoursWorks("30000");
            months.add(month);
            salaries.add(salary);
        }
        BaseAdapter[] adapters = {new monthlyListAdapter(activity, R.layout.monthly_report_row, months),
                new SalaryListAdapter(activity, R.layout.salary_report_row, salaries)};
        for (BaseAdapter adapter : adapters) {
            // The row built for position 0 is passed back as the view to reuse for position 1, so
            // the empty name must replace the earlier one rather than leave it showing.
            View row = adapter.getView(1, adapter.getView(0, null, null), null);
            assertEquals("", ((TextView) row.findViewById(R.id.tv_employee_name)).getText().toString());
        }
    }
}

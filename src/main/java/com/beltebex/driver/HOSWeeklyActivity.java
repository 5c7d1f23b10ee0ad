/*
 * Shows a driver's hours-of-service summary over a window ending today: 7 days when the day rule
 * is "7", otherwise 8. The driver is the session driver unless extraDriverUsername names another.
 * setViewValues fills the header from the current duty cycle and builds one row per day, position
 * 0 being today and each later row one day earlier. Tapping a row opens the daily view for that
 * date, and refresh reloads the current record before redrawing.
 */
package com.beltebex.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.backgroundservice.HosSession;
import com.beltebex.driver.hosobject.DailyEventSummary;
import com.beltebex.driver.hosobject.Driver;
import com.beltebex.driver.hosobject.DutyCycle;
import com.beltebex.driver.hosobject.DutyShift;
import com.beltebex.driver.hosobject.ViolationUtil;
import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;

public class HOSWeeklyActivity extends HOSBaseActivity implements BaseActivity.RecycleListItemClickListener
{
    /**
     * Driver whose logs are shown; set once in onCreate and reused by refresh.
     */
    Driver driver;
    /**
     * Reloaded from HosSession on each refresh; the duty cycle feeds both the header totals and
     * every row.
     */
    DailyEventSummary currentDailySummary;
    DutyCycle currentDutyCycle;

    RecyclerView listView;

    SimpleDateFormat dateDisplayFormatter;
    SimpleDateFormat dbcDateFormatter;
    SimpleDateFormat dbcTimeFormatter;
    SimpleDateFormat dbcDisplayTimeFormatter;

    /**
     * Parsed ends of the window; todayDbcRecordDate is also the base the row click counts back
     * from.
     */
    Date firstDbcRecordDate;
    Date todayDbcRecordDate;
    int daysToShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        driver = HosSession.INSTANCE.getDriver();
    
        if(!Utilities.isNullOrEmpty(extraDriverUsername)) {
            driver = HosSession.INSTANCE.getDriver(extraDriverUsername);
        }

        dateDisplayFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dbcDateFormatter = Utilities.getDbcDateFormatter(driver.getTimeZone());
        // The display formatter takes the driver's zone so the range text shows the same calendar
        // days that were parsed in that zone.
        dateDisplayFormatter.setTimeZone(dbcDateFormatter.getTimeZone());
        dbcTimeFormatter = Utilities.getDbcTimeFormatter(driver.getTimeZone());
        dbcDisplayTimeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

        currentDailySummary = HosSession.INSTANCE.getCurrentRecord(driver);
        currentDutyCycle = currentDailySummary.getDutyCycle();

        if(driver.getDayRule().equals("7")) {
            daysToShow = 7;
        }
        else {
            daysToShow = 8;
        }
        setViewValues();
    }
    

    protected void setViewValues()
    {
        // setContentView runs on every call, so each refresh replaces all views and builds a new
        // adapter.
        setContentView(R.layout.activity_hos_weekly_view);

        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Goes back daysToShow - 1 days so the window includes today: with 8 days and today
            // the 10th, the first day is the 3rd.
            cal.add(Calendar.DATE, 1 - daysToShow);
            // calcRecordDate maps a moment to the driver's record-date string, which
            // dbcDateFormatter parses back into a Date.
            firstDbcRecordDate = dbcDateFormatter.parse(DailyEventSummary.calcRecordDate(cal.getTime(), driver));

            todayDbcRecordDate = dbcDateFormatter.parse(DailyEventSummary.calcRecordDate(new Date(), driver));
            
            TextView tv = (TextView) findViewById(R.id.HOSWeeklyDateRangeText);
            tv.setText(dateDisplayFormatter.format(firstDbcRecordDate) + " - " + dateDisplayFormatter.format(todayDbcRecordDate));
        } 
        catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure both ends fall back to now and the range text is left unset, so
            // the row click and the reset fallback still have a date.
            firstDbcRecordDate = new Date();
            todayDbcRecordDate = new Date();
        }

        TextView tv = (TextView) findViewById(R.id.HOSWeeklyNameText);
        tv.setText(driver.getFullName());

        tv = (TextView) findViewById(R.id.HOSWeeklyDayRuleText);
        tv.setText(driver.getDayRule() + " day rule");

        try {
            // Start time is parsed with the driver's time format and shown in 12-hour form with AM
            // or PM.
            Date startTime = dbcTimeFormatter.parse(driver.getStartTime());
            tv = (TextView) findViewById(R.id.HOSWeeklyStartTimeText);
            tv.setText("Start: " + dbcDisplayTimeFormatter.format(startTime));
        } 
        catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Only the number of violations is shown.
            Integer violations = currentDutyCycle.getViolations(true).getAllViolations().size();
            tv = (TextView) findViewById(R.id.HOSWeeklyNumViolationsText);
            tv.setText(violations + " Violations");
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String onDutyHours = currentDutyCycle.getTotalOnDutyHoursAndMinutes() + " hours";
            tv = (TextView) findViewById(R.id.HOSWeeklyDutyHoursValueText);
            tv.setText(onDutyHours);
        } 
        catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String driveHours = currentDutyCycle.getCurrentDrivingHoursAndMinutes() + " hours";
            TextView tv2 = (TextView) findViewById(R.id.HOSWeeklyDrivingHoursValueText);
            tv2.setText(driveHours);
        } 
        catch (ParseException e) {
            e.printStackTrace();
        }

        // When the cycle has no restart date, the text falls back to the first day of the window.
        Date lastReset = currentDutyCycle.getRestartDate();
        TextView tv2 = (TextView) findViewById(R.id.HOSWeeklyLastReset);
        if(lastReset != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
            tv2.setText("Cycle last reset on: " + sdf.format(lastReset));
        }
        else {
            tv2.setText("Cycle last reset on: " + dateDisplayFormatter.format(firstDbcRecordDate));
        }


        listView = findViewById(R.id.hosWeeklyListView);
        // The items are empty placeholders that only set the row count; each row derives its date
        // from its position.
        List<String> items = new ArrayList<>();
        for(int i = 0; i < daysToShow; i++) {
            items.add("");
        }
        listView.setLayoutManager(new LinearLayoutManager(this));
        
        WeeklyRecyclerAdapter listAdapter = new WeeklyRecyclerAdapter(items, driver, currentDutyCycle);
        listAdapter.setOnClickListener(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void refresh() {
        currentDailySummary = HosSession.INSTANCE.getCurrentRecord(driver);
        currentDutyCycle = currentDailySummary.getDutyCycle();
        setViewValues();
    }

    @Override
    public void onListItemClick(int index, RecyclerView list, BaseRecyclerAdapter generalAdapter) {
        generalAdapter.getItem(index);

        Bundle extras = new Bundle();
        extras.putString("driverUsername", driver.getUserName());
        Calendar recordDate = Calendar.getInstance();
        recordDate.setTime(todayDbcRecordDate);
        recordDate.add(Calendar.DATE, 0 - index);
        extras.putString("recordDate", (String) Utilities.getDateTime(recordDate.getTime()).first);
        goToActivity(HOSDailyActivity.class, extras);
    }

    // CUSTOM ADAPTERS

    private static class WeeklyRecyclerAdapter extends BaseRecyclerAdapter<String, ViewHolder>
    {
        /**
         * Row content comes from these two fields, not from the item strings.
         */
        Driver driver;
        DutyCycle dutyCycle;

        WeeklyRecyclerAdapter(List<String> items, Driver driver, DutyCycle dutyCycle)
        {
            super(items, R.layout.row_hos_weekly_day);
            this.driver = driver;
            this.dutyCycle = dutyCycle;
        }

        @Override
        protected ViewHolder initViewHolder(View v) {
            return new ViewHolder(v, this);
        }

        /**
         * Fills the row for the day pos days before now. It sets the date line, then the on-duty
         * and driving time of the first duty shift that started on that day, or 00:00 for both
         * when none did.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int pos)
        {
            Boolean foundCurrentDayDetails = false;
            getItem(pos);

            Calendar rowDate = Calendar.getInstance();
            rowDate.setTime(new Date());
            rowDate.add(Calendar.DATE, 0 - pos);

            // Both formatters use the device's default zone; days are compared as yyyyMMdd
            // strings.
            SimpleDateFormat onOriginalDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            SimpleDateFormat onDbcDate = new SimpleDateFormat("yyyyMMdd", Locale.US);

            String recordDate = DailyEventSummary.calcRecordDate(rowDate.getTime(), driver);
            ArrayList<DutyShift> dutyShifts = dutyCycle.getDutyShifts();


            try
            {
                Date recordDay = onDbcDate.parse(recordDate);
                holder.dateView.setText(onOriginalDate.format(recordDay));

                for (int i = 0; i < dutyShifts.size(); i++)//Calculate on duty hours and driving hours of the row's date
                {
                    DutyShift tempShift = dutyShifts.get(i);
                    String shiftDateFormatted = onDbcDate.format(tempShift.getStartDate());

                    // Matching is by the day a shift started, so a shift running past midnight
                    // counts only toward its start day.
                    if (shiftDateFormatted.equals(onDbcDate.format(recordDay)))
                    {
                        String onDutyHoursStr = ViolationUtil.toHoursAndMinutes(tempShift.getTotalOnDutySeconds());
                        holder.onDutyHoursView.setText(onDutyHoursStr + " On Duty Hours");

                        String drivingHoursStr = ViolationUtil.toHoursAndMinutes(tempShift.getDriveSeconds());
                        holder.drivingHoursView.setText(drivingHoursStr + " Driving Hours");
                        foundCurrentDayDetails = true;
                        // Because of the break, a second shift starting the same day is not added
                        // to the row.
                        break;
                    }
                }
                if (!foundCurrentDayDetails) {
                    holder.onDutyHoursView.setText("00:00 On Duty Hours");
                    holder.drivingHoursView.setText("00:00 Driving Hours");
                }
            }
            catch (ParseException ex){
                // On a parse failure the row's views keep whatever text they already held.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holds the three text views of a weekly row, looked up once when the row view is created.
     */
    private static class ViewHolder extends BaseViewHolder
    {
        TextView dateView;
        TextView onDutyHoursView;
        TextView drivingHoursView;

        ViewHolder(View v, BaseRecyclerAdapter adapter)
        {
            super(v, adapter);

            dateView = (TextView) v.findViewById(R.id.dateView);
            drivingHoursView = (TextView) v.findViewById(R.id.drivingHoursView);
            onDutyHoursView = (TextView) v.findViewById(R.id.onDutyHoursView);
        }
    }
}

/*
 * Builds a bottom-anchored date picker dialog with year, month and day wheels and returns the
 * choice as a zero-padded year-month-day string. The start date is today or the parsed InitDate,
 * and the wheels are bounded by the static min and max year, month and day fields: the first and
 * last years of the range may start or end mid-year, and the boundary months of those years may
 * start or end mid-month. initWheels fills the three wheels, then its year and month listeners
 * rebuild the month and day adapters through updateDays and setDayAdapter whenever the user
 * scrolls. Wheels, selected date and current year are all static, so each createDatePickerDialog
 * call replaces the state an earlier dialog used, and formatSelectedDate reads only that state.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import app.auth.ui.DateUtils;
import app.auth.ui.ToastHelper;
import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerHelper {
    /**
     * Inclusive year range of the year wheel; wheel index i stands for year minYear + i.
     */
    public static int minYear = 1900;
    public static int maxYear = 2100;
    /**
     * Set by initWheels and by the year wheel listener through setCurrentYear.
     */
    public static int currentYear;
    /**
     * Month bounds apply only within minYear, which starts at minMonth, and maxYear, which ends at
     * maxMonth; other years show 1 to 12.
     */
    public static int minMonth = 1;
    public static int maxMonth = 12;
    /**
     * Day bounds apply only to minMonth of minYear and maxMonth of maxYear. initWheels can lower
     * maxDay to that month's length, and the lowered value stays for later dialogs.
     */
    public static int minDay = 1;
    public static int maxDay = 31;
    /**
     * Assigned by initWheels from the inflated view; read by the listeners and formatSelectedDate.
     */
    public static WheelView yearWheel;
    public static WheelView monthWheel;
    public static WheelView dayWheel;
    /**
     * Start date for initWheels; replaced at the start of each createDatePickerDialog.
     */
    public static Date selectedDate;

    public interface OnDateSelectedListener {
        void onDateSelected(String selectedDate);
    }

    public static Dialog createDatePickerDialog(final Context context, String InitDate, final OnDateSelectedListener listener){
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        View view = View.inflate(context, LayoutRes.datePickerDialog, null);
        TextView confirm = (TextView) view.findViewById(IdRes.dateConfirmButton);
        ImageView close = (ImageView) view.findViewById(IdRes.dateCloseButton);

        // InitDate must be non-null because isEmpty is called on it directly; an empty string
        // starts the wheels at today.
        if (InitDate.isEmpty()){
            selectedDate = new Date();
        } else {
            selectedDate = DateUtils.parseDate(InitDate);
        }

        // 初始化滚轮
        initWheels(view);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With a listener, the wheel date is padded and checked before it is reported;
                // without one, confirm only closes the dialog.
                if (listener != null) {
                    String selectedDate = getSelectedDate();
                    // formatSelectedDate ends with a space, so trim removes it before splitting
                    // into year, month and day.
                    String[] dateArr = selectedDate.trim().split("-");
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(dateArr[0]).append("-");
                    // Single-digit month and day get a leading zero: wheels at 2024, 3, 5 give
                    // "2024-3-5 " and then "2024-03-05".
                    if (dateArr[1].length() == 1) {
                        buffer.append("0").append(dateArr[1]);
                    } else {
                        buffer.append(dateArr[1]);
                    }
                    buffer.append("-");
                    if (dateArr[2].length() == 1) {
                        buffer.append("0").append(dateArr[2]);
                    } else {
                        buffer.append(dateArr[2]);
                    }
                    // A result of -1 from compareDateToNow keeps the dialog open and shows a toast
                    // saying the date may not be later than today; any other result reports the
                    // date and dismisses.
                    if (DateUtils.compareDateToNow(buffer.toString()) == -1) {
                        ToastHelper.showMessage("日期不能大于当前日期");
                    } else {
                        listener.onDateSelected(buffer.toString());
                        dialog.dismiss();
                    }
                }else{
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width and bottom gravity are written to the window before returning; the dialog is
        // not shown here.
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);

        return dialog;
    }
    public static String getSelectedDate(){
        // Only valid after initWheels has assigned the wheels.
        return formatSelectedDate();
    }

    public static int getMinYear() {
        return minYear;
    }

    public static int getCurrentYear() {
        return currentYear;
    }

    public static int setCurrentYear(int currentYear) {
        // The year listener calls this so formatSelectedDate and the month listener see the newly
        // chosen year.
        DatePickerHelper.currentYear = currentYear;
        return DatePickerHelper.currentYear;
    }

    public static WheelView getMonthWheel() {
        return monthWheel;
    }

    public static int getMaxYear() {
        return maxYear;
    }

    public static int getMinMonth() {
        return minMonth;
    }

    public static int getMaxMonth() {
        return maxMonth;
    }

    public static int getMinDay() {
        return minDay;
    }

    public static int getMaxDay() {
        return maxDay;
    }

    public static void updateDays(int year, int month, int minDay, int maxDay, List<String> longMonthList, List<String> shortMonthList) {
        // Thin wrapper over setDayAdapter used by both wheel listeners.
        setDayAdapter(year, month, minDay, maxDay, longMonthList, shortMonthList);
    }


    /**
     * Turns wheel indices back into numbers by adding each adapter's first value. In minYear the
     * month adapter starts at minMonth, and only its first month starts the days at minDay; every
     * other case starts months and days at 1. The result is unpadded and ends with a space.
     */
    public static String formatSelectedDate() {
        StringBuilder selectedDate = new StringBuilder();
        if (currentYear == minYear){
            // True exactly when the month index is 0, that is when minMonth is selected.
            if (monthWheel.getCurrentItem() + minMonth == minMonth){
                selectedDate.append(minYear + yearWheel.getCurrentItem()).append("-");
                selectedDate.append(minMonth + monthWheel.getCurrentItem()).append("-");
                selectedDate.append(minDay + dayWheel.getCurrentItem()).append(" ");
            } else {
                selectedDate.append(minYear + yearWheel.getCurrentItem()).append("-");
                selectedDate.append(minMonth + monthWheel.getCurrentItem()).append("-");
                selectedDate.append(1 + dayWheel.getCurrentItem()).append(" ");
            }
        } else {
            selectedDate.append(minYear + yearWheel.getCurrentItem()).append("-");
            selectedDate.append(1 + monthWheel.getCurrentItem()).append("-");
            selectedDate.append(1 + dayWheel.getCurrentItem()).append(" ");
        }
        return selectedDate.toString();
    }

    public static void initWheels(View view) {
        // Months with 31 days and months with 30 days, held as strings so they match
        // String.valueOf of a month number; any other month is treated as February.
        String[] stringDays ={"1","3","5","7","8","10","12"};
        String[] stringMonths ={"4","6","9","11"};
        List<String> longMonthList = Arrays.asList(stringDays);
        List<String> shortMonthList = Arrays.asList(stringMonths);

        //初始化年、月、日滚轮
        yearWheel = (WheelView) view.findViewById(IdRes.yearWheel);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month + 1 is the calendar month wherever it is compared
        // with month numbers.
        int month = cal.get(Calendar.MONTH);
        int day =cal.get(Calendar.DAY_OF_MONTH);
        // The index is the offset from minYear: 2024 with minYear 1900 selects index 124;
        // setCurrentYear keeps currentYear in step.
        yearWheel.setCurrentItem(year - minYear);
        setCurrentYear(year);
        // 17 equals Gravity.CENTER.
        yearWheel.setGravity(17);

        monthWheel = (WheelView) view.findViewById(IdRes.monthWheel);
        // The month range depends on the start year: a one-year range uses minMonth to maxMonth,
        // the first year starts at minMonth, the last year ends at maxMonth, and others show 1 to
        // 12. Adapters that start at minMonth need the index shifted, so April with minMonth 3 is
        // index 1.
        if (minYear == maxYear){
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
            monthWheel.setCurrentItem(month + 1 - minMonth);
        }else if (year == minYear){
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
            monthWheel.setCurrentItem(month + 1 - minMonth);
        } else if (year == maxYear){
            monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
            monthWheel.setCurrentItem(month);
        } else {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCurrentItem(month);
        }
        monthWheel.setGravity(17);

        dayWheel = (WheelView) view.findViewById(IdRes.dayWheel);
        // Each day adapter takes its length from the month lists or the leap-year rule, and minDay
        // or maxDay apply only in the boundary months. The clamps here write the static maxDay,
        // not a local copy.
        if (minYear == maxYear && minMonth == maxMonth){
            if (longMonthList.contains(String.valueOf(month + 1))) {
                if (maxDay > 31){
                    maxDay = 31;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else if (shortMonthList.contains(String.valueOf(month + 1))) {
                if (maxDay > 30){
                    maxDay = 30;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else {
                // Gregorian leap rule: 2024 and 2000 are leap years and 1900 is not, so February
                // gets 29 or 28 days.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                    if (maxDay > 29){
                        maxDay = 29;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                } else {
                    if (maxDay > 28){
                        maxDay = 28;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                }
            }
            // The index is the day minus the adapter's first value, minDay.
            dayWheel.setCurrentItem(day - minDay);
        } else {
            // First month of the first year: days start at minDay and run to the month's full
            // length.
            if (year == minYear &&month + 1 == minMonth){
                if (longMonthList.contains(String.valueOf(month + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
                } else if (shortMonthList.contains(String.valueOf(month + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
                    }
                }
                dayWheel.setCurrentItem(day - minDay);
            } else if (year == maxYear && month + 1 == maxMonth){
                if (longMonthList.contains(String.valueOf(month + 1))) {
                    if (maxDay > 31){
                        maxDay = 31;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else if (shortMonthList.contains(String.valueOf(month + 1))) {
                    if (maxDay > 30){
                        maxDay = 30;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                        if (maxDay > 29){
                            maxDay = 29;
                        }
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    } else {
                        if (maxDay > 28){
                            maxDay = 28;
                        }
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    }
                }
                dayWheel.setCurrentItem(day - 1);
            } else{
                // Any other month shows its full length starting at 1.
                if (longMonthList.contains(String.valueOf(month + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(month + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
                dayWheel.setCurrentItem(day - 1);
            }
        }

        dayWheel.setGravity(17);

        //年滚轮滑动监听
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Rebuilds the month adapter for the newly selected year, keeps the old month index if
            // it still fits, then rebuilds the days for the resulting month.
            @Override public void onItemSelected(int index) {
                int year = index + getMinYear();
                setCurrentYear(year);
                int currentMonthItem = getMonthWheel().getCurrentItem();

                if (getMinYear() == getMaxYear()){
                    getMonthWheel().setAdapter(new NumericWheelAdapter(getMinMonth(), getMaxMonth()));
                    // A narrower month range can leave the old index past the end, so it moves to
                    // the last month.
                    if (currentMonthItem > getMonthWheel().getAdapter().getItemsCount() - 1) {
                        currentMonthItem = getMonthWheel().getAdapter().getItemsCount() - 1;
                        getMonthWheel().setCurrentItem(currentMonthItem);
                    }
                    // The index becomes a month number by adding the adapter's first value.
                    int month = currentMonthItem + getMinMonth();
                    if (getMinMonth() == getMaxMonth()){
                        updateDays(year, month, getMinDay(), getMaxDay(), longMonthList, shortMonthList);
                    } else {
                        // Within the range, only the first month starts the days at minDay and
                        // only the last ends them at maxDay; setDayAdapter cuts 31 down to the
                        // month's real length.
                        if (month == getMinMonth()){
                            updateDays(year, month, getMinDay(), 31, longMonthList, shortMonthList);
                        } else if (month == getMaxMonth()){
                            updateDays(year, month, 1, getMaxDay(), longMonthList, shortMonthList);
                        } else {
                            updateDays(year, month, 1, 31, longMonthList, shortMonthList);
                        }
                    }
                } else if(year == getMinYear()){
                    getMonthWheel().setAdapter(new NumericWheelAdapter(getMinMonth(), 12));

                    if (currentMonthItem > getMonthWheel().getAdapter().getItemsCount() - 1) {
                        currentMonthItem = getMonthWheel().getAdapter().getItemsCount() - 1;
                        getMonthWheel().setCurrentItem(currentMonthItem);
                    }
                    int month = currentMonthItem + getMinMonth();
                    if (month == getMinMonth()){
                        updateDays(year, month, getMinDay(), 31, longMonthList, shortMonthList);
                    } else {
                        updateDays(year, month, 1, 31, longMonthList, shortMonthList);
                    }
                } else if(year == getMaxYear()){
                    getMonthWheel().setAdapter(new NumericWheelAdapter(1, getMaxMonth()));

                    // Example: index 9 when maxYear ends at maxMonth 6 becomes index 5, month 6,
                    // which then takes the maxDay branch.
                    if (currentMonthItem > getMonthWheel().getAdapter().getItemsCount() - 1) {
                        currentMonthItem = getMonthWheel().getAdapter().getItemsCount() - 1;
                        getMonthWheel().setCurrentItem(currentMonthItem);
                    }
                    int month = currentMonthItem + 1;
                    if (month == getMaxMonth()){
                        updateDays(year, month, 1, getMaxDay(), longMonthList, shortMonthList);
                    } else {
                        updateDays(year, month, 1, 31, longMonthList, shortMonthList);
                    }
                } else {
                    // Middle years show all twelve months, and the days follow the month wheel's
                    // current index.
                    getMonthWheel().setAdapter(new NumericWheelAdapter(1, 12));
                    updateDays(year, getMonthWheel().getCurrentItem() + 1, 1, 31, longMonthList, shortMonthList);
                }
            }
        });
        //月滚轮滑动监听
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                // index + 1 is the month for adapters starting at 1; ranges starting at minMonth
                // shift it by minMonth - 1, so index 0 with minMonth 3 is March.
                int month = index + 1;
                if (getMinYear() == getMaxYear()){
                    int month1 = month + getMinMonth() - 1;
                    if (getMinMonth() == getMaxMonth()){
                        updateDays(getCurrentYear(), month1, getMinDay(), getMaxDay(), longMonthList, shortMonthList);
                    } else {
                        if (getMinMonth() == month1){
                            updateDays(getCurrentYear(), month1, getMinDay(), 31, longMonthList, shortMonthList);
                        } else if (getMaxMonth() == month1){
                            updateDays(getCurrentYear(), month1, 1, getMaxDay(), longMonthList, shortMonthList);
                        } else {
                            updateDays(getCurrentYear(), month1, 1, 31, longMonthList, shortMonthList);
                        }
                    }
                } else if (getCurrentYear() == getMinYear()){
                    int month1 = month + getMinMonth() - 1;
                    if (month1 == getMinMonth()){
                        updateDays(getCurrentYear(), month1, getMinDay(), 31, longMonthList, shortMonthList);
                    } else {
                        updateDays(getCurrentYear(), month1, 1, 31, longMonthList, shortMonthList);
                    }
                } else if (getCurrentYear() == getMaxYear()){
                    // In the last year, only maxMonth ends the days at maxDay.
                    if (month == getMaxMonth()){
                        updateDays(getCurrentYear(), getMonthWheel().getCurrentItem() + 1, 1, getMaxDay(), longMonthList, shortMonthList);

                    } else {
                        updateDays(getCurrentYear(), getMonthWheel().getCurrentItem() + 1, 1, 31, longMonthList, shortMonthList);
                    }
                }else {
                    // Years inside the range use the full month.
                    updateDays(getCurrentYear(), month, 1, 31, longMonthList, shortMonthList);
                }
            }
        });
    }

    /**
     * month is a one-based number here. maxDay is first cut to the month's length and then the
     * adapter runs from minDay to maxDay; because maxDay is a parameter, the static field is
     * untouched.
     */
    public static void setDayAdapter(int year, int month, int minDay, int maxDay, List<String> longMonthList, List<String> shortMonthList) {
        // Read before the adapter is replaced so the selection can be kept.
        int currentDayItem = dayWheel.getCurrentItem();
        //填充日数据
        if (longMonthList.contains(String.valueOf(month))) {
            if (maxDay > 31){
                maxDay = 31;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        } else if (shortMonthList.contains(String.valueOf(month))) {
            if (maxDay > 30){
                maxDay = 30;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        } else {
            //闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                if (maxDay > 29){
                    maxDay = 29;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else {
                if (maxDay > 28){
                    maxDay = 28;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }
        }
        // If the kept index is past the new last day, it moves to the last day: the 31st, index
        // 30, becomes index 27, the 28th, on a switch to February 2023.
        if (currentDayItem > dayWheel.getAdapter().getItemsCount() - 1) {
            currentDayItem = dayWheel.getAdapter().getItemsCount() - 1;
            dayWheel.setCurrentItem(currentDayItem);
        }


    }
}

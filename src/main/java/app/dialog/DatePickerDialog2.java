/*
 * Builds a bottom-anchored dialog with year, month and day wheels limited by the static min and
 * max fields, and hands the confirmed choice to a listener as a zero-padded 年/月/日 string.
 * createDialog sets initialDate, then initWheels reads it to fill and position the wheels and
 * attaches listeners that rebuild the month and day adapters whenever the year or month moves. The
 * wheels, the bounds and the tracked year are all static, so building a second dialog rebinds the
 * wheels the first one used. createDialog must run before any method that reads the wheels. On
 * confirm, the selected text is padded, checked against today by DateUtils, and then either
 * reported or rejected with a toast.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class DatePickerDialog2 {

    /**
     * Year currently on the year wheel; set by initWheels and by the year listener, and read by
     * formatSelectedDate and the month listener to decide where the month wheel starts.
     */
    public static int currentYear;

    /**
     * Selectable range: minMonth and minDay apply only inside minYear (minDay only in its first
     * month), and maxMonth and maxDay only inside maxYear. initWheels lowers maxDay in place when
     * the month is shorter, and because the field is static that lowered value is still there for
     * later dialogs.
     */
    public static int minYear = 1900;
    public static int maxYear = 2100;
    public static int minMonth = 1;
    public static int maxMonth = 12;
    public static int minDay = 1;
    public static int maxDay = 31;

    /**
     * Bound by initWheels from the inflated layout and null before that, so getSelectedDate,
     * updateDayRange and the listeners all depend on initWheels having run.
     */
    public static WheelView yearWheel;
    public static WheelView monthWheel;
    public static WheelView dayWheel;

    /**
     * Date the wheels open on; createDialog assigns it just before initWheels reads it.
     */
    public static Date initialDate;

    /**
     * Receives the confirmed date with month and day already padded to two digits.
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    /**
     * Inflates the picker layout into a dialog styled ResourceIdsOne.bottom_dialog, seeds the
     * wheels from date (today when empty, otherwise parsed by DateUtils.parseChineseDate) and
     * returns the dialog without showing it. date must not be null, because isEmpty is called on
     * it.
     */
    public static Dialog createDialog(Context context, String date, OnDateSelectListener listener) {
         final Dialog dialog = new Dialog(context, ResourceIdsOne.bottom_dialog);
        View mainView = View.inflate(context, LayoutRes.dialog_date_picker, null);
        TextView confirmText = mainView.findViewById(IdRes.tv_confirm);
        ImageView closeButton = mainView.findViewById(IdRes.iv_close);
        if (date.isEmpty()){
            initialDate = new Date();
        }else{
            initialDate = DateUtils.parseChineseDate(date);
        }
        // Must come after initialDate is assigned, since initWheels positions every wheel from it.
        initWheels(mainView);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Without a listener the confirm button only closes the dialog.
             if (listener != null) {
                 // Splits the unpadded text at the markers so month and day can be padded. For
                 // example, 2024年3月5日 gives arr1 = [2024, 3月5日], then arr2 = [3, 5日], and the
                 // result is 2024年03月05日.
                 String[] arr1 = getSelectedDate().trim().split("年");
                 StringBuffer formattedDate = new StringBuffer();
                 formattedDate.append(arr1[0]);
                 formattedDate.append("年");
                 String[] arr2 = arr1[1].split("月");
                 if (arr2[0].length() == 1){
                     formattedDate.append("0");
                     formattedDate.append(arr2[0]);
                 }else{
                     formattedDate.append(arr2[0]);
                 }
                 formattedDate.append("月");
                 // Reuses arr2 for the day part: splitting 5日 at the marker leaves just 5.
                 arr2 = arr2[1].split("日");
                 if (arr2[0].length() == 1){
                     formattedDate.append("0");
                     formattedDate.append(arr2[0]);
                 }else{
                     formattedDate.append(arr2[0]);
                 }
                 formattedDate.append("日");
                 // A result of -1 keeps the dialog open and shows a toast; any other result is
                 // passed to the listener and closes the dialog.
                 int compare = DateUtils.compareChineseDateToNow(formattedDate.toString());
                 if (compare == -1){
                     ToastHelper.showMessage("日期不能大于当前日期");
                 }else{
                     listener.onDateSelected(formattedDate.toString());
                     dialog.dismiss();
                 }
             }else{
                 dialog.dismiss();
             }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mainView);
        // Touching outside dismisses the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Makes the window full width and pins it to the bottom; setAttributes writes the edited
        // width back to the window.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(attributes);
        return dialog;
    }

    public static int getCurrentYear() {
        return currentYear;
    }

    /**
     * Stores year and returns it; the listeners call this so later reads see the year now on the
     * wheel.
     */
    public static int setCurrentYear(int year){
        return currentYear = year;
    }

    /**
     * Reads the live wheel positions through formatSelectedDate; the month and day are not padded
     * here.
     */
    public static String getSelectedDate() {
        return formatSelectedDate();
    }

    public static int getMinYear(){
        return minYear;
    }

    public static int getMaxYear(){
        return maxYear;
    }

    public static int getMinMonth(){
        return minMonth;
    }

    public static int getMaxMonth(){
        return maxMonth;
    }

    public static int getMinDay(){
        return minDay;
    }

    public static int getMaxDay(){
        return maxDay;
    }

    public static WheelView getMonthWheel(){
        return monthWheel;
    }
    /**
     * Thin pass-through used by the wheel listeners to rebuild the day wheel for a year and month.
     */
    public static void updateDayRange(int year, int month, int minDay, int maxDay, List<String> longMonths, List<String> shortMonths) {
        setDayAdapter( year, month, minDay, maxDay, longMonths, shortMonths);
    }

    /**
     * Turns wheel indices back into values by adding each wheel's first value. The year always
     * starts at minYear; the month starts at minMonth only when currentYear is minYear, otherwise
     * at 1; the day starts at minDay only in that year's first month, otherwise at 1. For example,
     * with minYear 1900 and indices 124, 2 and 4 in 2024, the else branch gives 2024年3月5日.
     */
    public static String formatSelectedDate() {
        StringBuilder date = new StringBuilder();
        if (currentYear == minYear) {
            if (minMonth + monthWheel.getCurrentItem() == minMonth) {
                date.append((yearWheel.getCurrentItem() + minYear)).append("年");
                date.append((monthWheel.getCurrentItem() + minMonth)).append("月");
                date.append((dayWheel.getCurrentItem() + minDay)).append("日");
            } else {
                date.append((yearWheel.getCurrentItem() + minYear)).append("年");
                date.append((monthWheel.getCurrentItem() + minMonth)).append("月");
                date.append((dayWheel.getCurrentItem() + 1)).append("日");
            }
        } else {
            date.append((yearWheel.getCurrentItem() + minYear)).append("年");
            date.append((monthWheel.getCurrentItem() + 1)).append("月");
            date.append((dayWheel.getCurrentItem() + 1)).append("日");
        }
        return date.toString();
    }

    /**
     * Binds the three wheels from dialogView and fills each with a numeric adapter clipped to the
     * bounds for initialDate's year and month. It then scrolls each wheel to initialDate and
     * registers listeners that redo the clipping when the year or month changes. initialDate must
     * be set first, and its year should lie in minYear..maxYear so that year - minYear is a valid
     * index.
     */
    public static void initWheels(View dialogView) {
        // Months with 31 and 30 days, stored as strings because lookups use String.valueOf. A
        // month found in neither list is treated as February.
        String[] longMonthsArray = {"1", "3", "5", "7", "8", "10", "12"};
        String[] shortMonthsArray = {"4", "6", "9", "11"};
        List<String> longMonths = Arrays.asList(longMonthsArray);
        List<String> shortMonths = Arrays.asList(shortMonthsArray);

        yearWheel = dialogView.findViewById(IdRes.wheel_year);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initialDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // Month is zero-based in Calendar
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The wheel index is the offset from the adapter's first value: 2024 with minYear 1900 is
        // item 124.
        yearWheel.setCurrentItem(year - minYear);
        setCurrentYear(year);
        yearWheel.setGravity(Gravity.CENTER);

        monthWheel = dialogView.findViewById(IdRes.wheel_month);
        // The month adapter starts at minMonth only in minYear and ends at maxMonth only in
        // maxYear. A date in March 2024 with minYear 1900 falls into the last branch, giving 1..12
        // at index 2.
        if (minYear == maxYear) {
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
            // month is zero-based, so month + 1 - minMonth is the offset from minMonth; April with
            // minMonth 3 is item 1.
            monthWheel.setCurrentItem(month + 1 - minMonth);
        } else if (year == minYear) {
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
            monthWheel.setCurrentItem(month + 1 - minMonth);
        } else if (year == maxYear) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
            monthWheel.setCurrentItem(month);
        } else {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCurrentItem(month);
        }
        monthWheel.setGravity(Gravity.CENTER);

        dayWheel = dialogView.findViewById(IdRes.wheel_day);
        // The day range follows the same edges: minDay applies only in minYear's minMonth and
        // maxDay only in maxYear's maxMonth. In the first and third branches the static maxDay
        // itself is capped to the month's length.
        if (minYear == maxYear && minMonth == maxMonth) {
            if (longMonths.contains(String.valueOf(month + 1))) {
                if (maxDay > 31) {
                    maxDay = 31;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else if (shortMonths.contains(String.valueOf(month + 1))) {
                if (maxDay > 30) {
                    maxDay = 30;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                if (maxDay > 29) {
                    maxDay = 29;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            } else {
                if (maxDay > 28) {
                    maxDay = 28;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }
            // The day index is the offset from minDay, matching the adapter that starts at minDay.
            dayWheel.setCurrentItem(day - minDay);
        } else if (year == minYear && month + 1 == minMonth) {
            if (longMonths.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
            } else if (shortMonths.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
            } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
            }
            dayWheel.setCurrentItem(day - minDay);
        } else if (year == maxYear && month + 1 == maxMonth) {
            if (longMonths.contains(String.valueOf(month + 1))) {
                if (maxDay > 31) {
                    maxDay = 31;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
            } else if (shortMonths.contains(String.valueOf(month + 1))) {
                if (maxDay > 30) {
                    maxDay = 30;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
            } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                if (maxDay > 29) {
                    maxDay = 29;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
            } else {
                if (maxDay > 28) {
                    maxDay = 28;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
            }
            dayWheel.setCurrentItem(day - 1);
        } else {
            if (longMonths.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (shortMonths.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            dayWheel.setCurrentItem(day - 1);
        }
        dayWheel.setGravity(Gravity.CENTER);

        // Year listener: it records the year and rebuilds the month adapter for that year's
        // bounds. It pulls the month back to the last item if the new adapter is shorter, then
        // rebuilds the days for the resulting month value.
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int selectedYear = index + getMinYear();
                setCurrentYear(selectedYear);
                // This is an index, not a month value; each branch converts it by adding the
                // adapter's first month.
                int selectedMonth = getMonthWheel().getCurrentItem();
                if (getMinYear() == getMaxYear()) {
                        getMonthWheel().setAdapter(new NumericWheelAdapter(getMinMonth(), getMaxMonth()));
                        // For example, index 11 (December) moving into maxYear with maxMonth 6
                        // leaves a 6-item adapter, so the index drops to 5.
                        if (selectedMonth > getMonthWheel().getAdapter().getItemsCount() - 1) {
                            selectedMonth = getMonthWheel().getAdapter().getItemsCount() - 1;
                            getMonthWheel().setCurrentItem(selectedMonth);
                        }
                        int selectMonth = selectedMonth + getMinMonth();
                        // With a single-month range, both minDay and maxDay apply.
                        if (getMinMonth() == getMaxMonth()) {
                            updateDayRange(selectedYear, selectMonth, getMinDay(), getMaxDay(), longMonths, shortMonths);
                        } else if (selectMonth == getMinMonth()) {
                            updateDayRange(selectedYear, selectMonth, getMinDay(), 31, longMonths, shortMonths);
                        } else if (selectMonth == getMaxMonth()) {
                            updateDayRange(selectedYear, selectMonth, 1, getMaxDay(), longMonths, shortMonths);
                        } else {
                            updateDayRange(selectedYear, selectMonth, 1, 31, longMonths, shortMonths);
                        }
                } else if (selectedYear == getMinYear()) {
                        // In minYear the months run from minMonth to 12, so the month value is the
                        // index plus minMonth.
                        getMonthWheel().setAdapter(new NumericWheelAdapter(getMinMonth(), 12));
                        if (selectedMonth > getMonthWheel().getAdapter().getItemsCount() - 1) {
                            selectedMonth = getMonthWheel().getAdapter().getItemsCount() - 1;
                            getMonthWheel().setCurrentItem(selectedMonth);
                        }
                        int selectMonth = selectedMonth + getMinMonth();
                        if (selectMonth == getMinMonth()) {
                            updateDayRange(selectedYear, selectMonth, getMinDay(), 31, longMonths, shortMonths);
                        } else {
                            updateDayRange(selectedYear, selectMonth, 1, 31, longMonths, shortMonths);
                        }
                } else if (selectedYear == getMaxYear()) {
                        // In maxYear the months start at 1, so the month value is the index plus
                        // 1.
                        getMonthWheel().setAdapter(new NumericWheelAdapter(1, getMaxMonth()));
                        if (selectedMonth > getMonthWheel().getAdapter().getItemsCount() - 1) {
                            selectedMonth = getMonthWheel().getAdapter().getItemsCount() - 1;
                            getMonthWheel().setCurrentItem(selectedMonth);
                        }
                        int selectMonth = selectedMonth + 1;
                        if (selectMonth == getMaxMonth()) {
                            updateDayRange(selectedYear, selectMonth, 1, getMaxDay(), longMonths, shortMonths);
                        } else {
                            updateDayRange(selectedYear, selectMonth, 1, 31, longMonths, shortMonths);
                        }
                } else {
                        // Middle years show all twelve months; the current index is kept, because
                        // every adapter built here has at most 12 items.
                        getMonthWheel().setAdapter(new NumericWheelAdapter(1, 12));
                        updateDayRange(selectedYear, getMonthWheel().getCurrentItem() + 1, 1, 31, longMonths, shortMonths);
                }
            }
        });

        // Month listener: it maps the index to a month value using where the adapter starts for
        // currentYear, then rebuilds the day wheel, applying minDay or maxDay only at the range
        // edges.
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int monthIndex) {
                int selectedMonth = monthIndex + 1;
                if (getMinYear() == getMaxYear()) {
                    // Same as monthIndex + minMonth: index 0 with minMonth 3 is month 3.
                    int selectedMonth2 = selectedMonth + getMinMonth() - 1;
                    if (getMinMonth() == getMaxMonth()) {
                        updateDayRange(getCurrentYear(), selectedMonth2, getMinDay(), getMaxDay(), longMonths, shortMonths);
                    } else if (getMinMonth() == selectedMonth2) {
                        updateDayRange(getCurrentYear(), selectedMonth2, getMinDay(), 31, longMonths, shortMonths);
                    } else if (getMaxMonth() == selectedMonth2) {
                        updateDayRange(getCurrentYear(), selectedMonth2, 1, getMaxDay(), longMonths, shortMonths);
                    } else {
                        updateDayRange(getCurrentYear(), selectedMonth2, 1, 31, longMonths, shortMonths);
                    }
                } else if (getCurrentYear() == getMinYear()) {
                    int selectedMonth3 = selectedMonth + getMinMonth() - 1;
                    if (selectedMonth3 == getMinMonth()) {
                        updateDayRange(getCurrentYear(), selectedMonth3, getMinDay(), 31, longMonths, shortMonths);
                    } else {
                        updateDayRange(getCurrentYear(), selectedMonth3, 1, 31, longMonths, shortMonths);
                    }
                } else if (getCurrentYear() == getMaxYear()) {
                    if (selectedMonth == getMaxMonth()) {
                        // In maxYear the adapter starts at 1, so the wheel's index + 1 is the
                        // month value.
                        updateDayRange(getCurrentYear(), monthWheel.getCurrentItem() + 1, 1, getMaxDay(), longMonths, shortMonths);
                    } else {
                        updateDayRange(getCurrentYear(), monthWheel.getCurrentItem() + 1, 1, 31, longMonths, shortMonths);
                    }
                } else {
                    updateDayRange(getCurrentYear(), selectedMonth, 1, 31, longMonths, shortMonths);
                }
            }
        });
    }

    /**
     * Caps maxDay at the month's length (31, 30, or 29 or 28 for February by the leap rule),
     * installs a minDay..maxDay adapter, and keeps the previous day index unless it no longer
     * fits. For example, index 30 (day 31) switching to April gives a 1..30 adapter, so the index
     * clamps to 29. The parameters shadow the static minDay and maxDay, so those fields are not
     * changed here.
     */
    public static void setDayAdapter(int year, int month, int minDay, int maxDay, List<String> longMonths, List<String> shortMonths) {
        // Read before setAdapter so that the old position can be restored or clamped.
        int index = dayWheel.getCurrentItem();
        if (longMonths.contains(String.valueOf(month))) {
            if (maxDay > 31) {
                maxDay = 31;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        } else if (shortMonths.contains(String.valueOf(month))) {
            if (maxDay > 30) {
                maxDay = 30;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            if (maxDay > 29) {
                maxDay = 29;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        } else {

            if (maxDay > 28) {
                maxDay = 28;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        }
        if (index > dayWheel.getAdapter().getItemsCount() - 1) {
            index = dayWheel.getAdapter().getItemsCount() - 1;
            dayWheel.setCurrentItem(index);
        }
    }
}

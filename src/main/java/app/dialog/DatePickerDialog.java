/*
 * Shows a date picker built from year, month and day wheels and passes the chosen date to a
 * callback as a zero-padded yyyy-MM-dd string. show() stores the type and starting date.
 * setupWheels then fills the wheels from the static bounds and attaches the year and month
 * listeners. Whenever the user scrolls, those listeners rebuild the month and day adapters through
 * updateDays and updateDayAdapter. All state, including bounds, wheels and the selected year,
 * lives in static fields, so only the most recently set-up wheels are read. setupWheels must run
 * before formatSelectedDate or any listener touches the wheels.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;
import app.auth.ui.DateUtils;
import app.auth.ui.ToastHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialog {

    public static int dialogType = 0;  // 类型, 2-只显示年月, 其他-显示年月日
    /**
     * Set once when the class loads, by parsing DateUtils.currentYear(). It only seeds
     * initialMaxYear, which is the value the wheels and getMaxYear use.
     */
    public static final int maxYear = Integer.parseInt(DateUtils.currentYear());//当前的年份作为最大的年份
    public static int minYear = 1900;  // 年份起始
    public static int initialMaxYear = maxYear;  // 最终的结束年份(用来进行自定义结束时间限制)
    /**
     * minMonth limits the months only in minYear, and maxMonth only in initialMaxYear. When both
     * years are equal, both limits apply to that single year.
     */
    public static int minMonth = 1; //月份起始
    public static int maxMonth = 12; //月份结束
    public static int minDay = 1; //日期开始
    /**
     * setupWheels lowers maxDay in place when the boundary month is shorter, for example from 31
     * to 30 for April. Because the field is static, the lowered value stays for later dialogs.
     */
    public static int maxDay = 31; //日期结束

    //选中的年份,月份,日期
    public static Date selectedDate;
    /**
     * Assigned in setupWheels from the inflated layout. The listeners and formatSelectedDate read
     * these fields, so they always refer to the latest dialog's views.
     */
    public static WheelView yearWheel, monthWheel, dayWheel;

    /**
     * Set from the start date in setupWheels and updated by the year listener. formatSelectedDate
     * compares it with minYear to choose the month and day offsets.
     */
    public static int selectedYear; //选择的年份

    /**
     * Receives the confirmed date as yyyy-MM-dd, with the month and day always two digits.
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    /**
     * 选择时间
     * type 为2时只显示年月, 否则显示年月日
     * 这里的 {@code OnDateSelectListener} 用来接收返回的时间通过接口回调
     */
    public static Dialog show(Context context,String startDate,int type, OnDateSelectListener listener) {
        final Dialog dialog = new Dialog(context, ResourceIdsOne.bottomDialog);
        View view = View.inflate(context, LayoutRes.dialog_date_picker, null);
        final TextView btnSure, btnCancel;
        btnSure = (TextView) view.findViewById(IdRes.confirm);
        btnCancel = (AppCompatTextView) view.findViewById(IdRes.close);
        // Stored before setupWheels runs, because setupWheels reads it to decide whether to hide
        // the day wheel.
        dialogType = type;
        // An empty startDate starts the wheels at today. Otherwise DateUtils.parseDate supplies
        // the date the wheels are positioned on.
        if(startDate.isEmpty()){
            selectedDate=new Date();
        }else{
            selectedDate=DateUtils.parseDate(startDate);
        }
        // Must run after selectedDate is set, because it positions every wheel from that date and
        // installs the listeners.
        setupWheels(view);

        //点击确定
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button only closes the dialog. With one, the text
                // is checked before anything is delivered.
                if (listener != null) {
                    // The raw text is unpadded and ends with a space, for example "2024-3-5 ".
                    // Trimming it and splitting on '-' gives ["2024","3","5"].
                    String dataText = getSelectedDateText();
                    //根据横线对字符串进行分割
                    String[] strArray=dataText.trim().split("-");
                    StringBuffer sb=new StringBuffer();
                    sb.append(strArray[0]);
                    //判断月
                    sb.append("-");
                    // A single-digit part gets a leading zero, so "3" becomes "03" and the result
                    // reads 2024-03-05. Two-digit parts pass through unchanged.
                    if(strArray[1].length()==1){
                        sb.append("0");
                        sb.append(strArray[1]);
                    }else{
                        sb.append(strArray[1]);
                    }
                    //判断日
                    sb.append("-");
                    if(strArray[2].length()==1){
                        sb.append("0");
                        sb.append(strArray[2]);
                    }else{
                        sb.append(strArray[2]);
                    }
                    // If DateUtils.compareDateToNow returns -1, a toast is shown and the dialog
                    // stays open so the user can pick again. Any other result delivers the string
                    // and closes the dialog.
                    if(DateUtils.compareDateToNow(sb.toString())==-1){
                            ToastHelper.showMessage("日期不能大于当前日期");
                    }else{
                            listener.onDateSelected(sb.toString()); // 回传选中的时间
                            dialog.dismiss();
                    }
                } else
                    dialog.dismiss();
            }
        });

        //点击取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Touching outside closes the picker without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        //对话框宽度铺满屏幕并从底部弹出
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 获取选中的日期文本
     *
     * @return 选中的日期文本
     */
    public static String getSelectedDateText() {
        // Thin wrapper over formatSelectedDate. The confirm handler calls this.
        return formatSelectedDate();
    }

     /**
      * Static accessors used by the wheel listeners, so they read the bounds and wheels current at
      * scroll time rather than values captured when the listeners were created.
      */
     public static int getMinYear() {
        return minYear;
    }

     public static int getSelectedYear(){
         return selectedYear;
     }

    /**
     * Stores the year and returns it. The year listener calls this so that the month listener and
     * formatSelectedDate see the new year.
     */
    public static int setSelectedYear(int year){
         selectedYear=year;
         return selectedYear;
    }

     public static WheelView getMonthWheel(){
         return monthWheel;
     }

     /**
      * Returns initialMaxYear, not maxYear, so a custom end year stored there is what the
      * listeners compare against.
      */
     public static int getMaxYear(){
         return initialMaxYear;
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

     /**
      * Forwards to updateDayAdapter. The raw List parameters carry the month-number string lists
      * built in setupWheels.
      */
     public static void updateDays(int year,int month,int minday,int maxday,List longMonthList,List shortMonthList){
         updateDayAdapter(year,month,minday,maxday,longMonthList,shortMonthList);
     }

    /**
     * 格式化选中的日期
     *
     * @return 格式化后的日期文本
     */
    public static String formatSelectedDate() {
        // Each part is the wheel index plus the first value of that wheel's adapter. The month
        // adapter starts at minMonth only when selectedYear equals minYear. The day adapter starts
        // at minDay only in that year's first month. That is why the offsets change between the
        // branches below.
        StringBuilder sb = new StringBuilder();
        if(selectedYear == minYear) {
            // Month index 0 in minYear is the first allowed month, where the day wheel starts at
            // minDay. For example, minDay 10 with day index 2 gives day 12.
            if (monthWheel.getCurrentItem() + minMonth == minMonth) {
                sb.append(yearWheel.getCurrentItem() + minYear);
                sb.append("-");
                sb.append(monthWheel.getCurrentItem() + minMonth);
                sb.append("-");
                sb.append((dayWheel.getCurrentItem() + minDay));
                sb.append(" ");
            } else {
                sb.append(yearWheel.getCurrentItem() + minYear);
                sb.append("-");
                sb.append(monthWheel.getCurrentItem() + minMonth);
                sb.append("-");
                sb.append((dayWheel.getCurrentItem() + 1));
                sb.append(" ");
            }
        }else
        {
            // Outside minYear, the month and day adapters both start at 1. For example, indexes
            // 124, 2 and 4 with minYear 1900 give "2024-3-5 ".
            sb.append(yearWheel.getCurrentItem() + minYear);
            sb.append("-");
            sb.append(monthWheel.getCurrentItem() + 1);
            sb.append("-");
            sb.append((dayWheel.getCurrentItem() + 1));
            sb.append(" ");
        }
       return sb.toString();
    }

    //设置滚轮
    public static void setupWheels(View view) {

        // Month numbers stored as strings and matched against String.valueOf(month). Months in the
        // first list get 31 days and months in the second get 30. A month in neither list (only 2)
        // gets 29 or 28 days by the leap rule.
        String[] month_30 = {"1", "3", "5", "7", "8", "10", "12"};
        String[] month_31 = {"4", "6", "9", "11"};
        List longMonthList = Arrays.asList(month_30);
        List shortMonthList = Arrays.asList(month_31);

        //显示年份
        yearWheel = (WheelView)view.findViewById(IdRes.wheel_year);
        // Year index 0 is minYear, so the index is year minus minYear. For example, 2024 with
        // minYear 1900 is item 124.
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, initialMaxYear));

        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(selectedDate);

        int year = selectedCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (0 is January), which is why the code below converts with
        // month + 1.
        int month = selectedCalendar.get(Calendar.MONTH);
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = year;

        yearWheel.setCurrentItem(selectedCalendar.get(Calendar.YEAR) - minYear);
        yearWheel.setGravity(Gravity.CENTER);

        //设置月份
        monthWheel = (WheelView) view.findViewById(IdRes.wheel_month);
        // When the whole range is a single year, the month wheel runs from minMonth to maxMonth.
        // Otherwise only the boundary years are trimmed. The index is month + 1 minus the first
        // month, so May (month 4) with minMonth 3 is item 2.
        if(minYear==initialMaxYear){
            monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
            monthWheel.setCurrentItem(month + 1 - minMonth);
        }else{
            if(year==minYear){
                monthWheel.setAdapter(new NumericWheelAdapter(minMonth, 12));
                monthWheel.setCurrentItem(month + 1 - minMonth);
            }else if(year==initialMaxYear){
                // This adapter starts at 1, so the zero-based Calendar month is already the index.
                monthWheel.setAdapter(new NumericWheelAdapter(1, maxMonth));
                monthWheel.setCurrentItem(month);
            }else{
                monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
                monthWheel.setCurrentItem(month);
            }
        }
        monthWheel.setGravity(Gravity.CENTER);

        //设置日
        dayWheel = (WheelView) view.findViewById(IdRes.wheel_day);
        if(dialogType==2){
            // The wheel is only hidden. formatSelectedDate still reads its current item, so the
            // result always has a day part.
            dayWheel.setVisibility(View.GONE);
        }
        // When the range is one month of one year, the day wheel runs from minDay to maxDay, with
        // maxDay cut to that month's length.
        if(minYear==initialMaxYear&&minMonth==maxMonth){
            //判断大小月及是否闰年,用来确定"日"的数据
            if(longMonthList.contains(String.valueOf((month+1)))){
                if(maxDay>31){
                    maxDay=31;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }else if(shortMonthList.contains(String.valueOf((month+1)))){
                if(maxDay>30){
                    maxDay=30;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
            }else {
                // Gregorian leap test: 2000 and 2024 give 29 days, while 1900 and 2023 give 28.
                if((year%4==0)&&(year%100!=0)||(year%400==0)){
                    if(maxDay>29){
                        maxDay=29;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                }else{
                    if(maxDay>28){
                        maxDay=28;
                    }
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, maxDay));
                }
            }
            // The index counts from minDay, so day 15 with minDay 10 is item 5.
            dayWheel.setCurrentItem(day - minDay);
        }else{
            // In the first month of minYear, days start at minDay and run to the month's full
            // length.
            if (year == minYear&& (month + 1) == minMonth) {
                //判断大小月及是否闰年,用来确定"日"的数据
                if(longMonthList.contains(String.valueOf((month+1)))){
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 31));
                }else if(shortMonthList.contains(String.valueOf((month+1)))){
                    dayWheel.setAdapter(new NumericWheelAdapter(minDay, 30));
                }else {
                    if((year%4==0)&&(year%100!=0)||(year%400==0)){
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 29));
                    }else{
                        dayWheel.setAdapter(new NumericWheelAdapter(minDay, 28));
                    }
                }
                dayWheel.setCurrentItem(day - minDay);
            } else {
                // In the last month of initialMaxYear, days start at 1 and end at maxDay, capped
                // to the month's length.
                if(year==initialMaxYear&& (month+1)==maxMonth){
                    if(longMonthList.contains(String.valueOf((month+1)))){
                        if(maxDay>31){
                            maxDay=31;
                        }
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    }else if(shortMonthList.contains(String.valueOf((month+1)))){
                        if(maxDay>30){
                            maxDay=30;
                        }
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                    }else {
                        if((year%4==0)&&(year%100!=0)||(year%400==0)){
                            if(maxDay>29){
                                maxDay=29;
                            }
                            dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                        }else{
                            if(maxDay>28){
                                maxDay=28;
                            }
                            dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay));
                        }
                    }
                    dayWheel.setCurrentItem(day-1);
                }
                else{
                    //判断大小月及是否闰年,用来确定"日"的数据
                    if(longMonthList.contains(String.valueOf((month+1)))){
                        // Any other month shows its full length starting from 1, so the index is
                        // day minus 1.
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    }else if(shortMonthList.contains(String.valueOf((month+1)))){
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    }else {
                        if((year%4==0)&&(year%100!=0)||(year%400==0)){
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        }else{
                            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        }
                    }
                    dayWheel.setCurrentItem(day - 1);
                }

            }
        }

        dayWheel.setGravity(Gravity.CENTER);
        // 添加"年"监听
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index maps back to a year through minYear. The year is stored before the
                // month adapter is rebuilt, so later reads see the new year.
                int year_num = index + DatePickerDialog.getMinYear();
                DatePickerDialog.setSelectedYear(year_num);

                //获取月份框当前的月
                int monthNum = DatePickerDialog.getMonthWheel().getCurrentItem();
                if(DatePickerDialog.getMinYear()==DatePickerDialog.getMaxYear()){
                    DatePickerDialog.getMonthWheel().setAdapter(new NumericWheelAdapter(DatePickerDialog.getMinMonth(), DatePickerDialog.getMaxMonth()));
                    if(monthNum>DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1){
                        monthNum = DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1;
                        DatePickerDialog.getMonthWheel().setCurrentItem(monthNum);
                    }
                    // Converts the index back to a month using the adapter's first value, then
                    // chooses day bounds. The first allowed month starts at minDay, the last ends
                    // at maxDay, and any other month gets 1 to 31, which updateDayAdapter trims to
                    // the month's real length.
                    int temp = monthNum + DatePickerDialog.getMinMonth();
                    if(DatePickerDialog.getMinMonth()==DatePickerDialog.getMaxMonth()){
                        DatePickerDialog.updateDays(year_num, temp,DatePickerDialog.getMinDay(), DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                    }
                    else {
                        if(temp==DatePickerDialog.getMinMonth()){
                            DatePickerDialog.updateDays(year_num, temp,DatePickerDialog.getMinDay(), 31, longMonthList, shortMonthList);
                        }else if(temp==DatePickerDialog.getMaxMonth()){
                            DatePickerDialog.updateDays(year_num, temp,1, DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                        }else{
                            DatePickerDialog.updateDays(year_num, temp, 1, 31, longMonthList, shortMonthList);
                        }
                    }
                }
                else {
                    if(year_num==DatePickerDialog.getMinYear()){
                        DatePickerDialog.getMonthWheel().setAdapter(new NumericWheelAdapter(DatePickerDialog.getMinMonth(), 12));
                        if(monthNum>DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1){
                            monthNum = DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1;
                            DatePickerDialog.getMonthWheel().setCurrentItem(monthNum);
                        }
                        int temp = monthNum + DatePickerDialog.getMinMonth();
                        if(temp==DatePickerDialog.getMinMonth()){
                            DatePickerDialog.updateDays(year_num, temp,DatePickerDialog.getMinDay(),31, longMonthList, shortMonthList);
                        }else {
                            DatePickerDialog.updateDays(year_num, temp, 1, 31, longMonthList, shortMonthList);
                        }

                    }else if(year_num==DatePickerDialog.getMaxYear()){
                        DatePickerDialog.getMonthWheel().setAdapter(new NumericWheelAdapter(1, DatePickerDialog.getMaxMonth()));
                        if(monthNum>DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1){
                            monthNum = DatePickerDialog.getMonthWheel().getAdapter().getItemsCount() - 1;
                            DatePickerDialog.getMonthWheel().setCurrentItem(monthNum);
                        }
                        // This adapter starts at 1, so the index plus 1 is the month.
                        int temp = monthNum + 1;
                        if(temp==DatePickerDialog.getMaxMonth()){
                            DatePickerDialog.updateDays(year_num, temp,1,DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                        }else {
                            DatePickerDialog.updateDays(year_num, temp, 1, 31, longMonthList, shortMonthList);
                        }
                    }else{
                        // A middle year allows all twelve months, so the old index always fits and
                        // the index plus 1 is the month.
                        DatePickerDialog.getMonthWheel().setAdapter(new NumericWheelAdapter(1, 12));
                        DatePickerDialog.updateDays(year_num, DatePickerDialog.getMonthWheel().getCurrentItem()+ 1, 1 , 31, longMonthList, shortMonthList);
                    }
                }
            }

        };

        //添加"月" 监听
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index plus 1 is the month only for adapters that start at 1. The branches below
                // shift it by minMonth - 1, so minMonth 3 with index 0 gives month 3.
                int month_num = index + 1;

                if(DatePickerDialog.getMinYear()==DatePickerDialog.getMaxYear()){
                    int temp = month_num + DatePickerDialog.getMinMonth() - 1;
                    if(DatePickerDialog.getMinMonth()==DatePickerDialog.getMaxMonth()){
                        DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, DatePickerDialog.getMinDay(), DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                    }else{
                        if(DatePickerDialog.getMinMonth()==temp){
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, DatePickerDialog.getMinDay(), 31, longMonthList, shortMonthList);
                        }else if(DatePickerDialog.getMaxMonth()==temp){
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, 1, DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                        }else{
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, 1, 31, longMonthList, shortMonthList);
                        }
                    }
                }else {
                    // The month listener receives only the month index, so it relies on the year
                    // the year listener stored.
                    if(DatePickerDialog.getSelectedYear()==DatePickerDialog.getMinYear()){
                        int temp = month_num + DatePickerDialog.getMinMonth() - 1;
                        if(temp==DatePickerDialog.getMinMonth()){
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, DatePickerDialog.getMinDay(), 31, longMonthList, shortMonthList);
                        }
                        else {
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), temp, 1, 31, longMonthList, shortMonthList);
                        }
                    }else if(DatePickerDialog.getSelectedYear()==DatePickerDialog.getMaxYear()){
                        if(month_num==DatePickerDialog.getMaxMonth()){
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), DatePickerDialog.getMonthWheel().getCurrentItem()+ 1, 1, DatePickerDialog.getMaxDay(), longMonthList, shortMonthList);
                        }else{
                            DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), DatePickerDialog.getMonthWheel().getCurrentItem()+ 1, 1, 31, longMonthList, shortMonthList);
                        }
                    }
                    else {
                        DatePickerDialog.updateDays(DatePickerDialog.getSelectedYear(), month_num, 1, 31, longMonthList, shortMonthList);
                    }
                }
            }
        };

        // Only the year and month wheels have listeners. The day wheel is rebuilt by them and read
        // directly when the user confirms.
        yearWheel.setOnItemSelectedListener(wheelListener_year);
        monthWheel.setOnItemSelectedListener(wheelListener_month);;
    }

    //更新"日"的数据
    public static void updateDayAdapter(int year, int month, int mindate,int maxdate,List<String> lList, List<String> sList) {

        //将当前"日"的位置取出用来设置改变月份后日期的位置
        int curDay_item = dayWheel.getCurrentItem();
        //判断大小月及是否闰年,用来确定"日"的数据
        if(lList.contains(String.valueOf(month))){
            // maxdate is capped to the month's length: 31 for a month in lList, 30 for one in
            // sList, otherwise 29 or 28 by the leap test. A lower maxdate, such as a boundary
            // maxDay, is kept as it is.
            if(maxdate>31){
                maxdate=31;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(mindate, maxdate));
        }else if(sList.contains(String.valueOf(month))){
            if(maxdate>30){
                maxdate=30;
            }
            dayWheel.setAdapter(new NumericWheelAdapter(mindate, maxdate));
        }else {
            if((year%4==0)&&(year%100!=0)||(year%400==0)){
                if(maxdate>29){
                    maxdate=29;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(mindate,maxdate));
            }else{
                if(maxdate>28){
                    maxdate=28;
                }
                dayWheel.setAdapter(new NumericWheelAdapter(mindate, maxdate));
            }
        }

        //如果当前"日"位置大于调整月后天的总数则将"日"位置取调整月后的最大值
        if (curDay_item > dayWheel.getAdapter().getItemsCount() - 1) {
            // The day index saved before the rebuild is kept while it still fits, and otherwise
            // drops to the last item. For example, item 30 (the 31st) moved to February 2023
            // becomes item 27, the 28th. The position carries over rather than the day number, so
            // a different mindate shifts which day is shown.
            curDay_item = dayWheel.getAdapter().getItemsCount() - 1;
            dayWheel.setCurrentItem(curDay_item);
        }

    }
}

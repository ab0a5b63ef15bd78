/*
 * Loads a province, city and area tree from the bundled "province.json" asset into three static
 * lists that share their indexes, and shows it as a three-level linked options picker. The first
 * getInstance call parses the asset under the class lock before it publishes the singleton, and
 * initData parses it again on demand. Position i in options1Items, options2Items and options3Items
 * describes the same province, and position c inside the second and third levels describes the
 * same city, so the selection callback can turn the picker's three indexes back into names.
 */
package com.velterio.commonlibrary.addrpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import app.base.BaseApplication;
import app.base.ColorRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddrPicker {
    /**
     * Volatile, so a thread that skips the lock in getInstance sees the instance only after it is
     * built, along with the lists filled before it.
     */
    private static volatile AddrPicker instance;
    private static List<JsonBean> options1Items = new ArrayList<>();
    /**
     * For each province, its city names in the same order as its cities.
     */
    private static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * For each province and each city, the area names; options3Items.get(i).get(c) is the area
     * list of city c in province i.
     */
    private static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private AddrPicker() {

    }

    public static AddrPicker getInstance() {
        if (instance == null) {
            synchronized (AddrPicker.class) {
                if (instance == null) {
                    // Parsing runs before the assignment, so no thread can receive the instance
                    // while the lists are still empty.
                    parseData();
                    instance = new AddrPicker();
                }
            }
        }
        return instance;
    }


    /**
     * 解析数据 并设置给Items
     */
    private static void parseData() {//Gson 解析
        // An unreadable asset yields an empty string, which parseData(String) turns into an empty
        // list, leaving all three levels empty.
        ArrayList<JsonBean> jsonBean = parseData(new GetJsonDataUtil().getJson(BaseApplication.Companion.getApp(),"province.json"));
        options1Items = jsonBean;
        // The lower levels are cleared before rebuilding, so a repeat call through initData does
        // not append a second copy after the first.
        options2Items.clear();
        options3Items.clear();

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // Each province's city list, and each city's area list below, must be non-null, or
            // this loop throws.
            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // addAll copies the area names into a new list, so the picker's data does not
                // share the bean's own list.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }


    }

    /**
     * Rebuilds all three levels from the asset without taking the class lock.
     */
    public void initData() {
        parseData();
    }

    /**
     * Builds a new picker on each call, attaches it to decorView, colors it from ColorRes through
     * the application context and shows it; first-level items show their text through
     * JsonBean.getPickerViewText.
     */
    public void showAddrPickerView(OnAddrSelectListener onAddrSelectListener, Context context, ViewGroup decorView) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (onAddrSelectListener != null) {
                    // Maps the three positions back to names; for example, (2, 0, 3) reports
                    // options1Items[2].getName(), options2Items[2][0] and options3Items[2][0][3],
                    // and with a null listener the selection is ignored.
                    onAddrSelectListener.onAddrSelect(options1Items.get(options1).getName(),
                            options2Items.get(options1).get(options2),
                            options3Items.get(options1).get(options2).get(options3));
                }
            }
        })
                .setTitleText("选择地区")
                .setDecorView(decorView)
                .setDividerColor(ContextCompat.getColor(BaseApplication.Companion.getApp().getApplicationContext(), ColorRes.dividerColor))
                .setTextColorCenter(ContextCompat.getColor(BaseApplication.Companion.getApp().getApplicationContext(), ColorRes.textColorCenter))
                .setCancelColor(ContextCompat.getColor(BaseApplication.Companion.getApp().getApplicationContext(), ColorRes.cancelColor))
                .setSubmitColor(ContextCompat.getColor(BaseApplication.Companion.getApp().getApplicationContext(), ColorRes.submitColor))
                .setContentTextSize(20)
                .build();
        //三级联动效果

        pvOptions.setPicker(options1Items, options2Items, options3Items);

        pvOptions.show();
    }

    //解析数据
    public static ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // A malformed or empty string throws here, and the method returns an empty list; a
            // failure partway through returns the beans parsed before the failing element.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into a JSON string, and Gson maps it onto JsonBean
                // fields by name; a non-object element makes optJSONObject return null, which ends
                // parsing through the catch below.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * Receives the names of the selected province, city and area.
     */
    public interface OnAddrSelectListener {
        void onAddrSelect(String province, String city, String area);
    }
}

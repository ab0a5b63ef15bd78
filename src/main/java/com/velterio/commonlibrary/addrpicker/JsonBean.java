/*
 * Serves as the Gson target for one province entry, a name plus its cities, each with a name and a
 * list of area names, and supplies the province name as the picker's display text.
 */
package com.velterio.commonlibrary.addrpicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {


    /**
     * name : 省份
     * city : [{"name":"北京市","area":["东城区","西城区","崇文区","宣武区","朝阳区"]},{"name":"广州市","area":["东山区","荔湾区","越秀区","海珠区"]},{"name":"镇江市","area":["京口区","润州区","丹徒区"]}]
     */

    private String name;
    /**
     * By default Gson fills this from the JSON key "city", since it maps by field name;
     * getCityList and setCityList only wrap it, so renaming the field changes which key is read.
     */
    private List<CityBean> city;

    public String getName() {
        return  this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }


    // 实现 IPickerViewData 接口，
    // 这个用来显示在PickerView上面的字符串，
    // PickerView会通过IPickerViewData获取getPickerViewText方法显示出来。
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {
        /**
         * name : 市
         * area : ["东城区","西城区","崇文区","宣武区","朝阳区"]
         */

        private String name;
        /**
         * Stays null when an entry has no "area" key, and AddrPicker's addAll throws on a null
         * list.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

    }
}

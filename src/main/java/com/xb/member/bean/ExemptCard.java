/*
 * Mutable model of one deposit-exemption card on sale: name, price as text, days of validity and a
 * selection flag for list display.
 */
package com.xb.member.bean;

//免押卡
public class ExemptCard {
    String id;  //ID
    String name;  //名称
    String current_price;  //现价
    /**
     * Days of validity only; unlike CyclingCard there is no use count or per-ride time limit.
     */
    int day;  //有效天数
    /**
     * Display state only; it reads false until set.
     */
    boolean select;  //列表选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

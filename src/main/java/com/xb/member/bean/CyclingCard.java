/*
 * Mutable model of one ride card on sale, with a getter and setter for each field. It carries
 * price, usage limits and a list selection flag.
 */
package com.xb.member.bean;

//骑行卡
public class CyclingCard {
    String id;  //ID
    String name;  //名称
    /**
     * The price is kept as text, so it is displayed as received and never parsed here.
     */
    String current_price;  //现价
    /**
     * Check for 0 before showing a remaining count, because 0 means unlimited, not none.
     */
    int count;  //可用次数，0 为不限
    int day;  //有效天数
    int cycling_time;  //每次免费骑行分钟
    /**
     * The boolean getters come out as isIs_every_day and isIs_exempt because the field names
     * already begin with is.
     */
    boolean is_every_day;  //每天可用
    boolean is_exempt;  //含免押
    /**
     * Display state rather than card data; it reads false until set.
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCycling_time() {
        return cycling_time;
    }

    public void setCycling_time(int cycling_time) {
        this.cycling_time = cycling_time;
    }

    public boolean isIs_every_day() {
        return is_every_day;
    }

    public void setIs_every_day(boolean is_every_day) {
        this.is_every_day = is_every_day;
    }

    public boolean isIs_exempt() {
        return is_exempt;
    }

    public void setIs_exempt(boolean is_exempt) {
        this.is_exempt = is_exempt;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

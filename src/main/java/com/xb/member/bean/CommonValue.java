/*
 * Plain mutable key/value holder that also keeps a select flag, so selection or expansion state
 * travels with the item instead of in a separate structure.
 */
package com.xb.member.bean;

//键值对（枚举描述、帮助问答）
public class CommonValue {
    String key;  //键
    String value;  //值
    boolean select;  //列表选中 / 展开

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Two stateless helpers that show pickers. One is a system date dialog preset to today that writes
 * the chosen date into a TextView. The other is an options picker that passes single-column
 * selections to the caller's listener.
 */
package com.xb.member.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

//日期与选项选择
public class PickerUtils {

    //选择日期，写入 textView（yyyy-MM-dd）
    public static void showTimePicker(Context context, final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1: month index 2 with day 5 writes
                // -03-05 after the four-digit year.
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showOptionPicker(Context context, List<String> options, OnOptionsSelectListener listener) {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, listener).build();
        // Only the first level is set, so the listener's first index is the position in options.
        pickerView.setPicker(options);
        pickerView.show();
    }
}

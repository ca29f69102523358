// Replacement for Android-PickerView: told which option was chosen (options1 is its index; this
// single-column picker passes 0 for the other two columns and no view).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}

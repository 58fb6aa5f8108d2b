// Stand-in for Android-PickerView's OnTimeSelectListener: receives the picked date and the picker view that confirmed it.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}

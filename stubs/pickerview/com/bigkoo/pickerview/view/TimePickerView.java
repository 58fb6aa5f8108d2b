// Stand-in for Android-PickerView's TimePickerView: asks for the date with the platform's DatePickerDialog, then for hour and minute with its TimePickerDialog, and hands the chosen Date to the listener (seconds are 0: the platform picks no seconds).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final String mCancelText;
    private final String mSubmitText;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          String cancelText, String submitText) {
        mContext = context;
        mListener = listener;
        mType = type;
        mCancelText = cancelText;
        mSubmitText = submitText;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final boolean askTime = mType[3] || mType[4];
        // Any date field brings up the whole platform date dialog, and seconds are never asked,
        // unlike the library, whose wheels show just the chosen fields.
        if (!(mType[0] || mType[1] || mType[2])) {
            showTime(calendar);
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> {
            calendar.set(year, month, day);
            if (askTime) {
                showTime(calendar);
            } else {
                // The listener gets the platform picker as its view, where the library passes the
                // view given to show.
                mListener.onTimeSelect(calendar.getTime(), view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setButtons(dialog, dialog);
        dialog.show();
    }

    private void showTime(final Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(mContext, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            mListener.onTimeSelect(calendar.getTime(), view);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        setButtons(dialog, dialog);
        dialog.show();
    }

    /** The platform dialogs handle their own buttons; only the texts change. */
    private void setButtons(AlertDialog dialog, DialogInterface.OnClickListener handler) {
        if (mSubmitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mSubmitText, handler);
        }
        if (mCancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mCancelText, handler);
        }
    }
}

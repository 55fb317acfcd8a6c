// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a date/time picker handing
// on to the platform's DatePickerDialog, then TimePickerDialog when hours or minutes are picked.
// Fields not picked are zero; the picked date goes to the change and select listeners.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final boolean[] type;
    private final boolean isDialog;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar date = Calendar.getInstance();
    private final Dialog dialog;

    public TimePickerView(Context context, boolean[] type, boolean isDialog,
                          OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener,
                          View.OnClickListener cancelListener) {
        this.context = context;
        this.type = type;
        this.isDialog = isDialog;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        if (type[0] || type[1] || type[2]) {
            dialog = new DatePickerDialog(context, (view, y, m, d) -> {
                date.set(y, m, d);
                if (type[3] || type[4]) {
                    timeDialog().show();
                } else {
                    select();
                }
            }, 0, 0, 1);
        } else {
            dialog = timeDialog();
        }
        if (cancelListener != null) {
            dialog.setOnCancelListener(d -> cancelListener.onClick(null));
        }
    }

    private TimePickerDialog timeDialog() {
        return new TimePickerDialog(context, (view, h, min) -> {
            date.set(Calendar.HOUR_OF_DAY, h);
            date.set(Calendar.MINUTE, min);
            select();
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
    }

    private void select() {
        if (!type[3]) date.set(Calendar.HOUR_OF_DAY, 0);
        if (!type[4]) date.set(Calendar.MINUTE, 0);
        if (!type[5]) date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        if (changeListener != null) changeListener.onTimeSelectChanged(date.getTime());
        if (selectListener != null) selectListener.onTimeSelect(date.getTime(), null);
    }

    /** Opens the picker on the date last set (now at first). */
    public void show() {
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));
        } else {
            ((TimePickerDialog) dialog).updateTime(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
        }
        dialog.show();
    }

    public void setDate(Calendar c) {
        date.setTimeInMillis(c.getTimeInMillis());
    }

    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The platform dialogs lay out their own content; there is no container of the picker's own. */
    public ViewGroup getDialogContainerLayout() {
        return null;
    }
}

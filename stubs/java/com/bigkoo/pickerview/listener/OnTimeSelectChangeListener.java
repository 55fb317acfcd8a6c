// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): told each date the user sets.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

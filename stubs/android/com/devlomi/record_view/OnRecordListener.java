// Stand-in for com.devlomi.record_view.OnRecordListener (record-view is not served).
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}

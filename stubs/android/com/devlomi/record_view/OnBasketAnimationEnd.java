// Stand-in for com.devlomi.record_view.OnBasketAnimationEnd (record-view is not served).
package com.devlomi.record_view;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}

// Stand-in for com.esafirm.imagepicker.features.ReturnMode (android-image-picker is not served).
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    ALL
}

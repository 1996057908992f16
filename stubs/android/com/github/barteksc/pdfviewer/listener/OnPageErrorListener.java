// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageErrorListener (android-pdf-viewer needs native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}

// Stand-in for com.github.barteksc.pdfviewer.PDFView: the served android-pdf-viewer needs pdfium's native Android
// libraries, which a JVM can't load. This plain view draws nothing; it opens the document with Apache PDFBox on a
// background thread and then, on the main thread, reports the page count (onLoad) and shows the default page
// (onPageChange). A page PDFBox can't read goes to onPageError; a document it can't open is logged, as the real
// view does when no error listener is set.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class PDFView extends View {
    private PDDocument document;
    private Configurator configurator;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> PDDocument.load(file));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> PDDocument.load(stream));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * withAnimation is ignored here, as nothing is drawn; the library animates the move when it is
     * true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (document == null) {
            return;
        }
        int pageCount = document.getNumberOfPages();
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        try {
            document.getPage(currentPage);
        } catch (RuntimeException e) {
            if (configurator.onPageErrorListener != null) {
                configurator.onPageErrorListener.onPageError(currentPage, e);
            }
        }
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void loaded(Configurator loadedBy, PDDocument loadedDocument) {
        recycle();
        configurator = loadedBy;
        document = loadedDocument;
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(document.getNumberOfPages());
        }
        jumpTo(configurator.defaultPage);
    }

    private void recycle() {
        try {
            if (document != null) {
                document.close();
            }
        } catch (Exception e) {
            Log.e("PDFView", "close", e);
        }
        document = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final Callable<PDDocument> source;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;
        private int defaultPage;

        private Configurator(Callable<PDDocument> source) {
            this.source = source;
        }

        /** No effect here: nothing is drawn, so there is nothing to swipe. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /** No effect here: nothing is drawn. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /** No effect here: nothing is drawn. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public void load() {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    PDDocument loadedDocument = source.call();
                    main.post(() -> loaded(this, loadedDocument));
                } catch (Exception e) {
                    main.post(() -> Log.e("PDFView", "load pdf error", e));
                }
            }).start();
        }
    }
}

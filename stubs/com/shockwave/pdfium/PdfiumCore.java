// Stand-in for the pdfium renderer under the PDF viewer, whose native Android libraries cannot
// load on the JVM. It reads page count and page sizes from the file with PDFBox, reports no
// links and draws each page as a blank white page.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            return new PdfDocument(Loader.loadPDF(in.readAllBytes(), password));
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** The page's size in pixels: points x densityDpi / 72. */
    public Size getPageSize(PdfDocument doc, int index) {
        PDRectangle box = doc.document.getPage(index).getCropBox();
        return new Size(Math.round(box.getWidth() * densityDpi / 72),
                Math.round(box.getHeight() * densityDpi / 72));
    }

    public long openPage(PdfDocument doc, int index) {
        // This returns the index as the page handle and opens nothing, whereas pdfium returns a
        // native page pointer.
        return index;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int index, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public List<Object> getPageLinks(PdfDocument doc, int index) {
        return new ArrayList<>();
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // Nothing is left open to report.
        }
    }
}

package com.beltebex.driver;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import devices.PdfEngine;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfEngine.Document.class, PdfEngine.Renderer.class, PdfEngine.RendererPage.class})
public class ReportsTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        PdfDocument doc = new PdfDocument();
        PdfDocument.Page page = doc.startPage(new PdfDocument.PageInfo.Builder(400, 200, 1).create());
        Paint p = new Paint(); p.setTextSize(30); p.setColor(Color.BLACK);
        page.getCanvas().drawText("Hello PDF 123", 20, 60, p);
        TextPaint tp = new TextPaint(); tp.setTextSize(24);
        page.getCanvas().save(); page.getCanvas().translate(20, 100);
        new StaticLayout("Layout (text) here", tp, 300, Layout.Alignment.ALIGN_NORMAL, 1, 0, false).draw(page.getCanvas());
        page.getCanvas().restore();
        doc.finishPage(page);
        File f = new File("/tmp/cx/probe.pdf");
        doc.writeTo(new FileOutputStream(f));
        doc.close();
        System.out.println("PROBE size " + f.length() + " text:\n" + PdfEngine.text(f));
        PdfRenderer r = new PdfRenderer(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY));
        System.out.println("PROBE pages " + r.getPageCount());
        PdfRenderer.Page pg = r.openPage(0);
        Bitmap b = Bitmap.createBitmap(pg.getWidth() * 2, pg.getHeight() * 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        pg.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        int dark = 0;
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (Color.red(b.getPixel(x, y)) < 128) dark++;
        System.out.println("PROBE dark " + dark + " " + b.getWidth() + "x" + b.getHeight());
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/cx/probe.png"));
    }
}

/*
 * Each page is flattened into a bitmap with one pixel per page unit, instead of the vector content
 * the platform keeps, and most of the platform's state checks are missing here, as the notes below
 * say.
 */
package devices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the platform's PDF engine (tests only): PdfDocument and PdfRenderer rest on native code
 * that Robolectric lacks. A page's canvas draws into a bitmap (real pixels under native graphics) and notes
 * each text it draws; writeTo writes a PDF 1.4 file whose pages show their bitmap as an image under an
 * invisible layer of those texts. PdfRenderer reads such a file: a page renders its image into the caller's
 * bitmap. text(file) reads a file's text layer. A test takes it with
 * {@code @Config(shadows = {PdfEngine.Document.class, PdfEngine.Renderer.class, PdfEngine.RendererPage.class})}.
 */
public final class PdfEngine {

    private PdfEngine() {
    }

    /** The texts of a file's pages, one a line, in the order they were drawn. */
    public static String text(File pdf) throws IOException {
        String file = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder();
        Matcher run = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\) Tj").matcher(file.replaceAll("(?s)/Subtype /Image.*?endstream", ""));
        while (run.find())
            text.append(run.group(1).replaceAll("\\\\(.)", "$1")).append('\n');
        return text.toString();
    }

    /** A page's canvas: a bitmap canvas that notes the texts drawn on it and where. */
    private static class PageCanvas extends Canvas {
        final Bitmap image;
        final StringBuilder texts = new StringBuilder();
        private int depth;

        PageCanvas(Bitmap image) {
            super(image);
            this.image = image;
        }

        private void note(CharSequence text, float x, float y, Paint paint) {
            if (depth > 0) return;
            float[] m = new float[9];
            getMatrix().getValues(m);
            float px = m[Matrix.MSCALE_X] * x + m[Matrix.MSKEW_X] * y + m[Matrix.MTRANS_X];
            float py = m[Matrix.MSKEW_Y] * x + m[Matrix.MSCALE_Y] * y + m[Matrix.MTRANS_Y];
            StringBuilder escaped = new StringBuilder();
            for (char c : text.toString().toCharArray())
                escaped.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c < 256 ? String.valueOf(c) : "?");
            texts.append(String.format(Locale.ROOT, "BT /F1 %.1f Tf 3 Tr 1 0 0 1 %.1f %.1f Tm (%s) Tj ET\n",
                    paint.getTextSize(), px, image.getHeight() - py, escaped));
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            note(new String(text, index, count), x, y, paint);
            depth++;
            super.drawText(text, index, count, x, y, paint);
            depth--;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            note(text, x, y, paint);
            depth++;
            super.drawText(text, x, y, paint);
            depth--;
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            note(text.substring(start, end), x, y, paint);
            depth++;
            super.drawText(text, start, end, x, y, paint);
            depth--;
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            note(text.subSequence(start, end), x, y, paint);
            depth++;
            super.drawText(text, start, end, x, y, paint);
            depth--;
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            note(new String(text, index, count), x, y, paint);
            depth++;
            super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
            depth--;
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            note(text.subSequence(start, end), x, y, paint);
            depth++;
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
            depth--;
        }
    }

    @Implements(PdfDocument.class)
    public static class Document {
        @RealObject
        private PdfDocument real;
        private final List<PageCanvas> pages = new ArrayList<>();
        private PageCanvas current;

        @Implementation
        protected long nativeCreateDocument() {
            // This is a fixed handle rather than a native document pointer, and every document
            // gets the same value.
            return 1;
        }

        /**
         * The platform throws IllegalStateException when a page is still open or the document is
         * closed; here an unfinished page is simply replaced, with no check.
         */
        @Implementation
        public PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            Bitmap image = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.WHITE);
            current = new PageCanvas(image);
            PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, current), ClassParameter.from(PdfDocument.PageInfo.class, info));
            ReflectionHelpers.setField(real, "mCurrentPage", page);
            return page;
        }

        @Implementation
        protected void nativeFinishPage(long document) {
            pages.add(current);
            current = null;
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            int kids = 4;
            StringBuilder kidRefs = new StringBuilder();
            for (int i = 0; i < pages.size(); i++)
                kidRefs.append(kids + 3 * i).append(" 0 R ");
            write(pdf, "%PDF-1.4\n");
            object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
            object(pdf, offsets, "<< /Type /Pages /Kids [" + kidRefs + "] /Count " + pages.size() + " >>");
            object(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
            for (int i = 0; i < pages.size(); i++) {
                PageCanvas page = pages.get(i);
                int w = page.image.getWidth(), h = page.image.getHeight(), n = kids + 3 * i;
                object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /Font << /F1 3 0 R >> /XObject << /Im0 "
                        + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>");
                byte[] content = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q\n" + page.texts).getBytes(StandardCharsets.ISO_8859_1);
                stream(pdf, offsets, "<< /Length " + content.length + " >>", content);
                byte[] image = deflate(page.image);
                stream(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.length + " >>", image);
            }
            int xref = pdf.size();
            write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets)
                write(pdf, String.format("%010d 00000 n \n", offset));
            write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            pdf.writeTo(out);
        }

        @Implementation
        protected void nativeClose(long document) {
        }

        private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) throws IOException {
            offsets.add(pdf.size());
            write(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
        }

        private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) throws IOException {
            offsets.add(pdf.size());
            write(pdf, offsets.size() + " 0 obj\n" + dictionary + "\nstream\n");
            pdf.write(data);
            write(pdf, "\nendstream\nendobj\n");
        }

        private static void write(ByteArrayOutputStream pdf, String text) throws IOException {
            pdf.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }

        private static byte[] deflate(Bitmap image) {
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] rgb = new byte[pixels.length * 3];
            for (int i = 0; i < pixels.length; i++) {
                rgb[3 * i] = (byte) Color.red(pixels[i]);
                rgb[3 * i + 1] = (byte) Color.green(pixels[i]);
                rgb[3 * i + 2] = (byte) Color.blue(pixels[i]);
            }
            Deflater deflater = new Deflater();
            deflater.setInput(rgb);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            while (!deflater.finished())
                out.write(buffer, 0, deflater.deflate(buffer));
            return out.toByteArray();
        }
    }

    @Implements(PdfRenderer.class)
    public static class Renderer {
        @RealObject
        private PdfRenderer real;
        private final List<Bitmap> pages = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            byte[] bytes;
            try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
                bytes = in.readAllBytes();
            }
            String file = new String(bytes, StandardCharsets.ISO_8859_1);
            Matcher image = Pattern.compile("/Subtype /Image /Width (\\d+) /Height (\\d+) .*?/Length (\\d+) >>\nstream\n").matcher(file);
            while (image.find()) {
                int w = Integer.parseInt(image.group(1)), h = Integer.parseInt(image.group(2));
                Inflater inflater = new Inflater();
                inflater.setInput(bytes, image.end(), Integer.parseInt(image.group(3)));
                byte[] rgb = new byte[w * h * 3];
                try {
                    inflater.inflate(rgb);
                } catch (DataFormatException e) {
                    throw new IOException("not a PDF this engine wrote", e);
                }
                int[] pixels = new int[w * h];
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = Color.rgb(rgb[3 * i] & 0xff, rgb[3 * i + 1] & 0xff, rgb[3 * i + 2] & 0xff);
                pages.add(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
            }
            if (pages.isEmpty()) throw new IOException("not a PDF this engine wrote");
        }

        @Implementation
        protected int getPageCount() {
            return pages.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class RendererPage {
        private Bitmap image;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            image = ((Renderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            return image.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return image.getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
            Canvas canvas = new Canvas(destination);
            if (clip != null) canvas.clipRect(clip);
            if (transform != null) canvas.concat(transform);
            else canvas.scale((float) destination.getWidth() / image.getWidth(), (float) destination.getHeight() / image.getHeight());
            canvas.drawBitmap(image, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        @Implementation
        protected void close() {
        }
    }
}

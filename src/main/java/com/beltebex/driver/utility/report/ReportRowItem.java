/*
 * Holds one positioned element of a report row: a text layout, a bitmap, or a drawn element whose
 * thickness comes from the paint's stroke width. Each constructor fixes the element's kind in the
 * Type tag. getHeight switches on that tag to read the height from the source that kind uses, and
 * the position can be moved after construction through setX and setY.
 */
package com.beltebex.driver.utility.report;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ReportRowItem {

    private int x;
    private int y;
    private Layout mLayout;
    private Bitmap mBitmap;
    private Path mPath;
    private int mWidth;
    /**
     * Set once by the chosen constructor and never changed afterwards; it decides whether mLayout,
     * mBitmap or mWidth carries the element's content.
     */
    private Type mType;
    private TextPaint mTextPaint;

    public ReportRowItem(Layout layout, TextPaint textPaint, int x, int y){
        mLayout = layout;
        mTextPaint = textPaint;
        this.x = x;
        this.y = y;
        mType = Type.LAYOUT;
    }

    public ReportRowItem(Bitmap bitmap, TextPaint textPaint, int x, int y){
        mBitmap = bitmap;
        mTextPaint = textPaint;
        this.x = x;
        this.y = y;
        mType = Type.BITMAP;
    }

    /**
     * No layout or bitmap is kept for this kind; only the width is stored, and getHeight later
     * takes the height from the paint's stroke width.
     */
    public ReportRowItem(TextPaint textPaint, int x, int y, int width){
        mTextPaint = textPaint;
        this.x = x;
        this.y = y;
        mType = Type.DRAWING;
        mWidth = width;
    }

    public int getX(){
        return x;
    }

    public void setX(int x){
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public TextPaint getTextPaint() {
        return mTextPaint;
    }

    public void setmTextPaint(TextPaint textPaint) {
        mTextPaint = textPaint;
    }

    public Layout getLayout() {
        return mLayout;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mWidth;
    }

    public Path getPath() {
        return mPath;
    }

    public Type getType() {
        return mType;
    }

    /**
     * The layout and bitmap were taken from the constructor argument for their kinds, so a null
     * argument there makes this call throw. For DRAWING the float stroke width is truncated, e.g.
     * a stroke width of 2.7f gives a height of 2. The final 0 is returned only when the tag
     * matches none of the three kinds.
     */
    public int getHeight() {
        if(mType == Type.LAYOUT){
            return mLayout.getHeight();
        }
        if(mType == Type.BITMAP){
            return mBitmap.getHeight();
        }
        if(mType == Type.DRAWING){
            return (int)mTextPaint.getStrokeWidth();
        }
        return 0;
    }

    /**
     * Replaces the layout without touching the type tag, so for a BITMAP or DRAWING item the new
     * layout has no effect on getHeight.
     */
    public void setmLayout(StaticLayout layout) {
        mLayout = layout;
    }

    public enum Type {
        LAYOUT,
        BITMAP,
        DRAWING
    }

}

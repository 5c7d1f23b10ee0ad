/*
 * Groups the column definitions, the row data, the header and body styling and the per-row
 * callbacks of a report table. Rows are handed out one at a time by getNextItem, which walks a
 * single iterator built in the constructor, so each element is returned once and the walk is never
 * reset here. TableProperties carries style values (colours, one-letter justification codes, a
 * font code, font size, character cell size, bold and total flags), created either with defaults
 * or through its Builder, which copies the paint it was given. Callbacks are only collected in
 * insertion order by this class.
 */
package com.beltebex.driver.utility.report;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class Table<T> {

    private ArrayList<TableColumn> mColumns;
    private List<T> mData;

    /**
     * Only stored and returned by isRelWidthColumns; nothing in this class uses it to compute
     * widths.
     */
    private boolean mIsRelWidthColumns;

    private TableProperties mTableHeaderProperties;

    private TableProperties mTableBodyProperties;

    //callbacks
    private List<IReportRowCallback<T>> beforeRowCallbacks;
    private List<IReportRowCallback<T>> afterRowCallbacks;

    /**
     * Created once from the data list, so adding to or removing from an ArrayList after
     * construction makes the next call to next() throw ConcurrentModificationException.
     */
    private ListIterator<T> mDataIterator;

    /**
     * Convenience form that turns the relative-width flag off.
     */
    public Table(ArrayList<TableColumn> columns, ArrayList<T> data){
        this(columns, data, false);
    }

    /**
     * The data list must not be null because listIterator is called on it at once; the column and
     * data lists are kept by reference, so later changes made by the caller are visible here.
     */
    public Table(ArrayList<TableColumn> columns, List<T> data, boolean isRelWidthColumns){
        mColumns =  columns;
        mData = data;
        mDataIterator = data.listIterator();
        mIsRelWidthColumns = isRelWidthColumns;

        // Both lists start empty so the add methods and getters never deal with null.
        this.beforeRowCallbacks = new ArrayList<>();
        this.afterRowCallbacks = new ArrayList<>();
    }

    public ArrayList<TableColumn> getColumns() {
        return mColumns;
    }

    public List<T> getData() {
        return mData;
    }

    public boolean isRelWidthColumns() {
        return mIsRelWidthColumns;
    }

    public void setTableHeaderProperties(TableProperties tableHeaderProperties) {
        mTableHeaderProperties = tableHeaderProperties;
    }

    public TableProperties getTableHeaderProperties() {
        return mTableHeaderProperties;
    }

    public void setTableBodyProperties(TableProperties tableBodyProperties) {
        mTableBodyProperties = tableBodyProperties;
    }

    public TableProperties getTableBodyProperties() {
        return mTableBodyProperties;
    }

    /**
     * Returns the live list, so callbacks added or removed through it change the table itself.
     */
    public List<IReportRowCallback<T>> getBeforeRowCallbacks() {
        return beforeRowCallbacks;
    }

    public void addBeforeRowCallback(IReportRowCallback<T> callback){
        beforeRowCallbacks.add(callback);
    }

    public List<IReportRowCallback<T>> getAfterRowCallbacks() {
        return afterRowCallbacks;
    }

    public void addAfterRowCallback(IReportRowCallback<T> callback){
        afterRowCallbacks.add(callback);
    }

    /**
     * Returns null once the data is exhausted, so a null element in the data cannot be told apart
     * from the end. For data [a, b] the calls return a, b, null, null and so on.
     */
    public T getNextItem(){
        if(mDataIterator.hasNext()){
            return mDataIterator.next();
        }
        return null;
    }

    public static class TableProperties {
        /**
         * Boxed so the values can be handed out as Integer. The default background 0 is a fully
         * transparent ARGB colour, and the font colour 0xFF000000 is opaque black.
         */
        private Integer mBackgroundColor;
        private Integer mFontSize;
        private Integer mFontColor;
        private String mJustification;
        private String mHeaderJustification;
        private TextPaint mTextPaint;
        private String mFont;
        private Integer mCharWidth;
        private Integer mCharHeight;
        private boolean mIsFontBold;
        private boolean mHasTotal;

        /**
         * Uses the same defaults as the Builder field initialisers, so a default-constructed
         * instance and one built from an untouched Builder hold equal values.
         */
        public TableProperties(){
            mBackgroundColor = 0;
            mFontColor = 0xFF000000;
            mJustification = "L";
            mHeaderJustification = "L";
            mTextPaint = null;
            mFont = "A";
            mFontSize = 20;
            mCharHeight = 18;
            mCharWidth = 10;
            mIsFontBold = false;
            mHasTotal = false;
        }

        public TableProperties(Builder builder){
            mBackgroundColor = builder.backgroundColor;
            mFontColor = builder.fontColor;
            mJustification = builder.justification;
            mHeaderJustification = builder.headerJustification;
            // The paint is copied, so later changes to the paint held by the builder or its caller
            // do not reach this instance; a null paint stays null.
            if(builder.textPaint != null) {
                mTextPaint = new TextPaint(builder.textPaint);
            }
            else{
                mTextPaint = null;
            }
            mFont = builder.font;
            mFontSize = builder.fontSize;
            mCharWidth = builder.charWidth;
            mCharHeight = builder.charHeight;
            mIsFontBold = builder.isFontBold;
            mHasTotal = builder.hasTotal;
        }

        public Integer getBackgroundColor() {
            return mBackgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
        }

        public Integer getFontColor() {
            return mFontColor;
        }

        public void setFontColor(int fontColor) {
            mFontColor = fontColor;
        }

        public String getJustification() {
            return mJustification;
        }

        /**
         * Sets the header justification too, so a different header justification has to be set
         * after this call; called in the other order, it would be overwritten.
         */
        public void setJustification(String justification) {
            mJustification = justification;
            mHeaderJustification = justification;
        }

        public String getHeaderJustification() {
            return mHeaderJustification;
        }

        public void setHeaderJustification(String headerJustification) {
            mHeaderJustification = headerJustification;
        }

        public TextPaint getTextPaint() {
            return mTextPaint;
        }

        public String getFont() {
            return mFont;
        }

        public void setFont(String font) {
            mFont = font;
        }

        /**
         * There is no setter for the font size, so it stays at the value given at construction (20
         * by default).
         */
        public int getFontSize() {
            return mFontSize;
        }

        public Integer getCharHeight() {
            return mCharHeight;
        }

        public void setCharHeight(int charHeight) {
            mCharHeight = charHeight;
        }

        public Integer getCharWidth() {
            return mCharWidth;
        }

        public void setCharWidth(int charWidth) {
            mCharWidth = charWidth;
        }

        public boolean isFontBold() {
            return mIsFontBold;
        }

        public void setIsFontBold(boolean isFontBold) {
            mIsFontBold = isFontBold;
        }

        public boolean hasTotal() {
            return mHasTotal;
        }

        public void setHasTotal(boolean hasTotal) {
            mHasTotal = hasTotal;
        }

        /**
         * Each setter returns the builder for chaining. build creates a new TableProperties every
         * time and copies the paint, so one builder can produce several instances that do not
         * share a paint.
         */
        public static class Builder{

            private Integer backgroundColor = 0;
            private Integer fontColor = 0xff000000;
            private String justification = "L";
            private String headerJustification = "L";
            private TextPaint textPaint = null;
            private String font = "A";
            private Integer fontSize = 20;
            private Integer charHeight = 18;
            private Integer charWidth = 10;
            private boolean isFontBold = false;
            private boolean hasTotal = false;

            public Builder setBackgroundColor(int color){
                backgroundColor = color;
                return  this;
            }

            public Builder setFontColor(int color){
                fontColor = color;
                return this;
            }

            public Builder setJustification(String justification){
                this.justification = justification;
                return this;
            }

            public Builder setHeaderJustification(String headerJustification){
                this.headerJustification = headerJustification;
                return this;
            }

            public Builder setFont(String font){
                this.font = font;
                return this;
            }

            /**
             * Mutates the caller's paint by forcing left alignment before storing it, so the
             * caller's own object is changed too and a null argument throws at once.
             */
            public Builder setTextPaint(TextPaint textPaint){
                textPaint.setTextAlign(Paint.Align.LEFT);
                this.textPaint = textPaint;
                return this;
            }

            public Builder setFontSize(int fontSize){
                this.fontSize = fontSize;
                return this;
            }

            public Builder setCharHeight(int charHeight){
                this.charHeight = charHeight;
                return this;
            }

            public Builder setCharWidth(int charWidth){
                this.charWidth = charWidth;
                return this;
            }

            public Builder setIsFontBold(boolean isFontBold){
                this.isFontBold = isFontBold;
                return this;
            }

            public Builder setHasTotal(boolean hasTotal){
                this.hasTotal = hasTotal;
                return this;
            }

            /**
             * Nothing is validated; any justification or font string, including null, is passed
             * through unchanged.
             */
            public TableProperties build(){
                return new TableProperties(this);
            }
        }
    }

}

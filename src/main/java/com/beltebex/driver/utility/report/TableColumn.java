/*
 * Describes one column of a report table: a title, either a property name or a fixed value, a
 * width, an optional paint, and two TableProperties objects for body and header styling. The
 * delegating getters and setters read and write the body TableProperties object. Because that
 * object is held by reference, a TableProperties shared between several columns changes for all of
 * them. Builder assembles a column with fresh default properties unless they are replaced,
 * Justification lists the one-letter codes the justification fields hold, and HeaderProperties
 * with its HeaderBuilder keeps a font colour, background colour and bold flag.
 */
package com.beltebex.driver.utility.report;

import android.graphics.Color;
import android.text.TextPaint;

public class TableColumn {

    //Column properties
    private Table.TableProperties mColumnProperties;
    private String mColumnTitle;
    private String mPropertyName;
    /**
     * Kept exactly as passed in; no range check is made on it.
     */
    private double mWidth;
    private TextPaint mTextPaint;
    private String mValue;

    //Header properties
    private Table.TableProperties mHeaderProperties;


    /**
     * Leaves the fixed value and the paint null and gives the column its own default properties
     * for body and header.
     */
    public TableColumn(String columnTitle, String property, double width){
        this.mColumnTitle = columnTitle;
        this.mPropertyName = property;
        this.mWidth = width;
        mColumnProperties = new Table.TableProperties();
        mHeaderProperties = new Table.TableProperties();
    }

    /**
     * Value-based form; the width comes before the value so its signature differs from the
     * property-based constructor. The property name stays null here.
     */
    public TableColumn(String columnTitle,double width,  String value){
        this.mColumnTitle = columnTitle;
        this.mValue = value;
        this.mWidth = width;
        mColumnProperties = new Table.TableProperties();
        mHeaderProperties = new Table.TableProperties();
    }

    /**
     * Takes the two properties objects and the paint from the builder by reference, not as copies;
     * the values set through the builder's justification, font and total setters reach the column
     * only through the builder's columnProperties.
     */
    public TableColumn(Builder builder){
        this.mColumnTitle = builder.title;
        this.mPropertyName = builder.propertyName;
        this.mWidth = builder.relWidth;
        this.mTextPaint = builder.textPaint;
        this.mColumnProperties = builder.columnProperties;
        this.mHeaderProperties = builder.headerProperties;
        this.mValue = builder.value;
    }

    public String getColumnTitle() {
        return mColumnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        mColumnTitle = columnTitle;
    }

    public void setColumnProperties(Table.TableProperties columnProperties) {
        mColumnProperties = columnProperties;
    }

    public Table.TableProperties getColumnProperties() {
        return mColumnProperties;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    public void setPropertyName(String propertyName) {
        mPropertyName = propertyName;
    }

    public void setHeaderProperties(Table.TableProperties headerProperties) {
        mHeaderProperties = headerProperties;
    }

    public double getWidth() {
        return mWidth;
    }

    public String getValue(){
        return mValue;
    }

    //Column properties setters and getters
    public void setBackgroundColor(int backgroundColor){
        mColumnProperties.setBackgroundColor(backgroundColor);
    }

    /**
     * Unboxes the stored Integer; with default properties this returns 0.
     */
    public int getBackgroundColor(){
        return mColumnProperties.getBackgroundColor();
    }

    public void setFontColor(int fontColor){
        mColumnProperties.setFontColor(fontColor);
    }
    public int getFontColor() {
        return mColumnProperties.getFontColor();
    }

    /**
     * TableProperties.setJustification also overwrites the header justification, so
     * setHeaderJustification must be called after this one when the two differ.
     */
    public void setJustification(String justification){
        mColumnProperties.setJustification(justification);
    }

    public String getJustification() {
        return mColumnProperties.getJustification();
    }

    public TextPaint getTextPaint(){
        return mTextPaint;
    }

    //Header setters and getters
    public void setHeaderJustification(String justification){
        mColumnProperties.setHeaderJustification(justification);
    }

    public String getHeaderJustification() {
        return mColumnProperties.getHeaderJustification();
    }

    public void setFont(String font){
        mColumnProperties.setFont(font);
    }

    public String getFont(){
        return mColumnProperties.getFont();
    }

    public void setCharHeight(int charHeight){
        mColumnProperties.setCharHeight(charHeight);
    }

    public int getCharHeight() {
        return mColumnProperties.getCharHeight();
    }

    public void setCharWidth(int charWidth){
        mColumnProperties.setCharWidth(charWidth);
    }

    public int getCharWidth() {
        return mColumnProperties.getCharWidth();
    }


    public boolean isFontBold() {
        return mColumnProperties.isFontBold();
    }

    public void setIsFontBold(boolean isFontBold) {
        mColumnProperties.setIsFontBold(isFontBold);
    }

    public boolean hasTotal() {
        return mColumnProperties.hasTotal();
    }

    public void setHasTotal(boolean hasTotal) {
        mColumnProperties.setHasTotal(hasTotal);
    }

    /**
     * Codes match the "L" default used by TableProperties for both body and header justification.
     */
    public static class Justification{
        public final static String LEFT = "L";
        public final static String RIGHT = "R";
        public final static String CENTER = "C";
    }

    /**
     * The convenience setters write straight into the current columnProperties object, so their
     * effect depends on which properties object is in place when they are called.
     */
    public static class Builder{

        private String title;
        private String propertyName;

        private Table.TableProperties columnProperties;
        private Table.TableProperties headerProperties;
        private double relWidth;
        private TextPaint textPaint;
        private int backgroundColor;
        private int fontColor;
        private String justification;
        private String font;
        private boolean isBold;
        private String  value;

        private boolean hasTotal;

        public Builder(String columnTitle, String property, double width){
            this.title = columnTitle;
            this.propertyName = property;
            this.relWidth = width;
            columnProperties = new Table.TableProperties();
            headerProperties = new Table.TableProperties();
        }

        /**
         * Value-only form; the title and the property name stay null.
         */
        public Builder(String value, double width){
            this.value = value;
            this.relWidth = width;
            columnProperties = new Table.TableProperties();
            headerProperties = new Table.TableProperties();
        }

        /**
         * Replaces the header properties reference; the object passed in is shared with the built
         * column, not copied.
         */
        public Builder setHeader(Table.TableProperties header){
            headerProperties = header;
            return this;
        }

        /**
         * Replaces the whole object, so justification, font or total values set earlier through
         * this builder are lost with the old object; call this before those setters.
         */
        public Builder setColumnProperties(Table.TableProperties columnProperties){
            this.columnProperties = columnProperties;
            return this;
        }

        /**
         * Also overwrites the header justification in the same properties object, because
         * TableProperties.setJustification sets both.
         */
        public Builder setJustification(String justification){
            columnProperties.setJustification(justification);
            return this;
        }

        public Builder setHeaderJustification(String justification){
            columnProperties.setHeaderJustification(justification);
            return this;
        }

        public Builder setTextPaint(TextPaint textPaint){
            this.textPaint  = textPaint;
            return this;
        }

        /**
         * Writes the font both to the builder field and to the current properties object; only the
         * properties value reaches the built column.
         */
        public Builder setFont(String font){
            this.font = font;
            columnProperties.setFont(font);
            return this;
        }

        /**
         * As with setFont, the value reaches the column through columnProperties.
         */
        public Builder setHasTotal(boolean hasTotal){
            this.hasTotal = hasTotal;
            columnProperties.setHasTotal(hasTotal);
            return this;
        }

        /**
         * The built column shares the builder's properties objects, so building twice gives two
         * columns whose styling changes together.
         */
        public TableColumn build(){
            return new TableColumn(this);
        }
    }

    /**
     * Starts with both colours null and bold off; the colours are android.graphics.Color objects
     * rather than int colour values.
     */
    public static class HeaderProperties{
        private Color mFontColor;
        private Color mBackgroundColor;
        private boolean mIsBold;

        public HeaderProperties(){
            mFontColor = null;
            mBackgroundColor = null;
            mIsBold = false;
        }

        public void setFontColor(Color color){
            mFontColor = color;
        }

        public void setBackgroundColor(Color color){
            mBackgroundColor = color;
        }

        public void setIsBold(boolean isBold){
            mIsBold = isBold;
        }

        /**
         * build returns the same HeaderProperties instance every time, not a copy, so setter calls
         * on the builder after build still change the object already returned.
         */
        static class HeaderBuilder{
            HeaderProperties headerProperties;

            public HeaderBuilder(){
                headerProperties = new HeaderProperties();
            }

            public HeaderBuilder setFontColor(Color color){
                headerProperties.setFontColor(color);
                return this;
            }

            public HeaderBuilder setBackgroundColor(Color color){
                headerProperties.setBackgroundColor(color);
                return this;
            }

            public HeaderBuilder setIsBold(boolean isBold){
                headerProperties.setIsBold(isBold);
                return this;
            }

            public HeaderProperties build(){return headerProperties;}
        }
    }
}

/*
 * Holds one line item of a sales order and moves it between JSON, Android parcels and report
 * tables. Instances are built from a server JSON object, from a refr plus JSON, from another line,
 * from a parcel or from explicit values. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Identity rests only on refr and line. The companion supplies the JSON
 * keys, the property names read by getPropertyValue, and two column layouts whose property strings
 * must match those names.
 */
package com.beltebex.driver.`object`

import android.os.Parcel
import android.os.Parcelable
import com.beltebex.driver.utility.Utilities
import com.beltebex.driver.utility.report.ITabularData
import com.beltebex.driver.utility.report.TableColumn
import org.json.JSONException
import org.json.JSONObject

/**
 * Line item of a sales order.
 */
class SalesOrderLine : Parcelable, ITabularData {
    /**
     * Together with line, this forms the identity that equals and hashCode compare.
     */
    var refr = ""
    var line = ""
    var lot = ""
    var product = ""
    var productNumber = ""
    var productDesc = ""
    var orderQuantity = 0.0
    var unitPrice = 0.0
    var upc = ""
    var taxPercent1 = 0.0
    var taxPercent2 = 0.0
    var discountAmount = 0.0
    var remainingQuantity = 0.0
    var crossReferenceCode = ""
    /**
     * Both JSON constructors set this to true; only the copy, parcel and explicit-value
     * constructors can carry false. It is parcelled as the int 1 or 0.
     */
    var existsInPPro = false

    /**
     * Create a new line item with data retrieved from the passed json object.
     *
     * @param json
     */
    constructor(json: JSONObject) {
        this.refr = Utilities.getStringFromJSON(Keys.REFR, json)
        this.line = Utilities.getStringFromJSON(Keys.LINE, json)
        this.lot = Utilities.getStringFromJSON(Keys.LOT, json)
        this.product = Utilities.getStringFromJSON(Keys.PRODUCT, json)
        this.productNumber = Utilities.getStringFromJSON(Keys.PRODUCT_NUM, json)
        this.productDesc = Utilities.getStringFromJSON(Keys.PRODUCT_DESC, json)
        this.orderQuantity = Utilities.getDoubleFromJSON(Keys.ORDER_QUANTITY, json)
        this.unitPrice = Utilities.getDoubleFromJSON(Keys.UNIT_PRICE, json)
        this.upc = Utilities.getStringFromJSON(Keys.UPC, json)
        this.taxPercent1 = Utilities.getDoubleFromJSON(Keys.TAX_PERCENT1, json)
        this.taxPercent2 = Utilities.getDoubleFromJSON(Keys.TAX_PERCENT2, json)
        this.discountAmount = Utilities.getDoubleFromJSON(Keys.DISCOUNT_AMOUNT, json)
        this.remainingQuantity = Utilities.getDoubleFromJSON(Keys.REMAINING_QUANTITY, json)
        this.crossReferenceCode = Utilities.getStringFromJSON(Keys.CROSS_REFERENCE_CODE, json)
        this.existsInPPro = true
    }

    /**
     * Create a new line item that belongs to the passed refr code and has data retrieved from the
     * passed json object.
     *
     * @param refr
     * @param json
     */
    constructor(refr: String, json: JSONObject) {
        // The refr comes from the argument, so any refr key in json is ignored.
        this.refr = refr
        this.line = Utilities.getStringFromJSON(Keys.LINE, json)
        this.lot = Utilities.getStringFromJSON(Keys.LOT, json)
        this.product = Utilities.getStringFromJSON(Keys.PRODUCT, json)
        this.productNumber = Utilities.getStringFromJSON(Keys.PRODUCT_NUM, json)
        this.productDesc = Utilities.getStringFromJSON(Keys.PRODUCT_DESC, json)
        this.orderQuantity = Utilities.getDoubleFromJSON(Keys.ORDER_QUANTITY, json)
        this.unitPrice = Utilities.getDoubleFromJSON(Keys.UNIT_PRICE, json)
        this.upc = Utilities.getStringFromJSON(Keys.UPC, json)
        this.taxPercent1 = Utilities.getDoubleFromJSON(Keys.TAX_PERCENT1, json)
        this.taxPercent2 = Utilities.getDoubleFromJSON(Keys.TAX_PERCENT2, json)
        this.discountAmount = Utilities.getDoubleFromJSON(Keys.DISCOUNT_AMOUNT, json)
        this.remainingQuantity = Utilities.getDoubleFromJSON(Keys.REMAINING_QUANTITY, json)
        this.crossReferenceCode = Utilities.getStringFromJSON(Keys.CROSS_REFERENCE_CODE, json)
        this.existsInPPro = true
    }

    /**
     * Create a deep copy of the passed object.
     *
     * @param other
     */
    constructor(other: SalesOrderLine) {
        // Every field is a String, Double or Boolean, and Strings are immutable, so assigning the
        // fields one by one gives an independent copy.
        this.refr = other.refr
        this.line = other.line
        this.lot = other.lot
        this.product = other.product
        this.productNumber = other.productNumber
        this.productDesc = other.productDesc
        this.orderQuantity = other.orderQuantity
        this.unitPrice = other.unitPrice
        this.upc = other.upc
        this.taxPercent1 = other.taxPercent1
        this.taxPercent2 = other.taxPercent2
        this.discountAmount = other.discountAmount
        this.remainingQuantity = other.remainingQuantity
        this.crossReferenceCode = other.crossReferenceCode
        this.existsInPPro = other.existsInPPro
    }

	fun getOrderProduct(): OrderProduct {
        // Passes product, productNumber and productDesc in that order, and no quantity or price.
        return OrderProduct(product, productNumber, productDesc)
	}

    constructor(`in`: Parcel) {
        // Reads must follow exactly the order writeToParcel writes; a null string read back
        // becomes "".
        this.refr = `in`.readString() ?: ""
        this.line = `in`.readString() ?: ""
        this.lot = `in`.readString() ?: ""
        this.product = `in`.readString() ?: ""
        this.productNumber = `in`.readString() ?: ""
        this.productDesc = `in`.readString() ?: ""
        this.orderQuantity = `in`.readDouble()
        this.unitPrice = `in`.readDouble()
        this.upc = `in`.readString() ?: ""
        this.taxPercent1 = `in`.readDouble()
        this.taxPercent2 = `in`.readDouble()
        this.discountAmount = `in`.readDouble()
        this.remainingQuantity = `in`.readDouble()
        this.crossReferenceCode = `in`.readString() ?: ""
        // Any int other than 1 decodes as false.
        this.existsInPPro = `in`.readInt() == 1

    }

    constructor(refr: String, line: String,
                          lot: String,
                          product: String,
                          productNumber: String,
                          productDesc: String,
                          orderQuantity: Double,
                          unitPrice: Double,
                          upc: String,
                          taxPercent1: Double,
                          taxPercent2: Double,
                          discountAmount: Double,
                          remainingQuantity: Double,
                          crossReferenceCode: String?,
                          existsInPPro: Boolean) {
        this.refr = refr
        this.line = line
        this.lot = lot
        this.product = product
        this.productNumber = productNumber
        this.productDesc = productDesc
        this.orderQuantity = orderQuantity
        this.unitPrice = unitPrice
        this.upc = upc
        this.taxPercent1 = taxPercent1
        this.taxPercent2 = taxPercent2
        this.discountAmount = discountAmount
        this.remainingQuantity = remainingQuantity
        // A null cross reference is stored as "", so getPropertyValue falls back to productNumber
        // for it.
        this.crossReferenceCode = crossReferenceCode ?: ""
        this.existsInPPro = existsInPPro
    }

    /**
     * Write this object to the passed parcel for persistent storage.
     *
     * @param dest
     * @param flags
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the parcel format; a new field must take the same position here and in the
        // Parcel constructor.
        dest.writeString(this.refr)
        dest.writeString(this.line)
        dest.writeString(this.lot)
        dest.writeString(this.product)
        dest.writeString(this.productNumber)
        dest.writeString(this.productDesc)
        dest.writeDouble(this.orderQuantity)
        dest.writeDouble(this.unitPrice)
        dest.writeString(this.upc)
        dest.writeDouble(this.taxPercent1)
        dest.writeDouble(this.taxPercent2)
        dest.writeDouble(this.discountAmount)
        dest.writeDouble(this.remainingQuantity)
        dest.writeString(this.crossReferenceCode)
        dest.writeInt(if (this.existsInPPro) 1 else 0)
    }

    /**
     * Returns 0 because the line writes only strings, doubles and an int.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Return the core of this line item as a json object.
     *
     * @return JSONObject
     */
	@get:JvmName("getJSONObject")
	val jsonObject: JSONObject
		get() {
        // Only product, quantity and line are exported. Quantity goes under the literal
        // "quantity", not Keys.ORDER_QUANTITY.
        val jo = JSONObject()

        try {
            jo.put(Keys.PRODUCT, this.product)
            jo.put("quantity", this.orderQuantity)
            jo.put(Keys.LINE, this.line)
        }
        catch (e: JSONException) {
            // JSONObject.put rejects NaN or infinite doubles, so an orderQuantity of NaN throws
            // after product is put. The object is then returned holding only product.
            e.printStackTrace()
        }

        return jo
    }

    override fun equals(other: Any?): Boolean {
        // as? yields null for null or any other type, which returns false.
        val slol = other as? SalesOrderLine ?: return false
        // Quantities, prices and other fields are ignored, so two lines with equal refr and line
        // are equal even if their amounts differ.
        return this.refr == slol.refr && this.line == slol.line
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal lines get equal hashes.
        return 31 * this.refr.hashCode() + this.line.hashCode()
    }

    override fun getPropertyValue(propertyName: String?): String {
        // A null or unknown property name throws IllegalArgumentException.
        when (propertyName) {
            // For example, with crossReferenceCode "" and productNumber "A100", the result is
            // "A100".
            SalesOrderLine.DISPLAY_REFR_CODE -> return if (crossReferenceCode.isEmpty()) this.productNumber else this.crossReferenceCode
            SalesOrderLine.DESCRIPTION -> return this.productDesc
            // Uses Double.toString, so a quantity of 3 shows as "3.0".
            SalesOrderLine.QUANTITY -> return  this.orderQuantity.toString()
            // For example, quantity 3 and price 2.499 give 7.497, which rounds to 7.50 and shows
            // as "7.50". String.format uses the default locale, so the decimal separator can
            // differ.
            SalesOrderLine.TOTAL -> return String.format("%.2f", Utilities.round(this.orderQuantity * this.unitPrice, 2))
            SalesOrderLine.PRICE -> return String.format("%.2f", Utilities.round(this.unitPrice, 2))
            SalesOrderLine.UPC_CODE -> return this.upc
            else -> throw IllegalArgumentException("Property doesn't exist!")
        }
    }

    /**
     * The companion is named CREATOR so Android can find it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<SalesOrderLine> {
        /**
         * These are the field names that both JSON constructors read; jsonObject reuses only
         * PRODUCT and LINE.
         */
        object Keys {
            const val REFR = "refr"

            const val LINE = "line"

            const val LOT = "lot"

            const val PRODUCT = "product"

            const val PRODUCT_NUM = "productNum"

            const val PRODUCT_DESC = "productDesc"

            const val ORDER_QUANTITY = "orderQuantity"

            const val UNIT_PRICE = "unitPrice"

            const val UPC = "upc"

            const val TAX_PERCENT1 = "taxPercent1"

            const val TAX_PERCENT2 = "taxPercent2"

            const val DISCOUNT_AMOUNT = "discountAmount"

            const val REMAINING_QUANTITY = "remainingQuantity"

            const val CROSS_REFERENCE_CODE = "crossReferenceCode"
        }

        /**
         * These names are the keys getPropertyValue accepts. The column builders below repeat them
         * as literal strings, so renaming one means editing both places.
         */
        const val UPC_CODE = "upcCode"
        //cross reference code, or the item number when there is none.
        const val DISPLAY_REFR_CODE = "displayRefrenceCode"

        const val DESCRIPTION = "description"

        const val QUANTITY = "quantity"

        const val TOTAL = "total"

        const val PRICE = "price"

        override fun createFromParcel(parcel: Parcel): SalesOrderLine = SalesOrderLine(parcel)

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<SalesOrderLine?> = arrayOfNulls(size)

        /**
         * Build a list of TableColumn for the preview sales order line.
         *
         * @return ArrayList
         */
        fun buildSalesOrderLineColumns(): ArrayList<TableColumn> {
            // The five width values, .15, .2, .3, .15 and .2, add up to 1.0.
            val qtyCol = TableColumn.Builder("Qty", "quantity", .15).setFont("D").setJustification("R")
                    .build()

            val itemNumCol = TableColumn.Builder("Item Number", "displayRefrenceCode", .2).setFont("D").setJustification("R")
                    .build()

            val descCol = TableColumn.Builder("Description", "description", .3).setFont("D")
                    .build()

            val priceCol = TableColumn.Builder("Price", "price", .15).setFont("D").setJustification("R")
                    .build()

            // Only the total column asks for a total.
            val totalCol = TableColumn.Builder("Total", "total", .2).setFont("D").setJustification("R")
                    .setHasTotal(true).build()

            val columns = ArrayList<TableColumn>()

            // The list order is Qty, Item Number, Description, Price, Total.
            columns.add(qtyCol)
            columns.add(itemNumCol)
            columns.add(descCol)
            columns.add(priceCol)
            columns.add(totalCol)

            return columns
        }

        fun buildBOLSalesOrderLineColumns(): ArrayList<TableColumn> {
            // This layout has only quantity and description, with no price or total, and its
            // widths 0.3 and 0.7 add up to 1.0.
            val qtyCol = TableColumn.Builder("Quantity", "quantity", 0.3).setFont("D").setJustification("R")
                    .build()


            val descCol = TableColumn.Builder("Description", "description", .7).setFont("D")
                    .build()


            val columns = ArrayList<TableColumn>()

            columns.add(qtyCol)
            columns.add(descCol)

            return columns
        }
    }
}

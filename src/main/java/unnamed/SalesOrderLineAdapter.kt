/*
 * Tells a RecyclerView diff which sales order lines are the same entry and when an entry needs
 * redrawing.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.beltebex.driver.`object`.SalesOrderLine

internal val DIFF_CALLBACK: DiffUtil.ItemCallback<SalesOrderLine> = object : DiffUtil.ItemCallback<SalesOrderLine>() {
    override fun areItemsTheSame(oldItem: SalesOrderLine, newItem: SalesOrderLine): Boolean {
        // Lines with the same product but a different refr count as separate items.
        return oldItem.product == newItem.product && oldItem.refr == newItem.refr
    }

    override fun areContentsTheSame(oldItem: SalesOrderLine, newItem: SalesOrderLine): Boolean {
        // Changes to fields other than product and the two quantities do not trigger a redraw.
        return oldItem.product == newItem.product && oldItem.orderQuantity == newItem.orderQuantity && oldItem.remainingQuantity == newItem.remainingQuantity
    }
}

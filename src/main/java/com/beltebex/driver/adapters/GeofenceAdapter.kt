/*
 * Displays a fixed array of GeofenceDebugInfo entries as striped rows showing stop number, name
 * and an occupied flag; the array is read by index on bind and its size is the item count, with no
 * diffing or update path.
 */
package com.beltebex.driver.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.driver.R
import com.beltebex.driver.`object`.GeofenceDebugInfo

class GeofenceAdapter(private val data: Array<GeofenceDebugInfo>) : RecyclerView.Adapter<GeofenceAdapter.ViewHolder>() {
    //region Overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view.
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_geofence, parent, false)

        return ViewHolder(v)
    }

    // region Class ViewHolder
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var linLayCont: LinearLayout = itemView.findViewById(R.id.container)
        var txtStopNum: TextView = itemView.findViewById(R.id.txt_geofence_stopnum)
        var txtName: TextView = itemView.findViewById(R.id.txt_geofence_name)
        var txtOccupied: TextView = itemView.findViewById(R.id.txt_geofence_occupied)
    }
    // endregion

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Odd positions get light gray and even positions white; both branches set a colour
        // because a recycled holder keeps the previous row's background.
        val info = data[position]

        // Set stripes
        if ((position % 2) != 0) holder.linLayCont.setBackgroundColor(Color.LTGRAY) else holder.linLayCont.setBackgroundColor(Color.WHITE)

        holder.txtStopNum.text = info.stopNum
        holder.txtName.text = info.name
        // Example: occupied true shows "Yes", false shows "No".
        holder.txtOccupied.text = if (info.occupied) "Yes" else "No"

        // Occupied cells turn green; the transparent branch clears the green left over from a
        // recycled occupied row.
        if (info.occupied) holder.txtOccupied.setBackgroundColor(Color.GREEN) else holder.txtOccupied.setBackgroundColor(Color.TRANSPARENT)
    }

    // Return the size of your data array (invoked by the layout manager)
    override fun getItemCount() = data.size
    //endregion
}

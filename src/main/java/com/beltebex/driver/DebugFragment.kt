/*
 * Lists the stored geofences for debugging. When the view is created, each geofence from the
 * geofence DAO is matched to its stop through TripController. Each match becomes a row with the
 * stop number, the stop name and the occupied flag in a RecyclerView. The list is built once and
 * does not update while the fragment stays shown.
 */
package com.beltebex.driver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.driver.adapters.GeofenceAdapter
import com.beltebex.driver.control.SessionController
import com.beltebex.driver.control.TripController
import com.beltebex.driver.`object`.GeofenceDebugInfo

class DebugFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_debug_main, container, false)

        val geofences = SessionController.Instance.appDatabase.geofenceDao().getGeofences()
        val geofenceInfos = ArrayList<GeofenceDebugInfo>()
        for (pg in geofences) {
            // If the trip or its stop cannot be found, the geofence is skipped and gets no row.
            val trip = TripController.SINGLETON.findTrip(pg.tripNumber, pg.tripComp)
            val stop = trip?.findStop(pg.stopNumber) ?: continue
            geofenceInfos.add(GeofenceDebugInfo(pg.stopNumber.toString(), stop.name, pg.occupied))
        }
        // The adapter gets a fixed array snapshot of the rows built above.
        val adapter = GeofenceAdapter(geofenceInfos.toTypedArray())
        val recycler = v.findViewById<RecyclerView>(R.id.recycler_geofence)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(): DebugFragment {
            return DebugFragment()
        }
    }
}

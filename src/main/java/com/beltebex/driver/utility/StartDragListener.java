package com.beltebex.driver.utility;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row's drag handle start a drag on the list's ItemTouchHelper (TripActivity).
 */
public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}

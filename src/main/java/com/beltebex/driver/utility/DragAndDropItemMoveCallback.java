/*
 * Keeps one drag's state across ItemTouchHelper callbacks: onMove records where the drag started
 * and its latest accepted target, and clearView reports the whole drag once, then resets it for
 * the next gesture.
 */
package com.beltebex.driver.utility;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.driver.adapters.CustomStopAdapter;

/**
 * ItemTouchHelper callback for sorting stops by drag and drop. Drags start only through
 * StartDragListener.requestDrag (the row's handle), move only stop rows, and only over rows the
 * contract allows. While dragging, each step is shown with onRowMoved; when the row is released the
 * contract gets onRowDrop with the position the drag started from and the one it ended at.
 */
public class DragAndDropItemMoveCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);

        void onRowDrop(int fromPosition, int toPosition);

        boolean canDropOver(int fromPosition, int toPosition);

        void onRowSelected(CustomStopAdapter.StopViewHolder myViewHolder);

        void onRowClear(CustomStopAdapter.StopViewHolder myViewHolder);
    }

    private final ItemTouchHelperContract mAdapter;
    /**
     * NO_POSITION between drags. For example, dragging row 2 down over rows 3 and 4 gives
     * onMove(2,3), then onMove(3,4), leaving mDragFrom 2, mDragTo 4, and onRowDrop(2,4) on
     * release.
     */
    private int mDragFrom = RecyclerView.NO_POSITION;
    private int mDragTo = RecyclerView.NO_POSITION;

    public DragAndDropItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean ItemTouchHelper never picks up rows of other view types.
        if (!(viewHolder instanceof CustomStopAdapter.StopViewHolder)) return makeMovementFlags(0, 0);
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Returning false leaves the row where it is and skips recording, so a refused target
        // never becomes mDragTo.
        if (!(target instanceof CustomStopAdapter.StopViewHolder) || !mAdapter.canDropOver(from, to)) return false;

        // Only the first accepted step sets the start, because later steps report the row's
        // current, already moved position.
        if (mDragFrom == RecyclerView.NO_POSITION) mDragFrom = from;
        mDragTo = to;
        mAdapter.onRowMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Release arrives as ACTION_STATE_IDLE with no row, so its cleanup is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof CustomStopAdapter.StopViewHolder) {
            mAdapter.onRowSelected((CustomStopAdapter.StopViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof CustomStopAdapter.StopViewHolder) {
            mAdapter.onRowClear((CustomStopAdapter.StopViewHolder) viewHolder);
        }
        // A release with no accepted move leaves mDragFrom unset, so no drop is reported.
        if (mDragFrom != RecyclerView.NO_POSITION) {
            int from = mDragFrom;
            int to = mDragTo;
            // The state is reset before onRowDrop runs, so a clearView reached again during that
            // call cannot report the same drag twice.
            mDragFrom = mDragTo = RecyclerView.NO_POSITION;
            mAdapter.onRowDrop(from, to);
        }
    }
}

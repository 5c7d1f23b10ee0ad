/*
 * Shows a trip's stops in a RecyclerView, followed by one extra footer row for the trip's end
 * stop, and lets the driver open, navigate to, remove or reorder stops. Rows are read from
 * adapterStopData. During drag-and-drop, onRowMoved only animates the rows. onRowDrop then checks
 * the move against the trip's own stop list, reorders and renumbers that list, and reloads
 * adapterStopData from it. Tapping the footer ends the trip once every stop is departed; when the
 * trip requires a post-trip inspection, the inspection activity runs first and its result returns
 * through the launcher registered in the constructor. The drag flag is read during binding, clicks
 * and touch handling.
 */
package com.beltebex.driver.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.EndTripActivity;
import com.beltebex.driver.R;
import com.beltebex.driver.StopActivity;
import com.beltebex.driver.TruckInspectionActivity;
import com.beltebex.driver.control.SessionController;
import com.beltebex.driver.control.TruckQCController;
import com.beltebex.driver.object.EndStop;
import com.beltebex.driver.object.IStop;
import com.beltebex.driver.object.PProGeofence;
import com.beltebex.driver.object.RemoveTransaction;
import com.beltebex.driver.object.Stop;
import com.beltebex.driver.object.Transaction;
import com.beltebex.driver.object.Trip;
import com.beltebex.driver.object.TruckQCReport;
import com.beltebex.driver.utility.Constants;
import com.beltebex.driver.utility.DragAndDropItemMoveCallback;
import com.beltebex.driver.utility.IResponseCallback;
import com.beltebex.driver.utility.NavigationAppHandler;
import com.beltebex.driver.utility.StartDragListener;
import com.beltebex.driver.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for the stop list; DragAndDropItemMoveCallback drives its row-move, drop and drop-target
 * methods through the ItemTouchHelperContract interface.
 */
public class CustomStopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragAndDropItemMoveCallback.ItemTouchHelperContract {

    Context mContext;
    Trip mTrip;

    /**
     * Row source for the list: positions 0 to size-1 are stops and position size is the end-stop
     * footer. It is replaced wholesale from the trip after every drop.
     */
    ArrayList<Stop> adapterStopData;
    /**
     * Receives drag requests when a handle is pressed.
     */
    private final StartDragListener mStartDragListener;
    /**
     * Sorting mode. When true, stop rows show drag handles, navigate buttons are hidden and
     * opening a stop is refused.
     */
    boolean mDragAndDropMode;

    /**
     * Trip number and company are cached once at construction and passed to the stop screen and
     * the inspection screen.
     */
    String mTripNumber;
    String mTripCompany;

    /**
     * Launcher for the post-trip inspection screen; its callback finishes the trip on success.
     */
    ActivityResultLauncher<Intent> truckQCActivityResultLauncher;
    AppCompatActivity mActivity;

    /**
     * Footer view type. RecyclerView's default type for every other position is 0, so 1 keeps the
     * footer distinct.
     */
    private static final int FOOTER_VIEW = 1;

    public CustomStopAdapter(ArrayList<Stop> stops, Trip trip, Context context, AppCompatActivity activity) {
        adapterStopData = stops;
        mContext = context;
        mTrip = trip;

        mTripNumber = trip.getTripNumber();
        mTripCompany = trip.getCompany();

        mActivity = activity;
        // Precondition: the activity must implement StartDragListener, otherwise this cast throws
        // ClassCastException.
        mStartDragListener = (StartDragListener) activity;

        // The androidx Activity Result API requires registration before the activity reaches
        // STARTED, so this adapter has to be constructed early in the activity's lifecycle, such
        // as in onCreate.
        truckQCActivityResultLauncher = mActivity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // Only RESULT_OK counts as a completed inspection. Any other result leaves the
                    // activity open and tells the driver the inspection is required.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        finishTrip();
                        mActivity.finish();
                    } else {
                        Toast.makeText(SessionController.Instance.getCurrentActivity(),
                                mActivity.getString(R.string.toast_require_post_trip_inspection),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void finishTrip() {
        // When mileage entry is skipped, the trip is finished directly with 0. Otherwise
        // EndTripActivity takes over, and the caller still closes the current activity.
        if(Constants.SKIP_MILEAGE) {
            mTrip.finish(0);
        } else {
            Intent nextIntent = new Intent(mContext, EndTripActivity.class);
            // Starting an activity from a Context that may not be an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(nextIntent);
        }
    }

    public void setDraggable(boolean enable) {
        // Only the flag changes here. Handles, navigate buttons and click behaviour follow the new
        // value when rows are next bound.
        mDragAndDropMode = enable;
    }

    public boolean isDraggable() {
        return mDragAndDropMode;
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves rows visually only. Neither list is touched until onRowDrop, which validates the
        // move and rebuilds the rows.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowDrop(int fromPositionTemp, int toPositionTemp) {
        int fromPosition;
        int toPosition;

        // The reorder is applied to the trip's stop list, not to adapterStopData, which is
        // refilled from the trip at the end.
        List<Stop> stopList = mTrip.getStops();

        // A drop back onto the same position skips every check and only reloads the rows.
        if(fromPositionTemp != toPositionTemp) {
            fromPosition = fromPositionTemp;
            toPosition = toPositionTemp;
            // The footer sits at index size, so it fails this bounds check and can never be a drag
            // source or target.
            if(toPosition < stopList.size() && fromPosition < stopList.size()) {
                if(!stopList.get(toPosition).isArrived()) {
                    if(!stopList.get(fromPosition).isArrived()) {
                        boolean arrivedStopsChanged = false;
                        // Moving a stop upward is refused if any arrived stop lies at or after the
                        // target index. For example, with an arrived stop at index 4, moving index
                        // 6 to index 2 finds index 4 during the scan and is rejected.
                        if (fromPosition >  toPosition) {
                            // check arrived stop range
                            for(int i = stopList.size() -1; i >= toPosition ; i--) {
                                if(stopList.get(i).isArrived()) {
                                    arrivedStopsChanged = true;
                                    break;
                                }
                            }
                        }

                        if(!arrivedStopsChanged) {
                            // Walks back from the last stop, counting unarrived stops until it
                            // meets the last arrived one. For example, with arrived stops at
                            // indices 0 to 2 and unarrived stops at 3 to 5, the count is 3 and
                            // lastArrivedPosition is 2.
                            int totalStopsToLeaveRoomFor = 0;
                            int lastArrivedPosition = -1;
                            for(int i = stopList.size()-1; i >= 0; i--) {
                                if(!stopList.get(i).isArrived()) {
                                    totalStopsToLeaveRoomFor++;
                                }
                                else {
                                    lastArrivedPosition = i;
                                    break;
                                }
                            }
                            boolean stopNumberTooLarge = false;
                            // With no arrived stop, lastArrivedPosition stays -1 and the
                            // stop-number limit is not checked.
                            if(lastArrivedPosition >= 0 && lastArrivedPosition < stopList.size()) {
                                // Even with no unarrived stop after the last arrived one, room for
                                // one stop is reserved.
                                if(totalStopsToLeaveRoomFor== 0) {
                                    totalStopsToLeaveRoomFor = 1;
                                }
                                // each remaining stop takes a gap of 2 stop numbers
                                int largestStopNumber = stopList.get(lastArrivedPosition).getStopNumber() + totalStopsToLeaveRoomFor * 2;
                                // Worked example: the last arrived stop number is 30 and three
                                // unarrived stops follow, so 30 + 3 * 2 = 36. The reorder is
                                // refused only if 36 exceeds MAX_STOP_NUMBER.
                                if(largestStopNumber > Constants.MAX_STOP_NUMBER) {
                                    stopNumberTooLarge = true;
                                }
                            }
                            if(stopNumberTooLarge) {
                                Toast.makeText(mContext, "Max stop number is " + Constants.MAX_STOP_NUMBER + ". No room to resort stops.", Toast.LENGTH_LONG).show();
                            } else {
                                // The target index is used after the removal. Example: [A,B,C,D]
                                // moving 1 to 3 removes B to give [A,C,D], then inserts at 3 to
                                // give [A,C,D,B].
                                Stop toInsert = stopList.get(fromPosition);
                                stopList.remove(fromPosition);
                                stopList.add(toPosition, toInsert);
                                // The trip renumbers its stops after the list order changes, so
                                // the displayed stop numbers follow the new order.
                                mTrip.fixStopNumbers();
                            }
                        }
                        else {
                            Toast.makeText(mContext, "Unable to move before an arrived/completed stop", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(mContext, "Stop has already been arrived", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Stop has already been arrived", Toast.LENGTH_LONG).show();
                }
            }
            else {
                // warn stop not found
                Toast.makeText(mContext, "Invalid position", Toast.LENGTH_LONG).show();
            }
        }
        // reload stops from trip
        adapterStopData.clear();
        // Runs on every drop, including refusals and same-position drops, so rows moved visually
        // by onRowMoved snap back to the trip's real order.
        adapterStopData.addAll(mTrip.getStops());
        try {
            // RecyclerView throws IllegalStateException if notified while it is computing a layout
            // or scrolling. The rows may then show a stale order, so the driver is asked to check
            // it.
            notifyDataSetChanged();
        } catch (IllegalStateException e) {
            Toast.makeText(mContext, "Stops were reordered while refreshing: please make sure stop order is correct.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * A drop target is allowed only when both positions are in range of the stop rows (this
     * excludes the footer) and neither stop has arrived.
     */
    @Override
    public boolean canDropOver(int fromPosition, int toPosition) {
        // check bounds
        boolean canDrop = fromPosition < adapterStopData.size() && toPosition < adapterStopData.size() &&
                fromPosition >= 0 && toPosition >= 0;
        // check if source or target stop have been arrived
        canDrop = canDrop && !adapterStopData.get(fromPosition).isArrived() && !adapterStopData.get(toPosition).isArrived();
        return canDrop;
    }

    //Opens Navigation app up to the specified stop
    public void LaunchNavigationApp(IStop navStop) {
        // Opens the driver's navigation app at the given stop. Stops and the end stop both go
        // through this method.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stop builds its own URI for whichever navigation app NavigationAppHandler selects
        // from the configured scheme.
        intent.setData(Uri.parse(navStop.getNavigationActivityString(NavigationAppHandler.GetNavApp(Constants.NAV_APP_URI_SCHEME))));
        try {
            mContext.startActivity(intent);
        }catch(ActivityNotFoundException e) {
            // Thrown when no installed app can handle the URI. The driver sees a toast instead of
            // a crash.
            Toast.makeText(mContext,"No navigation app found.",Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns FOOTER_VIEW only for position size, so exactly one footer row is
        // inflated from the end-row layout.
        if(viewType == FOOTER_VIEW) {
            View stopFooterLayout = LayoutInflater.from(mContext).inflate(R.layout.stop_end_row,parent,false);
            return new EndStopFooterViewHolder(stopFooterLayout);
        }
        else {
            View stopLayout = LayoutInflater.from(mContext).inflate(R.layout.stop_row,parent,false);
            StopViewHolder viewHolder = new StopViewHolder(mContext, stopLayout);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any failure while binding a row is logged and sent to Crashlytics instead of crashing
        // the list. That row may then be left partly bound.
        try {
            if (holder instanceof StopViewHolder) {
                Stop stopData = adapterStopData.get(position);

                StopViewHolder stopViewHolder = (StopViewHolder) holder;

                // The drag handle responds only in sorting mode and only for stops that have not
                // arrived, matching canDropOver.
                if (mDragAndDropMode && !stopData.isArrived()) {
                    ((StopViewHolder) holder).dragNDropHandle.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mStartDragListener.requestDrag(holder);
                            }
                            // Returning false leaves the touch event unconsumed, so the view can
                            // still process it after the drag has been requested.
                            return false;
                        }
                    });
                }

                stopViewHolder.bindStop(stopData);
            } else if (holder instanceof EndStopFooterViewHolder) {
                // The footer is bound from the trip's end stop, not from adapterStopData.
                EndStop endStopData = mTrip.getEndStop();
                ((EndStopFooterViewHolder) holder).bindEndStop(endStopData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer.
        if(adapterStopData == null) {
            return 0;
        }

        // The extra row is the end-stop footer.
        return adapterStopData.size() + 1;
    }

    /**
     * Required by the drag contract. Selection and clearing need no action here.
     */
    @Override
    public void onRowSelected(StopViewHolder myViewHolder) {
    }

    @Override
    public void onRowClear(StopViewHolder myViewHolder) {
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position equals the stop count, one past the last stop row.
        if(position == adapterStopData.size()) {
            return FOOTER_VIEW;
        }

        return super.getItemViewType(position);
    }

    /**
     * Holds the views of one stop row. bindStop rewires its listeners and visibility on every
     * bind, because holders are reused for different stops.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder
    {
        Context context;
        RelativeLayout stopRowContainer;
        ImageView dragNDropHandle;
        ImageView keyDropIconView;
        ImageView cashIconView;
        ImageView geofenceIconView;
        ImageView routingInstrIconView;

        Button navigateButton;
        TextView name;
        TextView addr1;
        TextView addr2;
        TextView addr3;
        TextView stopNum;
        TextView deliveryWindow;
        /**
         * Captured from the stop on each bind and used to decide whether the navigate button is
         * shown.
         */
        boolean canNavigate;

        public StopViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            stopRowContainer = itemView.findViewById(R.id.stopRowContainer);
            navigateButton = itemView.findViewById(R.id.navigateButton);
            dragNDropHandle = itemView.findViewById(R.id.dragNDropHandle);
            keyDropIconView = itemView.findViewById(R.id.keyDropIconView);
            cashIconView = itemView.findViewById(R.id.cashIconView);
            routingInstrIconView = itemView.findViewById(R.id.routingInstructionsIconView);
            geofenceIconView = itemView.findViewById(R.id.geofenceIconView);
            name = itemView.findViewById(R.id.name);
            addr1 = itemView.findViewById(R.id.addr1);
            addr2 = itemView.findViewById(R.id.addr2);
            addr3 = itemView.findViewById(R.id.addr3);
            stopNum = itemView.findViewById(R.id.stopNum);
            deliveryWindow = itemView.findViewById(R.id.deliveryWindow);
        }

        /**
         * Fills the row from the stop. It wires click, optional long-click removal and navigation,
         * picks colours from departure state, transaction rating or stop type, and sets indicator
         * icons.
         */
        public void bindStop(Stop stop) {
            stopRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opening a stop while sorting is refused, so the stop screen never opens with
                    // the order in flux.
                    if(mDragAndDropMode) {
                        Toast.makeText(mContext, "Must disable stop sorting before opening a stop", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Intent activityStopInfo = new Intent(mContext, StopActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("tripNumber", mTripNumber);
                        extras.putString("tripCompany", mTripCompany);
                        extras.putInt("stopNumber", stop.getStopNumber());
                        // True only when the session has an active trip and both its number and
                        // its company match this trip. A null active trip, or any mismatch, gives
                        // false.
                        extras.putBoolean("activeTrip", !(SessionController.Instance.getActiveTrip() == null || !SessionController.Instance.getActiveTrip().getTripNumber().equals(mTripNumber) ||
                                !SessionController.Instance.getActiveTrip().getCompany().equals(mTripCompany)));
                        activityStopInfo.putExtras(extras);
                        activityStopInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(activityStopInfo);
                    }
                }
            });

            canNavigate = stop.canNavigate();

            // When stop removal is enabled, a long press opens the removal dialog. Its success
            // callback refreshes the current activity.
            if (Constants.ALLOW_REMOVE_STOPS) {
                stopRowContainer.setOnLongClickListener(view -> {
                    RemoveTransaction.GetRemoveStopDialog(
                            mActivity, mTrip.getCompany(), mTrip.getTripNumber(), stop,
                            new IResponseCallback() {
                                @Override
                                public Void postExecute(JSONObject response) {
                                    // The refresh is posted to the UI thread, so it runs on the
                                    // main thread whichever thread delivers the response.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SessionController.Instance.getCurrentActivity().refreshActivity();
                                        }
                                    });
                                    return null;
                                }

                                @Override
                                public Void preExecute(JSONObject json) {
                                    return null;
                                }
                            }).show();
                    // Consuming the long press stops the ordinary click from also opening the stop
                    // screen.
                    return true;
                });
            }

            name.setText(stop.getName());
            addr1.setText(stop.getAddr1());
            addr2.setText(stop.getAddr2());
            addr3.setText(stop.getCityStateZip());
            stopNum.setText(String.valueOf((stop.getStopNumber())));

            String stopDeliveryWindowStart = stop.getDeliveryWindowStart();
            String stopDeliveryWindowEnd = stop.getDeliveryWindowEnd();
            String stopDeliveryWindow;
            // The window text is blank only when both ends are empty. For example, start "08:00"
            // with an empty end shows "Delivery Window : 08:00 - ". A null start or end throws
            // here and is caught in onBindViewHolder.
            if (stopDeliveryWindowStart.isEmpty() && stopDeliveryWindowEnd.isEmpty()) {
                stopDeliveryWindow = "";
            } else {
                stopDeliveryWindow = "Delivery Window : " + stopDeliveryWindowStart + " - " + stopDeliveryWindowEnd;
            }
            deliveryWindow.setText(stopDeliveryWindow);

            Drawable stopBackground;
            Drawable navButtonBackground;

            // Departed stops get dark backgrounds for both the row and the button. Otherwise the
            // row is coloured by the transaction's customer rating if one exists, then by stop
            // type when COLOR_BY_TYPE is set, else the default selector.
            if (stop.isDeparted()) {
                stopBackground = mContext.getResources().getDrawable(R.drawable.dark_button_selector);
                navButtonBackground = mContext.getResources().getDrawable(R.drawable.dark_button_selector);
            } else {
                navButtonBackground = itemView.getResources().getDrawable(R.drawable.button_selector);
                Transaction transaction = stop.getTransactionForColoring();
                if (transaction != null) {
                    stopBackground =  Utilities.createButtonBackground(
                                            transaction.getCustRatingColor(),
                                            context.getResources().getColor(R.color.button_blue_dark));
                } else {
                    if (Constants.COLOR_BY_TYPE) {
                        stopBackground = Utilities.createGradientButtonBackground(stop.getBackgroundColor());
                    } else {
                        stopBackground = itemView.getResources().getDrawable(R.drawable.button_selector);
                    }
                }
            }

            stopRowContainer.setBackground(stopBackground);
            navigateButton.setBackground(navButtonBackground);

            setIndicatorVisibility(this, stop);

            // Navigation is hidden while sorting, when HIDE_NAVIGATE is set, or when the stop
            // cannot be navigated. In that branch the drag handle shows only while sorting and
            // only for unarrived stops.
            if(mDragAndDropMode || Constants.HIDE_NAVIGATE || !canNavigate)
            {
                if(mDragAndDropMode && !stop.isArrived())
                {
                    dragNDropHandle.setVisibility(View.VISIBLE);
                }
                else {
                    dragNDropHandle.setVisibility(View.INVISIBLE);
                }
                navigateButton.setVisibility(View.INVISIBLE);
            }
            else {
                dragNDropHandle.setVisibility(View.INVISIBLE);
                navigateButton.setVisibility(View.VISIBLE);
                // The button is disabled until the trip starts. The click handler checks the same
                // condition again before launching navigation.
                navigateButton.setEnabled(mTrip.isStarted());
                navigateButton.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on navigate lets the driver choose which navigation app to
                        // use.
                        NavigationAppHandler.getURISchemeSelectionDialog(mActivity).show();
                        return true;
                    }
                });
                navigateButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if(!mTrip.isStarted()) {
                            Toast.makeText(mContext, "You need to start this trip", Toast.LENGTH_LONG).show();
                        }
                        else {
                            LaunchNavigationApp(stop);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the key-drop, cash, routing-instruction and geofence icons on a stop row. A null holder
     * does nothing, and a null stop hides all four icons.
     */
    private void setIndicatorVisibility(StopViewHolder stopViewHolder, Stop stop) {
        if (stopViewHolder != null) {
            if (stop == null) {
                stopViewHolder.keyDropIconView.setVisibility(View.INVISIBLE);
                stopViewHolder.cashIconView.setVisibility(View.INVISIBLE);
                stopViewHolder.routingInstrIconView.setVisibility(View.INVISIBLE);
                stopViewHolder.geofenceIconView.setVisibility(View.INVISIBLE);
            } else {
                if (Constants.SHOW_KEY_DROP_INDICATOR && stop.isKeyDrop()) {
                    stopViewHolder.keyDropIconView.setVisibility(View.VISIBLE);
                } else {
                    stopViewHolder.keyDropIconView.setVisibility(View.INVISIBLE);
                }
                if (Constants.SHOW_COD_INDICATOR && stop.isCash()) {
                    stopViewHolder.cashIconView.setVisibility(View.VISIBLE);
                } else {
                    stopViewHolder.cashIconView.setVisibility(View.INVISIBLE);
                }
                if (Constants.SHOW_ROUTING_INSTRUCTIONS_INDICATOR && stop.hasRoutingInstructions()) {
                    stopViewHolder.routingInstrIconView.setVisibility(View.VISIBLE);
                } else {
                    stopViewHolder.routingInstrIconView.setVisibility(View.INVISIBLE);
                }
                // Shows the geofence icon whenever a geofence record exists for this stop number.
                if (Constants.GEOFENCING.ENABLE_GEOFENCING &&
                        SessionController.Instance.getAppDatabase().geofenceDao()
                                .getGeofence(stop.getStopNumber()) != null) {
                    stopViewHolder.geofenceIconView.setVisibility(View.VISIBLE);
                } else {
                    stopViewHolder.geofenceIconView.setVisibility(View.INVISIBLE);
                }

                // When geofencing is on, this block replaces the visibility set above: the icon
                // shows only for a subscribed geofence and is tinted green while occupied. It is
                // reset to white first, because holders are reused.
                if (Constants.GEOFENCING.ENABLE_GEOFENCING) {
                    PProGeofence geofence = SessionController.Instance.getAppDatabase().geofenceDao().getGeofence(stop.getStopNumber());
                    // icon is white by default and green while the geofence is occupied
                    stopViewHolder.geofenceIconView.setColorFilter(mContext.getResources().getColor(android.R.color.white));
                    if (geofence != null && geofence.getOccupied()) {
                        stopViewHolder.geofenceIconView.setColorFilter(mContext.getResources().getColor(android.R.color.holo_green_light));
                    }
                    stopViewHolder.geofenceIconView.setVisibility(
                            (geofence != null && geofence.getSubscribed()) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    public void removeStop(Stop stop) {
        // List.remove(Object) removes the first stop equal to the argument, and only from the
        // adapter's list. The trip's stop list and any view refresh are left to the caller.
        adapterStopData.remove(stop);
    }

    /**
     * Holds the end-stop footer row. Its click listener is set once in the constructor, because
     * the footer's action depends only on trip state.
     */
    public class EndStopFooterViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout endStopRowContainer;
        Button navigateButton;

        TextView name;
        TextView addr1;
        TextView addr2;
        TextView addr3;
        boolean canNavigate;

        public EndStopFooterViewHolder(View itemView) {
            super(itemView);
            endStopRowContainer = itemView.findViewById(R.id.stopRowContainer);
            navigateButton = itemView.findViewById(R.id.navigateButton);
            name = itemView.findViewById(R.id.name);
            addr1 = itemView.findViewById(R.id.addr1);
            addr2 = itemView.findViewById(R.id.addr2);
            addr3 = itemView.findViewById(R.id.addr3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Every stop except the end stop must be departed. The loop stops at the first
                    // one that is not.
                    boolean allStopsCompleted = true;
                    for(Stop stop : adapterStopData)
                    {
                        // stop number 999 is the end stop
                        if(stop.getStopNumber() != 999) {
                            if (!stop.isDeparted()) {
                                allStopsCompleted = false;
                                break;
                            }
                        }
                    }
                    if(allStopsCompleted) {
                        // An already finished trip is not finished again. The activity is still
                        // closed below.
                        if(mTrip.isFinished()) {
                            Toast.makeText(mContext, "Trip already finished", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Checks for a completed pre-saved post-trip report for this trip.
                            // With one on record, the inspection is skipped.
                            boolean hasCompletedPostTripQC = !SessionController.Instance.getAppDatabase().truckQCReportDao()
                                    .getCompletedTruckQCReportsForType(mTripNumber, TruckQCReport.TruckQCType.PST).isEmpty();

                            // Inspection is required only if all four hold: truck QC is enabled
                            // for the trip, post-trip parameters exist for the company, the trip
                            // requires a post-trip DVIR, and no completed report exists.
                            if (mTrip.isEnableTruckQC() &&
                                    !TruckQCController.Instance.GetTruckQCParameters(mTripCompany, TruckQCReport.TruckQCType.PST).isEmpty() &&
                                    mTrip.isRequirePostTripDVIR() &&
                                    !hasCompletedPostTripQC) {
                                Intent intent = new Intent(mActivity, TruckInspectionActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("cabCode", mTrip.getTruck());
                                bundle.putString("tripNumber", mTripNumber);
                                bundle.putString("tripCompany", mTripCompany);
                                bundle.putSerializable("reportViewType", TruckInspectionActivity.ReportViewType.EDIT);
                                bundle.putSerializable("truckQCReportType", TruckQCReport.TruckQCType.PST);
                                intent.putExtras(bundle);
                                truckQCActivityResultLauncher.launch(intent);
                                // Returning here keeps the activity open. The launcher's callback
                                // finishes the trip and closes it once the inspection returns
                                // RESULT_OK.
                                return;
                            }
                            finishTrip();
                        }
                        // Reached both when the trip was already finished and after finishTrip, so
                        // the activity closes on either path.
                        mActivity.finish();
                    }
                    else {
                        Toast.makeText(mContext, "All stops must be completed first", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Fills the footer from the trip's end stop and sets up navigation with the same
         * visibility rules as stop rows, but without a drag handle or app-selection long press.
         */
        public void bindEndStop(EndStop stop) {
            final IStop stopNavigate = stop;
            RelativeLayout rowContainer;
            rowContainer = endStopRowContainer;
            canNavigate = stop.canNavigate();
            name.setText(stop.getName());
            addr1.setText(stop.getAddr1());
            addr2.setText(stop.getAddr2());
            addr3.setText(stop.getCityStateZip());

            Drawable background;
            Drawable navButtonBackground;

            // The footer turns dark once the trip is finished. Stop rows turn dark when they are
            // departed.
            if (mTrip.isFinished()) {
                background = mContext.getResources().getDrawable(R.drawable.dark_button_selector);
                navButtonBackground = mContext.getResources().getDrawable(R.drawable.dark_button_selector);
            } else {
                background = itemView.getResources().getDrawable(R.drawable.button_selector);
                navButtonBackground = itemView.getResources().getDrawable(R.drawable.button_selector);
            }

            rowContainer.setBackground(background);
            navigateButton.setBackground(navButtonBackground);

            // The end-stop navigate button is hidden while sorting, when HIDE_NAVIGATE is set, or
            // when the end stop cannot be navigated. Otherwise it is shown but enabled only after
            // the trip starts.
            if(mDragAndDropMode || Constants.HIDE_NAVIGATE || !canNavigate)
            {
                navigateButton.setVisibility(View.INVISIBLE);
            }
            else {
                navigateButton.setVisibility(View.VISIBLE);
                navigateButton.setEnabled(mTrip.isStarted());
                navigateButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if(!mTrip.isStarted()) {
                            Toast.makeText(mContext, "You need to start this trip", Toast.LENGTH_LONG).show();
                        }
                        else {
                            LaunchNavigationApp(stopNavigate);
                        }
                    }
                });
            }
        }
    }
}

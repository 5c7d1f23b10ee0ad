/*
 * Wraps an inflated app bar hierarchy whose root is an AppBarLayout, and exposes its required
 * child views as typed final fields so callers don't have to look them up by ID. Both inflate
 * overloads create the root view from R.layout.appbar_main and pass it to bind. bind casts the
 * root, finds each child and checks that it is present, and only then calls the private
 * constructor with every reference. A binding holds nothing but these references and never changes
 * after construction. If any required ID is absent under the root, bind throws instead of
 * returning a partly filled binding.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.beltebex.driver.R;

/**
 * A view binding class for the layout "@layout/appbar_main.xml"
 */
public final class AppbarMainBinding implements ViewBinding {

    /**
     * Root of the inflated hierarchy, returned by getRoot. The first thing bind does is cast the
     * passed view to AppBarLayout, so a root of any other type fails with a ClassCastException
     * before any child is searched.
     */
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Same object as rootView, because bind fills both from one cast of the root and does no child
     * lookup for it. Callers can read this field directly, while rootView is reached only through
     * getRoot.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * Looked up first, right after the root cast, so when it is missing the exception names its ID
     * ahead of any other missing view.
     */
    @NonNull
    public final TextView tooblarHosRemainingDriving;

    @NonNull
    public final Toolbar toolbar;

    /**
     * A second Toolbar, separate from toolbar, found under its own ID; bind requires both to be
     * present.
     */
    @NonNull
    public final Toolbar toolbar2;

    @NonNull
    public final LinearLayout toolbarHos;

    /**
     * Typed only as View, so callers get plain View methods without casting; the same holds for
     * toolbarHosMalfunctionIndicator.
     */
    @NonNull
    public final View toolbarHosDiagnosticIndicator;

    /**
     * Must be an AppCompatButton or a subclass; bind assigns the found view straight to this type,
     * so a different widget class under the same ID fails in bind with a ClassCastException.
     */
    @NonNull
    public final AppCompatButton toolbarHosDutyStatusIndicator;

    @NonNull
    public final View toolbarHosMalfunctionIndicator;

    @NonNull
    public final TextView toolbarHosRemainingCycle;

    @NonNull
    public final LinearLayout toolbarHosRemainingCycleContainer;

    @NonNull
    public final TextView toolbarHosRemainingCycleHeader;

    @NonNull
    public final LinearLayout toolbarHosRemainingDrivingContainer;

    @NonNull
    public final TextView toolbarHosRemainingDrivingHeader;

    @NonNull
    public final TextView toolbarHosRemainingOnDutyShift;

    @NonNull
    public final LinearLayout toolbarHosRemainingShiftContainer;

    @NonNull
    public final TextView toolbarHosRemainingShiftHeader;

    @NonNull
    public final TextView toolbarHosTomorrowHrs;

    @NonNull
    public final LinearLayout toolbarHosTomorrowHrsContainer;

    @NonNull
    public final TextView toolbarHosTomorrowHrsHeader;

    @NonNull
    public final TextView toolbarHosUntilBreak;

    @NonNull
    public final LinearLayout toolbarHosUntilBreakContainer;

    @NonNull
    public final TextView toolbarHosUntilBreakHeader;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each argument is
     * non-null and the constructor just stores references. Many parameters share the TextView or
     * LinearLayout type, so the argument order in bind must match this list exactly; a swap would
     * still compile but wire the wrong views to the fields.
     */
    private AppbarMainBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull TextView tooblarHosRemainingDriving, @NonNull Toolbar toolbar,
            @NonNull Toolbar toolbar2, @NonNull LinearLayout toolbarHos,
            @NonNull View toolbarHosDiagnosticIndicator,
            @NonNull AppCompatButton toolbarHosDutyStatusIndicator,
            @NonNull View toolbarHosMalfunctionIndicator, @NonNull TextView toolbarHosRemainingCycle,
            @NonNull LinearLayout toolbarHosRemainingCycleContainer,
            @NonNull TextView toolbarHosRemainingCycleHeader,
            @NonNull LinearLayout toolbarHosRemainingDrivingContainer,
            @NonNull TextView toolbarHosRemainingDrivingHeader,
            @NonNull TextView toolbarHosRemainingOnDutyShift,
            @NonNull LinearLayout toolbarHosRemainingShiftContainer,
            @NonNull TextView toolbarHosRemainingShiftHeader,
            @NonNull TextView toolbarHosTomorrowHrs,
            @NonNull LinearLayout toolbarHosTomorrowHrsContainer,
            @NonNull TextView toolbarHosTomorrowHrsHeader,
            @NonNull TextView toolbarHosUntilBreak,
            @NonNull LinearLayout toolbarHosUntilBreakContainer,
            @NonNull TextView toolbarHosUntilBreakHeader) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.tooblarHosRemainingDriving = tooblarHosRemainingDriving;
        this.toolbar = toolbar;
        this.toolbar2 = toolbar2;
        this.toolbarHos = toolbarHos;
        this.toolbarHosDiagnosticIndicator = toolbarHosDiagnosticIndicator;
        this.toolbarHosDutyStatusIndicator = toolbarHosDutyStatusIndicator;
        this.toolbarHosMalfunctionIndicator = toolbarHosMalfunctionIndicator;
        this.toolbarHosRemainingCycle = toolbarHosRemainingCycle;
        this.toolbarHosRemainingCycleContainer = toolbarHosRemainingCycleContainer;
        this.toolbarHosRemainingCycleHeader = toolbarHosRemainingCycleHeader;
        this.toolbarHosRemainingDrivingContainer = toolbarHosRemainingDrivingContainer;
        this.toolbarHosRemainingDrivingHeader = toolbarHosRemainingDrivingHeader;
        this.toolbarHosRemainingOnDutyShift = toolbarHosRemainingOnDutyShift;
        this.toolbarHosRemainingShiftContainer = toolbarHosRemainingShiftContainer;
        this.toolbarHosRemainingShiftHeader = toolbarHosRemainingShiftHeader;
        this.toolbarHosTomorrowHrs = toolbarHosTomorrowHrs;
        this.toolbarHosTomorrowHrsContainer = toolbarHosTomorrowHrsContainer;
        this.toolbarHosTomorrowHrsHeader = toolbarHosTomorrowHrsHeader;
        this.toolbarHosUntilBreak = toolbarHosUntilBreak;
        this.toolbarHosUntilBreakContainer = toolbarHosUntilBreakContainer;
        this.toolbarHosUntilBreakHeader = toolbarHosUntilBreakHeader;
    }

    /**
     * Narrows ViewBinding's View return type to AppBarLayout, so callers get the app bar without a
     * cast.
     */
    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout parameters declared on the root in XML
     * are not turned into LayoutParams, and the view stays detached until the caller adds it
     * somewhere.
     */
    @NonNull
    public static AppbarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static AppbarMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so that inflate returns the new root rather than the
        // parent; bind needs that root. The parent, when given, only supplies LayoutParams of the
        // right type.
        View root = inflater.inflate(R.layout.appbar_main, parent, false);
        if (attachToParent) {
            // Attaching happens after inflation and before bind, so a missing child still throws,
            // but only after the root has already been added to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppbarMainBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. Each step sets it before searching, so when a
        // step breaks out of the block it still names the view that was not found.
        int id;
        // The labeled block is the single failure exit: a missing child breaks to the code after
        // the block, and the success path returns from inside it, so that code runs only on
        // failure.
        missingId: {
            AppBarLayout appBar = (AppBarLayout) rootView;
            id = R.id.tooblar_hos_remainingDriving;
            // findChildViewById searches the views under rootView and returns null when no view
            // has the ID. A view of another class under the ID instead fails at this assignment
            // with a ClassCastException, not with null.
            TextView tooblarHosRemainingDriving = ViewBindings.findChildViewById(rootView, id);
            if (tooblarHosRemainingDriving == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The checks run in a fixed order and stop at the first miss. For example, with both
            // toolbar2 and toolbar_hos absent, only toolbar2 is reported, and toolbar_hos is never
            // searched.
            id = R.id.toolbar2;
            Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
            if (toolbar2 == null) {
                break missingId;
            }

            id = R.id.toolbar_hos;
            LinearLayout toolbarHos = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHos == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_diagnostic_indicator;
            View toolbarHosDiagnosticIndicator = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosDiagnosticIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_dutyStatusIndicator;
            // The duty status indicator is the only AppCompatButton looked up here, so this
            // assignment is where a type mismatch in the layout for this ID would surface.
            AppCompatButton toolbarHosDutyStatusIndicator = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosDutyStatusIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_malfunction_indicator;
            View toolbarHosMalfunctionIndicator = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosMalfunctionIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingCycle;
            TextView toolbarHosRemainingCycle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingCycle == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingCycle_container;
            LinearLayout toolbarHosRemainingCycleContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingCycleContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingCycle_header;
            TextView toolbarHosRemainingCycleHeader = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingCycleHeader == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingDriving_container;
            LinearLayout toolbarHosRemainingDrivingContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingDrivingContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingDriving_header;
            TextView toolbarHosRemainingDrivingHeader = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingDrivingHeader == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingOnDutyShift;
            TextView toolbarHosRemainingOnDutyShift = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingOnDutyShift == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingShift_container;
            LinearLayout toolbarHosRemainingShiftContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingShiftContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_remainingShift_header;
            TextView toolbarHosRemainingShiftHeader = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosRemainingShiftHeader == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_tomorrowHrs;
            TextView toolbarHosTomorrowHrs = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosTomorrowHrs == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_tomorrowHrs_container;
            LinearLayout toolbarHosTomorrowHrsContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosTomorrowHrsContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_tomorrowHrs_header;
            TextView toolbarHosTomorrowHrsHeader = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosTomorrowHrsHeader == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_untilBreak;
            TextView toolbarHosUntilBreak = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosUntilBreak == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_untilBreak_container;
            LinearLayout toolbarHosUntilBreakContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosUntilBreakContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_hos_untilBreak_header;
            TextView toolbarHosUntilBreakHeader = ViewBindings.findChildViewById(rootView, id);
            if (toolbarHosUntilBreakHeader == null) {
                break missingId;
            }

            // Reached only when all 21 lookups have found their views. The root is passed twice,
            // once as rootView and once as appBar, which keeps the two fields pointing at the same
            // object.
            return new AppbarMainBinding((AppBarLayout) rootView, appBar, tooblarHosRemainingDriving,
                    toolbar, toolbar2, toolbarHos, toolbarHosDiagnosticIndicator,
                    toolbarHosDutyStatusIndicator, toolbarHosMalfunctionIndicator,
                    toolbarHosRemainingCycle, toolbarHosRemainingCycleContainer,
                    toolbarHosRemainingCycleHeader, toolbarHosRemainingDrivingContainer,
                    toolbarHosRemainingDrivingHeader, toolbarHosRemainingOnDutyShift,
                    toolbarHosRemainingShiftContainer, toolbarHosRemainingShiftHeader,
                    toolbarHosTomorrowHrs, toolbarHosTomorrowHrsContainer,
                    toolbarHosTomorrowHrsHeader, toolbarHosUntilBreak,
                    toolbarHosUntilBreakContainer, toolbarHosUntilBreakHeader);
        }
        // getResourceName turns the int ID into its package:type/entry form. For example, if
        // toolbar2 was the first missing view, the message names com.beltebex.driver:id/toolbar2
        // rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a missing required view as a NullPointerException. Callers of either inflate
        // overload or bind see it when the layout lacks one of these IDs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the six views of the activity_pulmonary_patient_select layout and
 * gives static ways to get an instance: inflate the layout, or attach to a view already inflated
 * from it. The overloads without a component argument fetch DataBindingUtil's default component
 * and forward to the overload that takes one. That overload passes
 * R.layout.activity_pulmonary_patient_select to ViewDataBinding.
 * ActivityPulmonaryPatientSelectBindingImpl supplies the views it located through the protected
 * constructor, so each public field is set once and never reassigned.
 */
package com.brivitec.storagelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityPulmonaryPatientSelectBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionButtonsLy;

    @NonNull
    public final Button createNewBtn;

    @NonNull
    public final Button importFromServerBtn;

    @NonNull
    public final ProgressBar importProgressBar;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ListView patientsLv;

    /**
     * Parameters follow the alphabetical order of the fields, not the slot order of the views. Two
     * ProgressBar and two Button parameters share a type, so swapping loading with
     * importProgressBar would still compile but bind the wrong view.
     */
    protected ActivityPulmonaryPatientSelectBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout actionButtonsLy, Button createNewBtn,
        Button importFromServerBtn, ProgressBar importProgressBar, ProgressBar loading,
        ListView patientsLv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButtonsLy = actionButtonsLy;
        this.createNewBtn = createNewBtn;
        this.importFromServerBtn = importFromServerBtn;
        this.importProgressBar = importProgressBar;
        this.loading = loading;
        this.patientsLv = patientsLv;
    }

    @NonNull
    public static ActivityPulmonaryPatientSelectBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Short form for callers that do not supply a component; it behaves like the two-argument
        // overload given the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPulmonaryPatientSelectBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns the inflated tree detached. Layout
        // parameters that depend on a parent are therefore not resolved here.
        return ViewDataBinding.<ActivityPulmonaryPatientSelectBinding>inflateInternal(inflater, R.layout.activity_pulmonary_patient_select, null, false, component);
    }

    @NonNull
    public static ActivityPulmonaryPatientSelectBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same forwarding as the single-argument inflate, but the caller chooses the parent and
        // whether the tree is attached to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPulmonaryPatientSelectBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityPulmonaryPatientSelectBinding>inflateInternal(inflater, R.layout.activity_pulmonary_patient_select, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPulmonaryPatientSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPulmonaryPatientSelectBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the library which binding to build for a view already inflated from
        // this layout.
        return ViewDataBinding.<ActivityPulmonaryPatientSelectBinding>bind(component, view, R.layout.activity_pulmonary_patient_select);
    }
}

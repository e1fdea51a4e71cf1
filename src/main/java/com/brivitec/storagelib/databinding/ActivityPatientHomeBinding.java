/*
 * Holds the six views of the activity_patient_home layout as final fields and provides static
 * factories that inflate that layout or attach to a root that is already inflated. The views are
 * four buttons, a TextInputLayout and a TextInputEditText. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call ViewDataBinding to
 * build the concrete subclass. That subclass resolves the views by id and passes them to the
 * protected constructor.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class ActivityPatientHomeBinding extends ViewDataBinding {
    @NonNull
    public final Button computerAnalysisBtn;

    @NonNull
    public final Button continueBtn;

    @NonNull
    public final Button patientDiagnosisBtn;

    @NonNull
    public final TextInputEditText patientProfileEt;

    /**
     * Typed as a TextInputLayout from the design support package, not as a TextView.
     */
    @NonNull
    public final TextInputLayout patientProfileTv;

    @NonNull
    public final Button viewHistoryBtn;

    /**
     * Views arrive in alphabetical field order. Four of them are Buttons, so passing two buttons
     * in swapped order would compile and bind the wrong ones.
     */
    protected ActivityPatientHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button computerAnalysisBtn, Button continueBtn, Button patientDiagnosisBtn,
            TextInputEditText patientProfileEt, TextInputLayout patientProfileTv,
            Button viewHistoryBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.computerAnalysisBtn = computerAnalysisBtn;
        this.continueBtn = continueBtn;
        this.patientDiagnosisBtn = patientDiagnosisBtn;
        this.patientProfileEt = patientProfileEt;
        this.patientProfileTv = patientProfileTv;
        this.viewHistoryBtn = viewHistoryBtn;
    }

    @NonNull
    public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root. attachToRoot false only uses root for
        // layout parameters. Root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates by layout id and builds the binding through the given
        // component, which may be null.
        return ViewDataBinding.<ActivityPatientHomeBinding>inflateInternal(inflater, R.layout.activity_patient_home, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the returned root has no container layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityPatientHomeBinding>inflateInternal(inflater, R.layout.activity_patient_home, null, false, component);
    }

    @NonNull
    public static ActivityPatientHomeBinding bind(@NonNull View view) {
        // For a hierarchy inflated elsewhere; view is expected to be the root of
        // activity_patient_home.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPatientHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the binding is resolved for this layout id.
        return (ActivityPatientHomeBinding)bind(component, view, R.layout.activity_patient_home);
    }
}

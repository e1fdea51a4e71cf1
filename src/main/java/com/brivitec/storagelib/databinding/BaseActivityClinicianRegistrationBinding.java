/*
 * Holds typed references to the twenty views of the base_activity_clinician_registration layout.
 * Static inflate and bind methods either inflate that layout or attach to a view already inflated
 * from it. Each overload without a component argument looks up DataBindingUtil's default component
 * and delegates to the overload that takes one. That overload passes the layout id to
 * ViewDataBinding, which produces the concrete binding. The protected constructor assigns each
 * view once, so the fields do not change after construction.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public abstract class BaseActivityClinicianRegistrationBinding extends ViewDataBinding {
    /**
     * Each TextInputEditText field has a TextInputLayout field with the same prefix, for example
     * clinicianIdEt with clinicianIdLayout. Code that reads a value or shows an error has to pick
     * the field of the right kind.
     */
    @NonNull
    public final TextInputEditText clinicianIdEt;

    @NonNull
    public final TextInputLayout clinicianIdLayout;

    @NonNull
    public final TextInputEditText emailEt;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText firstNameEt;

    @NonNull
    public final TextInputLayout firstNameLayout;

    /**
     * genderATv and roleATv are AutoCompleteTextView rather than TextInputEditText. Code reading
     * them goes through that type, although each still has a matching layout field.
     */
    @NonNull
    public final AutoCompleteTextView genderATv;

    @NonNull
    public final TextInputLayout genderLayout;

    @NonNull
    public final TextInputEditText lastNameEt;

    @NonNull
    public final TextInputLayout lastNameLayout;

    @NonNull
    public final TextInputEditText middleNameEt;

    @NonNull
    public final TextInputLayout middleNameLayout;

    @NonNull
    public final TextInputEditText phoneEt;

    @NonNull
    public final TextInputLayout phoneLayout;

    /**
     * progress is the only ProgressBar and submitBtn the only Button among the fields.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final AutoCompleteTextView roleATv;

    @NonNull
    public final TextInputLayout roleLayout;

    @NonNull
    public final Button submitBtn;

    @NonNull
    public final TextInputEditText usernameEt;

    @NonNull
    public final TextInputLayout usernameLayout;

    /**
     * Takes the twenty views in alphabetical field order. Seven TextInputEditText and nine
     * TextInputLayout parameters alternate with one another. A shifted argument would compile and
     * attach a view to the wrong field.
     */
    protected BaseActivityClinicianRegistrationBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextInputEditText clinicianIdEt, TextInputLayout clinicianIdLayout,
        TextInputEditText emailEt, TextInputLayout emailLayout, TextInputEditText firstNameEt,
        TextInputLayout firstNameLayout, AutoCompleteTextView genderATv,
        TextInputLayout genderLayout, TextInputEditText lastNameEt, TextInputLayout lastNameLayout,
        TextInputEditText middleNameEt, TextInputLayout middleNameLayout, TextInputEditText phoneEt,
        TextInputLayout phoneLayout, ProgressBar progress, AutoCompleteTextView roleATv,
        TextInputLayout roleLayout, Button submitBtn, TextInputEditText usernameEt,
        TextInputLayout usernameLayout) {
        // ViewDataBinding receives the component, root and local field count before any view field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.clinicianIdEt = clinicianIdEt;
        this.clinicianIdLayout = clinicianIdLayout;
        this.emailEt = emailEt;
        this.emailLayout = emailLayout;
        this.firstNameEt = firstNameEt;
        this.firstNameLayout = firstNameLayout;
        this.genderATv = genderATv;
        this.genderLayout = genderLayout;
        this.lastNameEt = lastNameEt;
        this.lastNameLayout = lastNameLayout;
        this.middleNameEt = middleNameEt;
        this.middleNameLayout = middleNameLayout;
        this.phoneEt = phoneEt;
        this.phoneLayout = phoneLayout;
        this.progress = progress;
        this.roleATv = roleATv;
        this.roleLayout = roleLayout;
        this.submitBtn = submitBtn;
        this.usernameEt = usernameEt;
        this.usernameLayout = usernameLayout;
    }

    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Uses the default component; same result as the two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BaseActivityClinicianRegistrationBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns the inflated tree without adding it to any
        // view group.
        return ViewDataBinding.<BaseActivityClinicianRegistrationBinding>inflateInternal(inflater, R.layout.base_activity_clinician_registration, null, false, component);
    }

    @NonNull
    public static BaseActivityClinicianRegistrationBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the caller's parent and attach choice on with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BaseActivityClinicianRegistrationBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // Inflates base_activity_clinician_registration under the given parent, attaching only
        // when attachToRoot is true.
        return ViewDataBinding.<BaseActivityClinicianRegistrationBinding>inflateInternal(inflater, R.layout.base_activity_clinician_registration, root, attachToRoot, component);
    }

    @NonNull
    public static BaseActivityClinicianRegistrationBinding bind(@NonNull View view) {
        // Wraps an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BaseActivityClinicianRegistrationBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id identifies which binding to build for a view already inflated from this
        // layout.
        return ViewDataBinding.<BaseActivityClinicianRegistrationBinding>bind(component, view, R.layout.base_activity_clinician_registration);
    }
}

/*
 * Concrete binding for the clinician edit layout. The static table assigns twenty view ids the
 * slots 1 to 20. mapBindings scans the root and fills a 21-element array, keeping slot 0 for the
 * root LinearLayout. The private constructor hands each slot to the parent constructor in
 * field-name order. No variables or observable fields exist, so state is limited to a dirty flag
 * guarded by the binding's own monitor. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it.
 */
package com.brivitec.storagelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPulmonaryEditClinicianBindingImpl extends ActivityPulmonaryEditClinicianBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put gives a view id its index in the array mapBindings returns. Adding a view to
        // the layout needs a new slot here and a larger count in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.roleLayout, 1);
        sViewsWithIds.put(R.id.roleATv, 2);
        sViewsWithIds.put(R.id.firstNameLayout, 3);
        sViewsWithIds.put(R.id.firstNameEt, 4);
        sViewsWithIds.put(R.id.middleNameLayout, 5);
        sViewsWithIds.put(R.id.middleNameEt, 6);
        sViewsWithIds.put(R.id.lastNameLayout, 7);
        sViewsWithIds.put(R.id.lastNameEt, 8);
        sViewsWithIds.put(R.id.genderLayout, 9);
        sViewsWithIds.put(R.id.genderATv, 10);
        sViewsWithIds.put(R.id.emailLayout, 11);
        sViewsWithIds.put(R.id.emailEt, 12);
        sViewsWithIds.put(R.id.phoneLayout, 13);
        sViewsWithIds.put(R.id.phoneEt, 14);
        sViewsWithIds.put(R.id.usernameLayout, 15);
        sViewsWithIds.put(R.id.usernameEt, 16);
        sViewsWithIds.put(R.id.clinicianIdLayout, 17);
        sViewsWithIds.put(R.id.clinicianIdEt, 18);
        sViewsWithIds.put(R.id.submitBtn, 19);
        sViewsWithIds.put(R.id.progress, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPulmonaryEditClinicianBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the twenty table entries plus slot 0 for the root view; an array smaller than the
        // largest slot plus one would not hold slot 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityPulmonaryEditClinicianBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order. For example, clinicianIdEt is the first
        // parameter but sits in slot 18, and clinicianIdLayout follows from slot 17.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.support.design.widget.TextInputEditText) bindings[12]
            , (android.support.design.widget.TextInputLayout) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[9]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.AutoCompleteTextView) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.widget.Button) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared so that setRootTag can attach this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags holds its all-ones initializer until this call sets it to 1, so a first
        // rebind is always pending after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; 1 is the only bit used, since there are no
                // variables to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock matches the one in invalidateAll and executeBindings, so the read sees
            // their latest write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every id is reported as set without anything being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so executing bindings only resets the flag to zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

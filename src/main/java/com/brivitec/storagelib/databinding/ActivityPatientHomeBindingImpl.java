/*
 * Completes the patient home binding. It maps the view tree into a seven-slot array, casts the
 * slots into the parent's fields, keeps the root ScrollView from slot 0, and tracks a single dirty
 * bit. With no variables and no observed fields, a rebind writes no view values and only clears
 * the bit.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityPatientHomeBindingImpl extends ActivityPatientHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 6 hold the id-bearing views, and slot 0 holds the root. For example,
     * R.id.computerAnalysisBtn goes to slot 6, which becomes the first constructor argument.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.patientProfileTv, 1);
        sViewsWithIds.put(R.id.patientProfileEt, 2);
        sViewsWithIds.put(R.id.continueBtn, 3);
        sViewsWithIds.put(R.id.viewHistoryBtn, 4);
        sViewsWithIds.put(R.id.patientDiagnosisBtn, 5);
        sViewsWithIds.put(R.id.computerAnalysisBtn, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityPatientHomeBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root in slot 0 plus the six numbered slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPatientHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the slot-0 view's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use. It overwrites the all-ones initial value when
                // called from the constructor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that guards every write of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and ignored, and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, since the parent was given 0, so field changes never
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to views, so the pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

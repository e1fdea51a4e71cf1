/*
 * Supplies the concrete binding for the edit patient layout. A static table assigns each view id a
 * slot, and mapBindings fills a 25-slot array by walking the root view. The private constructor
 * then casts the slots into the parent's fields in the parent's alphabetical parameter order. With
 * no variables and no observed fields, the dirty flag only records whether a rebind is pending,
 * and executeBindings simply resets it.
 */
package com.brivitec.storagelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class FragmentEditPatientBindingImpl extends FragmentEditPatientBinding {

    /**
     * Null because this layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to an array slot from 1 to 24; slot 0 is kept for the root LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow on-screen order from titleCard to progress, so the array must have 25
        // entries, one more than the highest slot of 24.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleCard, 1);
        sViewsWithIds.put(R.id.closeImgBtn, 2);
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
        sViewsWithIds.put(R.id.passwordLy, 17);
        sViewsWithIds.put(R.id.passwordEt, 18);
        sViewsWithIds.put(R.id.dobLayout, 19);
        sViewsWithIds.put(R.id.dobEt, 20);
        sViewsWithIds.put(R.id.econLayout, 21);
        sViewsWithIds.put(R.id.econEt, 22);
        sViewsWithIds.put(R.id.registerBtn, 23);
        sViewsWithIds.put(R.id.progress, 24);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentEditPatientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 25 must cover every slot in sViewsWithIds plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Casts slots in the parent's parameter order, not slot order. For example, dobEt is read from
     * slot 20 and passed second, right after closeImgBtn from slot 2.
     */
    private FragmentEditPatientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[20]
            , (android.support.design.widget.TextInputLayout) bindings[19]
            , (android.support.design.widget.TextInputEditText) bindings[22]
            , (android.support.design.widget.TextInputLayout) bindings[21]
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
            , (android.support.design.widget.TextInputEditText) bindings[18]
            , (android.support.design.widget.TextInputLayout) bindings[17]
            , (android.support.design.widget.TextInputEditText) bindings[14]
            , (android.support.design.widget.TextInputLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.Button) bindings[23]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.support.design.widget.TextInputEditText) bindings[16]
            , (android.support.design.widget.TextInputLayout) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag left on the root view from the mapping step.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so one binding pass is scheduled after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the layout has no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronised so that a read does not race with invalidateAll or executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so the pass only resets the flags, after which hasPendingBindings
        // reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

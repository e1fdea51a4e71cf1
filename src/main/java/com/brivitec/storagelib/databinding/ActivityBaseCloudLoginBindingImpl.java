/*
 * Fills in the cloud login binding. It maps the view tree once into an array, casts the entries
 * into the parent's fields, and then tracks only whether a rebind is pending. The public
 * constructor builds the array with mapBindings, and the private one consumes it and marks the
 * binding dirty. No variables or observed fields are defined, so a rebind writes nothing to the
 * views and only clears the dirty flag.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityBaseCloudLoginBindingImpl extends ActivityBaseCloudLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its array slot, with slot 0 left for the root. For example,
     * R.id.emailEt goes to slot 7, and the private constructor passes bindings[7] as its first
     * view argument, emailEt.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginWithTv, 1);
        sViewsWithIds.put(R.id.loginOptionsRadio, 2);
        sViewsWithIds.put(R.id.phoneNumberOption, 3);
        sViewsWithIds.put(R.id.emailOption, 4);
        sViewsWithIds.put(R.id.usernameOption, 5);
        sViewsWithIds.put(R.id.phoneEt, 6);
        sViewsWithIds.put(R.id.emailEt, 7);
        sViewsWithIds.put(R.id.usernameEt, 8);
        sViewsWithIds.put(R.id.passwordEt, 9);
        sViewsWithIds.put(R.id.loginBtn, 10);
        sViewsWithIds.put(R.id.progress, 11);
        sViewsWithIds.put(R.id.noAccountBtn, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityBaseCloudLoginBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length: the root in slot 0 plus slots 1 to 12 from sViewsWithIds. A
        // smaller count would leave slot 12 outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityBaseCloudLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.Button) bindings[10]
            , (android.widget.RadioGroup) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (android.widget.RadioButton) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the slot-0 view before setRootTag stores this binding on the root, so
        // that a later lookup from the root finds this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Writing it here also replaces the all-ones starting value on
                // the first call from the constructor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings write under. It
            // stays true from invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, discards the value, and returns true in every case.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given 0 local fields, so no observable is registered and no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view values are bound, so the pass only resets the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

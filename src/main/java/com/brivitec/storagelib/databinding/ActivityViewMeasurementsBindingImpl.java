/*
 * Builds the measurements binding. The public constructor has mapBindings gather the root and
 * eight identified views into a 9-slot array. The private constructor casts each slot and passes
 * it to the parent's fields in alphabetical order. With no variables and no observed fields, the
 * binding cycle only sets and clears one dirty flag.
 */
package com.brivitec.storagelib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class ActivityViewMeasurementsBindingImpl extends ActivityViewMeasurementsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots. uploadProgressBar has slot 3 but is the last constructor argument,
     * while bulkUpload has slot 1 and is first, so slot order and field order differ.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bulkUpload, 1);
        sViewsWithIds.put(R.id.createNewBtn, 2);
        sViewsWithIds.put(R.id.uploadProgressBar, 3);
        sViewsWithIds.put(R.id.importFromServerBtn, 4);
        sViewsWithIds.put(R.id.newPatientBtn, 5);
        sViewsWithIds.put(R.id.importProgressBar, 6);
        sViewsWithIds.put(R.id.loading, 7);
        sViewsWithIds.put(R.id.measurementsLv, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityViewMeasurementsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root LinearLayout at 0 and the eight ids at 1 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityViewMeasurementsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no fields are observed, matching onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ListView) bindings[8]
            , (android.widget.Button) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag after mapping so it does not stay on the view.
        this.mboundView0.setTag(null);
        // Registers this instance on the root so the library can find it from that view.
        setRootTag(root);
        // Starts the binding dirty with a rebind requested, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps this consistent with invalidateAll and
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, becomes 1 after the constructor's invalidateAll, and becomes 0
     * only in executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

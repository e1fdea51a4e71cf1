/*
 * Builds the patient selection binding by mapping seven view ids to slots 1 to 7 and casting them
 * into the parent's fields, with the LinearLayout root in slot 0. No variables or observable
 * fields exist, so the rebind cycle only marks and clears one dirty flag. The constructor marks
 * the flag through invalidateAll, and executeBindings clears it.
 */
package com.brivitec.storagelib.databinding;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class BaseActivityPatientSelectBindingImpl extends BaseActivityPatientSelectBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;

    static {
        // Null, so no included layouts are mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here is the index the constructor reads, for example searchUserEt at 5
        // and patientsLv at 7.
        sViewsWithIds.put(R.id.createNewBtn, 1);
        sViewsWithIds.put(R.id.syncWithServerBtn, 2);
        sViewsWithIds.put(R.id.importProgressBar, 3);
        sViewsWithIds.put(R.id.searchUser, 4);
        sViewsWithIds.put(R.id.searchUserEt, 5);
        sViewsWithIds.put(R.id.loading, 6);
        sViewsWithIds.put(R.id.patientsLv, 7);
    }

    /**
     * -1 means every bit is set, so the binding is pending from the moment it is created.
     */
    private long mDirtyFlags = -1;

    public BaseActivityPatientSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the highest slot, 7, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BaseActivityPatientSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical order rather than slot order, so
        // syncWithServerBtn (slot 2) comes last. The 0 means no observable local fields.
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (ProgressBar) bindings[3]
            , (ProgressBar) bindings[6]
            , (ListView) bindings[7]
            , (TextInputLayout) bindings[4]
            , (TextInputEditText) bindings[5]
            , (Button) bindings[2]
            );
        // The root's tag is cleared, and setRootTag then ties this binding to the root view.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The monitor protects mDirtyFlags, which hasPendingBindings and executeBindings
                // also use.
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
    public boolean setVariable(int variableId, Object variable)  {
        // There are no layout variables, yet every id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind, because no view takes values from data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

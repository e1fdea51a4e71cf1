/*
 * Builds the second patient selection binding. mapBindings fills a 7-slot array from the six
 * mapped ids plus a ConstraintLayout root in slot 0. The constructor casts the slots into the
 * parent's fields and then calls invalidateAll. Because nothing is bound from data, the dirty flag
 * is the only state that changes across a rebind.
 */
package com.brivitec.storagelib.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivitec.storagelib.R;

public class BaseActivityPatientSelectType2BindingImpl extends BaseActivityPatientSelectType2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;

    static {
        // Null, so mapping resolves no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // importProgressBar is given slot 3 and importIv slot 4, while the constructor passes
        // importIv first, following the parent's parameter order.
        sViewsWithIds.put(R.id.createNewBtn, 1);
        sViewsWithIds.put(R.id.importFromServerBtn, 2);
        sViewsWithIds.put(R.id.importProgressBar, 3);
        sViewsWithIds.put(R.id.importIv, 4);
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.patientsLv, 6);
    }

    /**
     * Every bit starts set, so the binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public BaseActivityPatientSelectType2BindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the highest slot, 6, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BaseActivityPatientSelectType2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reading bindings[4] before bindings[3] matches the parent's alphabetical parameters. The
        // 0 means there are no observable local fields.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ProgressBar) bindings[3]
            , (ProgressBar) bindings[5]
            , (ListView) bindings[6]
            );
        // The root is cast to ConstraintLayout, its tag is cleared, and setRootTag then links this
        // binding to it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, and it is set before a rebind is requested.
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
        // There are no layout variables, yet any id returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag to 0 completes a rebind, because no view depends on bound data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

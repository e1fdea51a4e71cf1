/*
 * Binds clinician profile rows into a list and shows one cloud-status icon per row. Row views are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.brivitec.storagelib.pulmonary.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRowInfo;

import java.util.ArrayList;

public class ClinicianProfileAdapter extends ArrayAdapter<ClinicianProfileDbRowInfo>
{
    public ClinicianProfileAdapter(ArrayList<ClinicianProfileDbRowInfo> rowsInfo, Context context)
    {
        super(context, R.layout.row_profile_with_upload_iv, rowsInfo);
    }

    private static class ViewHolder
    {
        TextView contactTv, nameTv;
        AppCompatImageView profilePicIv, isUploadedToCloudIv, uploadToCloudIv, pendingReviewIv;
    }

    private void setViewValues(ViewHolder viewHolder, int position)
    {
        ClinicianProfileDbRowInfo clinician = getItem(position);

        viewHolder.nameTv.setText(clinician.getName());

        viewHolder.contactTv.setText(clinician.getContactLine());

        // All three icons are hidden first, because a recycled row may still show the previous
        // clinician's icon. Then exactly one is shown, in priority order: on the server, then a
        // pending registration request, otherwise the upload icon.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.pendingReviewIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);

        if (clinician.isAvailableOnServer())
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else if (clinician.hasRegRequestOnServer())
            viewHolder.pendingReviewIv.setVisibility(View.VISIBLE);
        else
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent)
    {
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated once and its child views are cached in the tag. The contact and
        // name go into the shared layout's recordedOnTv and descriptionTv views.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_profile_with_upload_iv, parent, false);
            viewHolder.contactTv = view.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = view.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = view.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.profilePicIv = view.findViewById(R.id.measurementTypeIv);
            viewHolder.uploadToCloudIv = view.findViewById(R.id.uploadToCloudIv);
            viewHolder.pendingReviewIv = view.findViewById(R.id.pendingReviewIv);
            view.setTag(viewHolder);
        }
        else
        {
            // A recycled row reuses the cached holder, which skips the findViewById lookups.
            viewHolder = (ViewHolder) view.getTag();
        }

        setViewValues(viewHolder, position);

        return view;
    }
}

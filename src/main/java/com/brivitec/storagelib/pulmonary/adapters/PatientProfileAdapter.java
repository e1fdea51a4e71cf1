/*
 * Binds patient profile rows into list items showing a name, a contact line and a cloud icon that
 * tells whether the patient is on the server. Row views are recycled through a ViewHolder stored
 * in the tag.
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
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;

import java.util.ArrayList;

public class PatientProfileAdapter extends ArrayAdapter<PatientProfileDbRowInfo>
{
    private ArrayList<PatientProfileDbRowInfo> patients;
    private Context context;

    public PatientProfileAdapter(ArrayList<PatientProfileDbRowInfo> patients, Context context)
    {
        super(context, R.layout.row_profile_with_upload_iv, patients);
        this.patients = patients;
        this.context = context;
    }

    private static class ViewHolder
    {
        TextView contactTv, nameTv;
        AppCompatImageView profilePicIv, isUploadedToCloudIv, uploadToCloudIv;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent)
    {
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Child views are looked up only when a row is first inflated. The name and contact reuse
        // the layout's descriptionTv and recordedOnTv ids.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_profile_with_upload_iv, parent, false);
            viewHolder.contactTv = view.findViewById(R.id.recordedOnTv);
            viewHolder.nameTv = view.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = view.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.uploadToCloudIv = view.findViewById(R.id.uploadToCloudIv);
            viewHolder.profilePicIv = view.findViewById(R.id.measurementTypeIv);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        PatientProfileDbRowInfo patient = getItem(position);

        viewHolder.nameTv.setText(patient.getName());

        viewHolder.contactTv.setText(patient.getContactLine());

        // The two icons take opposite visibilities from the same check, so exactly one shows and a
        // recycled row is always fully reset.
        viewHolder.isUploadedToCloudIv.setVisibility(patient.isAvailableOnServer() ? View.VISIBLE : View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(patient.isAvailableOnServer() ? View.GONE : View.VISIBLE);

        return view;
    }
}

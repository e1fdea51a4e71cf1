/*
 * Renders each diagnostic record as a list row using the ViewHolder pattern. getView inflates
 * row_measurement only when no recycled view is given and caches its four child views in the
 * view's tag. It then fills in the description, the creation time, a cloud marker shown only for
 * records on the server, and a fixed chart icon.
 */
package com.brivitec.storagelib.malnutrition.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.malnutrition.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {
    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }
    /**
     * Holds the looked-up child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView recordedOnTv;
        TextView descriptionTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView measurementTypeIv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DiagnosticDbRowInfo item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView
                    .findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = convertView
                    .findViewById(R.id.measurementTypeIv);
            result = convertView;
            // Stores the holder on the view so the else branch can retrieve it when this view is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Deal with retrieved item
        viewHolder.descriptionTv.setText(item.getDescription());
        viewHolder.recordedOnTv.setText(item.getCreatedOn());
        // Both branches set the visibility because a recycled view keeps the state its previous
        // item left. For example, the VISIBLE icon from an uploaded record would otherwise stay on
        // a record that exists only locally.
        if (item.isAvailableOnServer()){
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        }

        // Also need to set image to suit measurement type
        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

        // Return with the inflated view
        return result;
    }
}

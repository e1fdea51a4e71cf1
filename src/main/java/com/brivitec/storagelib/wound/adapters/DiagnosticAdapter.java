/*
 * Displays DiagnosticDbRowInfo entries in a ListView using the row_measurement layout. Row views
 * are recycled, with their child views cached in a ViewHolder stored in each view's tag. Each row
 * shows the description, the creation date, a cloud icon only when the diagnostic is on the
 * server, and the same chart image for every entry.
 */
package com.brivitec.storagelib.wound.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.wound.tables.diagnostics.DiagnosticDbRowInfo;

import java.util.ArrayList;

/**
 * Required adapter for listview.
 *
 */

@SuppressWarnings("Convert2Diamond")
public class DiagnosticAdapter extends ArrayAdapter<DiagnosticDbRowInfo> {

    public DiagnosticAdapter(ArrayList<DiagnosticDbRowInfo> data, Context context) {
        super(context, R.layout.row_measurement, data);
    }

    @Override
    @SuppressWarnings({"WeakerAccess"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Only a newly inflated view needs its children looked up. The holder is attached as the
        // view's tag so that a recycled view can fetch it back without another findViewById.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_measurement, parent, false);
            viewHolder.recordedOnTv = convertView.findViewById(R.id.recordedOnTv);
            viewHolder.descriptionTv = convertView.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = convertView.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.measurementTypeIv = convertView.findViewById(R.id.measurementTypeIv);
            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        final DiagnosticDbRowInfo diagnostic = getItem(position);
        viewHolder.descriptionTv.setText(diagnostic.getDescription());
        viewHolder.recordedOnTv.setText(diagnostic.getCreatedOn());

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (diagnostic.isAvailableOnServer())
            viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        else
            viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);


        // Every diagnostic row gets the same chart image, whatever its content.
        viewHolder.measurementTypeIv.setImageResource(R.drawable.img_chart);

        return result;
    }

    @SuppressWarnings("WeakerAccess")
    private static class ViewHolder {
        TextView descriptionTv;
        TextView recordedOnTv;
        AppCompatImageView isUploadedToCloudIv;
        AppCompatImageView measurementTypeIv;
    }
}

/*
 * Binds measurement wrappers into three-line rows showing the description, recorded time, recorder
 * name, a type drawable and one cloud-status icon. Row views are recycled through a ViewHolder
 * stored in the tag.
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
import com.brivitec.storagelib.pulmonary.tables.measurements.MeasurementDbRowInfo;

import java.util.ArrayList;

public class MeasurementAdapter extends ArrayAdapter<MeasurementDbRowInfo>
{
    public MeasurementAdapter(ArrayList<MeasurementDbRowInfo> rowsInfo, Context context)
    {
        super(context, R.layout.row_measurement, rowsInfo);
    }

    private static class ViewHolder
    {
        TextView recordedOnTv, recordedByUserNameTv, descriptionTv;
        AppCompatImageView measurementTypeIv, isUploadedToCloudIv, uploadToCloudIv, needsSyncIv;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent)
    {
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (view == null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Rows are inflated here from row_measurement_3_lines, which holds the recorder-name
            // and sync-icon views that the rest of getView fills.
            view = inflater.inflate(R.layout.row_measurement_3_lines, parent, false);
            viewHolder.recordedOnTv = view.findViewById(R.id.recordedOnTv);
            viewHolder.recordedByUserNameTv = view.findViewById(R.id.recorderUserNameTv);
            viewHolder.descriptionTv = view.findViewById(R.id.descriptionTv);
            viewHolder.isUploadedToCloudIv = view.findViewById(R.id.isUploadedToCloudIv);
            viewHolder.needsSyncIv = view.findViewById(R.id.needsSyncIv);
            viewHolder.uploadToCloudIv = view.findViewById(R.id.uploadToCloudIv);
            viewHolder.measurementTypeIv = view.findViewById(R.id.measurementTypeIv);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        MeasurementDbRowInfo measurementDbRowInfo = getItem(position);

        viewHolder.descriptionTv.setText(measurementDbRowInfo.getDescription());
        viewHolder.recordedOnTv.setText(measurementDbRowInfo.getRecordedOn());
        viewHolder.recordedByUserNameTv.setText(measurementDbRowInfo.getRecorderUserName());

        // The three status icons are reset first so that a recycled row never keeps a stale icon;
        // the branch below then shows exactly one.
        viewHolder.isUploadedToCloudIv.setVisibility(View.GONE);
        viewHolder.uploadToCloudIv.setVisibility(View.GONE);
        viewHolder.needsSyncIv.setVisibility(View.GONE);

        // A dirty row on the server shows the sync icon, and a clean row on the server shows the
        // uploaded icon. A row not on the server shows the upload icon, since needsSync is checked
        // only for rows already on the server.
        if (measurementDbRowInfo.isAvailableOnServer())
        {
            if (measurementDbRowInfo.needsSync())
                viewHolder.needsSyncIv.setVisibility(View.VISIBLE);
            else
                viewHolder.isUploadedToCloudIv.setVisibility(View.VISIBLE);
        }
        else
            viewHolder.uploadToCloudIv.setVisibility(View.VISIBLE);

        // The image comes from the item itself, so rows of different measurement types can show
        // different icons.
        viewHolder.measurementTypeIv.setImageResource(measurementDbRowInfo.getDrawable());

        return view;
    }
}

/*
 * Models the body of a wound-image upload: the user group and patient ids plus a
 * DiagnosticMeasurement that combines the shared Metadata with a WoundImage. Metadata,
 * DiagnosticMeasurement and PostRequest each have a Builder and WoundImage has a plain
 * constructor, so a request is assembled from the inside out. WoundImage.prepareForUpload rewrites
 * its two string fields through ApiDispatcherUtils.encodeFileForServer. ClinicianAddWoundImageApi
 * sends the finished object as a POST.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.wound_image;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common.Metadata;

public class PostRequest {
    private Long usergroupId, patientId;
    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * Unlike the nested types, the request stays mutable after building, so one instance can have
     * its ids or measurement replaced before another call.
     */
    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

	@Override public String toString() {
		final StringBuilder sb = new StringBuilder("PostRequest{");
		sb.append("usergroupId=").append(usergroupId);
		sb.append(", patientId=").append(patientId);
		sb.append(", measurement=").append(measurement);
		sb.append('}');
		return sb.toString();
	}

	public static class Builder {
        private Long usergroupId, patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        /**
         * Unset fields are passed on as null; nothing checks that the ids or the measurement were
         * provided.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private WoundImage woundImage;

        public Metadata getMetadata() {
            return metadata;
        }

        public WoundImage getWoundImage() {
            return woundImage;
        }

        /**
         * Private, so a DiagnosticMeasurement can only be made through its Builder. The second
         * argument is stored as woundImage.
         */
        private DiagnosticMeasurement(Metadata metadata, WoundImage woundVisibleImage) {
            this.metadata = metadata;
            this.woundImage = woundVisibleImage;
        }

        public static final class Builder {
            private Metadata metadata;
            private WoundImage woundImage;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setWoundImage(WoundImage woundImage) {
                this.woundImage = woundImage;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, woundImage);
            }
        }
    }

    public static final class WoundImage {
		private static final String TAG = "WoundVisibleImage-Req";
		private String image;
        private String colorChart;

        public void setImage(String image) {
            this.image = image;
        }

        public void setColorChart(String colorChart) {
            this.colorChart = colorChart;
        }

        public String getImage() {
            return image;
        }

        public String getColorChart() {
            return colorChart;
        }

	    /**
	     * Both values are encoded before either field is set, so if the second encodeFileForServer
	     * call throws, neither field has changed. The method replaces the fields in place rather
	     * than returning new values. Calling it a second time therefore feeds the already
	     * converted strings back through encodeFileForServer.
	     */
	    public void prepareForUpload() {
		    Log.v(TAG, "Now prepping for update: " + this);
		    final String newImage = ApiDispatcherUtils.encodeFileForServer(image);
		    final String newColorChart = ApiDispatcherUtils.encodeFileForServer(colorChart);
		    setImage(newImage);
		    setColorChart(newColorChart);
		    Log.v(TAG, "Conversion completed:" + this);
	    }

	    /**
	     * Both values are stored as given; they are only converted when prepareForUpload is
	     * called.
	     */
	    public WoundImage(String image, String colorChart) {
            this.image = image;
            this.colorChart = colorChart;
        }
    }
}

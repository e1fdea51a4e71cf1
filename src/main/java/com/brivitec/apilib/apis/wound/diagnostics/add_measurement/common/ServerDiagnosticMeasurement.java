/*
 * Holds a diagnostic measurement as returned by the server: its identity plus metadata, a visible
 * wound image, a thermal image and a questionnaire, each of which may be absent. The class and its
 * nested types declare no constructors or setters, so their fields are filled by whatever
 * populates the response. ClinicianAddWoundImageApi passes this class to the dispatcher as the
 * response type. Each part carries its own identity through ServerResource.
 */
package com.brivitec.apilib.apis.wound.diagnostics.add_measurement.common;

import com.brivitec.apilib.apis.common.ServerResource;

public class ServerDiagnosticMeasurement implements ServerResource {
	private Long identity;
	/**
	 * Inside this class the name Metadata means the nested static class below, not the common
	 * Metadata in the same package. The nested one adds identity, patient and recordedByUsername.
	 */
	private Metadata metadata;
	private WoundImage woundImage;
	private WoundThermalImage woundThermalImage;
	private WoundQuestionnaire woundQuestionnaire;

	public Long getIdentity() {
		return identity;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public WoundImage getWoundImage() {
		return woundImage;
	}

	public WoundThermalImage getWoundThermalImage() {
		return woundThermalImage;
	}

	public WoundQuestionnaire getWoundQuestionnaire() {
		return woundQuestionnaire;
	}

	/**
	 * Declared without static, so this class and the two that follow need an enclosing
	 * ServerDiagnosticMeasurement instance to be created with new.
	 */
	public final class WoundQuestionnaire implements ServerResource, WoundQuestionnaireIFace {
		private Long identity;
		private String patientLocation, pod;

		@Override public Long getIdentity() {
			return identity;
		}

		@Override public String getPatientLocation() {
			return patientLocation;
		}

		@Override public String getPod() {
			return pod;
		}
	}

	public final class WoundThermalImage implements ServerResource {
		private Long identity;
		private String image, csv, settings;

		@Override public Long getIdentity() {
			return identity;
		}

		public String getImage() {
			return image;
		}

		public String getCsv() {
			return csv;
		}

		public String getSettings() {
			return settings;
		}
	}

	public final class WoundImage implements ServerResource {
		private Long identity;
		private String image;
		private String colorChart;

		@Override public Long getIdentity() {
			return identity;
		}

		public String getImage() {
			return image;
		}

		public String getColorChart() {
			return colorChart;
		}
	}

	public static final class Metadata {
		private Long identity, patient;
		private String recordedOn, recordedByUsername, clientId, clientType, clientVersion;
		private Double gpsLongitude, gpsLatitude;
		private Integer duration;

		/**
		 * Prints fields in a different order from their declaration, with patient placed between
		 * clientType and clientVersion. String values are single-quoted.
		 */
		@Override public String toString() {
			final StringBuilder sb = new StringBuilder("Metadata{");
			sb.append("identity=").append(identity);
			sb.append(", recordedOn='").append(recordedOn).append('\'');
			sb.append(", recordedByUsername='").append(recordedByUsername).append('\'');
			sb.append(", duration=").append(duration);
			sb.append(", clientId='").append(clientId).append('\'');
			sb.append(", clientType='").append(clientType).append('\'');
			sb.append(", patient=").append(patient);
			sb.append(", clientVersion='").append(clientVersion).append('\'');
			sb.append(", gpsLongitude=").append(gpsLongitude);
			sb.append(", gpsLatitude=").append(gpsLatitude);
			sb.append('}');
			return sb.toString();
		}

		public Long getIdentity() {
			return identity;
		}

		public String getRecordedOn() {
			return recordedOn;
		}

		public Integer getDuration() {
			return duration;
		}

		public String getClientId() {
			return clientId;
		}

		public String getClientType() {
			return clientType;
		}

		public String getClientVersion() {
			return clientVersion;
		}

		public Double getGpsLongitude() {
			return gpsLongitude;
		}

		public Double getGpsLatitude() {
			return gpsLatitude;
		}

		public String getRecordedByUsername() {
			return recordedByUsername;
		}

		public Long getPatient() {
			return patient;
		}
	}
}

/*
 * Holds one local set of clinician measurement requests: six questionnaire requests and five
 * instrument or test readings, each a PostRequest class from its own add_measurement package.
 * Instances are usually assembled through the nested Builder. Its setters fill any subset of the
 * eleven slots, and its createLocalMeasurement passes all of them to the constructor. Once built,
 * the object exposes its requests only through getters, so its references stay fixed, and unset
 * slots stay null. toString lists all eleven slots in constructor order.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;

public class LocalMeasurement {

	/**
	 * Only this questionnaire class is imported. Every other field spells out its fully qualified
	 * name because all eleven classes share the simple name PostRequest.
	 */
	private PostRequest questionnaire;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire;

	/**
	 * From here on the slots hold instrument or test readings rather than questionnaires, and each
	 * still uses its own distinct PostRequest class.
	 */
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner;
	private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;

	/**
	 * Questionnaires come first, then measurements. Every parameter has a different type, so
	 * passing arguments in the wrong order fails to compile instead of silently mixing up slots.
	 * Nothing is checked for null, so any slot may be left empty.
	 */
	public LocalMeasurement(PostRequest questionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner,
							com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement) {
		// References are stored as given, not copied. Changes the caller later makes to the same
		// request objects are therefore visible through this instance.
		this.questionnaire = questionnaire;
		this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
		this.bloodTestQuestionnaire = bloodTestQuestionnaire;
		this.anxietyQuestionnaire = anxietyQuestionnaire;
		this.sleepQuestionnaire = sleepQuestionnaire;
		this.depressionQuestionnaire = depressionQuestionnaire;

		// Assignment order has no effect on the result, because each parameter goes to its own
		// field.
		this.visionMeasurement = visionMeasurement;
		this.thermalScanner = thermalScanner;
		this.irisScanner = irisScanner;
		this.retinaScanner = retinaScanner;
		this.pwaMeasurement = pwaMeasurement;
	}

	/**
	 * Each getter returns the stored reference directly and gives null for any slot that was never
	 * supplied.
	 */
	public PostRequest getQuestionnaire() {
		return questionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest getPerseverativeThinkingQuestionnaire() {
		return perseverativeThinkingQuestionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest getBloodTestQuestionnaire() {
		return bloodTestQuestionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest getAnxietyQuestionnaire() {
		return anxietyQuestionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest getSleepQuestionnaire() {
		return sleepQuestionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest getDepressionQuestionnaire() {
		return depressionQuestionnaire;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest getVisionMeasurement() {
		return visionMeasurement;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest getThermalScanner() {
		return thermalScanner;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest getIrisScanner() {
		return irisScanner;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest getRetinaScanner() {
		return retinaScanner;
	}

	public com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest getPwaMeasurement() {
		return pwaMeasurement;
	}

	@Override
	public String toString() {
		// Concatenation prints each request through its own toString, and a null slot appears as
		// the text null. A partly filled measurement therefore still formats without error, for
		// example "questionnaire=null" when that slot was never set.
		return "LocalMeasurement{" +
				"questionnaire=" + questionnaire +
				", perseverativeThinkingQuestionnaire=" + perseverativeThinkingQuestionnaire +
				", bloodTestQuestionnaire=" + bloodTestQuestionnaire +
				", anxietyQuestionnaire=" + anxietyQuestionnaire +
				", sleepQuestionnaire=" + sleepQuestionnaire +
				", depressionQuestionnaire=" + depressionQuestionnaire +
				", visionMeasurement=" + visionMeasurement +
				", thermalScanner=" + thermalScanner +
				", irisScanner=" + irisScanner +
				", retinaScanner=" + retinaScanner +
				", pwaMeasurement=" + pwaMeasurement +
				'}';
	}

	/**
	 * Mutable collector for the eleven slots. Every field starts as null and changes only when its
	 * setter is called. For example, a builder given only setQuestionnaire yields a measurement
	 * with ten null slots.
	 */
	public static final class Builder {
		private PostRequest questionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner;
		private com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement;


		/**
		 * No arguments are needed because no slot is required at build time.
		 */
		public Builder() {
		}

		/**
		 * Each setter overwrites its slot and returns this same builder, so calls can be chained.
		 * Calling a setter twice keeps only the last value, and passing null clears the slot.
		 */
		public Builder setQuestionnaire(PostRequest questionnaire) {
			this.questionnaire = questionnaire;
			return this;
		}

		/**
		 * The setters need not follow the constructor's parameter order, since each one writes its
		 * own named field.
		 */
		public Builder setBloodTestQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.PostRequest bloodTestQuestionnaire) {
			this.bloodTestQuestionnaire = bloodTestQuestionnaire;
			return this;
		}

		public Builder setPerseverativeThinkingQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.PostRequest perseverativeThinkingQuestionnaire) {
			this.perseverativeThinkingQuestionnaire = perseverativeThinkingQuestionnaire;
			return this;
		}

		public Builder setAnxietyQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.PostRequest anxietyQuestionnaire) {
			this.anxietyQuestionnaire = anxietyQuestionnaire;
			return this;
		}

		public Builder setSleepQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.PostRequest sleepQuestionnaire) {
			this.sleepQuestionnaire = sleepQuestionnaire;
			return this;
		}

		public Builder setDepressionQuestionnaire(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.PostRequest depressionQuestionnaire) {
			this.depressionQuestionnaire = depressionQuestionnaire;
			return this;
		}

		public Builder setVisionMeasurement(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.PostRequest visionMeasurement) {
			this.visionMeasurement = visionMeasurement;
			return this;
		}

		public Builder setThermalScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest thermalScanner) {
			this.thermalScanner = thermalScanner;
			return this;
		}

		public Builder setIrisScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician.PostRequest irisScanner) {
			this.irisScanner = irisScanner;
			return this;
		}

		public Builder setRetinaScanner(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician.PostRequest retinaScanner) {
			this.retinaScanner = retinaScanner;
			return this;
		}

		/**
		 * Like the other setters, this accepts any value, including null, without validation.
		 */
		public Builder setPwaMeasurement(com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.pwa_measurement.clinician.PostRequest pwaMeasurement) {
			this.pwaMeasurement = pwaMeasurement;
			return this;
		}

		/**
		 * Reads the current slot values in the constructor's parameter order and creates a new
		 * LocalMeasurement. The builder keeps its state, so a second call produces another
		 * instance that shares the same request objects.
		 */
		public LocalMeasurement createLocalMeasurement() {
			return new LocalMeasurement(questionnaire, perseverativeThinkingQuestionnaire, bloodTestQuestionnaire,
					anxietyQuestionnaire, sleepQuestionnaire, depressionQuestionnaire, visionMeasurement,
					thermalScanner, irisScanner, retinaScanner, pwaMeasurement);
		}
	}

}

package com.zalvozo.mahavedh.android.logic;

/**
 * A form assigned to the user, as listed by the SurveyForms API.
 */
public class UserFormDetails {
	private final String formName, formID, formVersion, validFrom, validTo;

	public UserFormDetails(String formName, String formID, String formVersion, String validFrom, String validTo) {
		this.formName = formName;
		this.formID = formID;
		this.formVersion = formVersion;
		this.validFrom = validFrom;
		this.validTo = validTo;
	}

	public String getFormName() { return formName; }
	public String getFormID() { return formID; }
	public String getFormVersion() { return formVersion; }
	public String getValidFrom() { return validFrom; }
	public String getValidTo() { return validTo; }
}

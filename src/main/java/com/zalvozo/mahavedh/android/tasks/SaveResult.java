/*
 * Holds the outcome of a save as an integer code and an error message; unset fields read as 0 and
 * null.
 */
package com.zalvozo.mahavedh.android.tasks;

public class SaveResult {
	private int saveResult;
	private String saveErrorMessage;

	public int getSaveResult() {
		return saveResult;
	}

	public void setSaveResult(int saveResult) {
		this.saveResult = saveResult;
	}

	public void setSaveErrorMessage(String error) {
		saveErrorMessage = error;
	}

	public String getSaveErrorMessage() {
		return saveErrorMessage;
	}

}

package com.obrilor.common.entity;

/**
 * The user's credit points.
 */
public class FSUserCreditEntity extends FSBaseEntity {

	private static final long serialVersionUID = -3985350711920738905L;

	private String valid;

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}

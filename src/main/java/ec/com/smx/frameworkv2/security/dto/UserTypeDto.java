/*
 * JPA entity for a user type, keyed by its id, holding two password lifetimes in days, both stored
 * as text.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Type of user (table KSSEGTUSERTYPE): the days a password is worth, for a new one and for a changed one.
 */
@Entity
@Table(name = "KSSEGTUSERTYPE")
public class UserTypeDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "USERTYPEID")
	private String userTypeId;

	/**
	 * Kept as a String, so any date arithmetic needs a conversion by the caller first. Per the
	 * class comment, this lifetime is for a new password.
	 */
	@Column(name = "USERTYPEINITWORTHDAYS")
	private String userTypeInitWorthDays;

	/**
	 * Same text form, used for a changed password.
	 */
	@Column(name = "USERTYPEWORTHDAYS")
	private String userTypeWorthDays;

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserTypeInitWorthDays() {
		return userTypeInitWorthDays;
	}

	public void setUserTypeInitWorthDays(String userTypeInitWorthDays) {
		this.userTypeInitWorthDays = userTypeInitWorthDays;
	}

	public String getUserTypeWorthDays() {
		return userTypeWorthDays;
	}

	public void setUserTypeWorthDays(String userTypeWorthDays) {
		this.userTypeWorthDays = userTypeWorthDays;
	}
}

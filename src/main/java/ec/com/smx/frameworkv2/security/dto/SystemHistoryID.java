/*
 * Composite key embedded in another entity's id, made of a user id and a timestamp. JPA compares
 * keys by value, so equality and hashing are computed by reflection over every instance field.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of SystemHistoryDTO: the user and the moment of the entry.
 */
@Embeddable
public class SystemHistoryID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "HISTORYDATE")
	private Timestamp historyDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Timestamp getHistoryDate() {
		return historyDate;
	}

	public void setHistoryDate(Timestamp historyDate) {
		this.historyDate = historyDate;
	}

	/**
	 * Two keys are equal only when userId and historyDate both match, and a historyDate that
	 * differs only in nanoseconds makes them unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

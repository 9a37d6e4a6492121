/*
 * Two-part key of an integer information id and a user id, compared by value through reflection
 * over both fields, as an embedded id requires.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of UserInformationSystemDto: the information and the user.
 */
@Embeddable
public class UserInformationSystemId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, so an unset key keeps null rather than 0, and null takes part in equals and
	 * hashCode.
	 */
	@Column(name = "INFOSYSID")
	private Integer infoSysId;

	@Column(name = "USERID")
	private String userId;

	public Integer getInfoSysId() {
		return infoSysId;
	}

	public void setInfoSysId(Integer infoSysId) {
		this.infoSysId = infoSysId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Equality uses Integer.equals, so for example 5 and 5 match even when they are different
	 * Integer objects.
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

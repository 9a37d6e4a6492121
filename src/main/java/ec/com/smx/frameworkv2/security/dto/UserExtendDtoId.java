/*
 * Two-part key pairing a framework user id with a directory user id, compared by value through
 * reflection on both fields.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of UserExtendDto: the framework user and its active directory user.
 */
@Embeddable
public class UserExtendDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "ACTDIRUSERID")
	private String actDirUserId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getActDirUserId() {
		return actDirUserId;
	}

	public void setActDirUserId(String actDirUserId) {
		this.actDirUserId = actDirUserId;
	}

	/**
	 * Equal only when both ids match. A key with the same userId but another actDirUserId is a
	 * different row, so one user can have several directory links.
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

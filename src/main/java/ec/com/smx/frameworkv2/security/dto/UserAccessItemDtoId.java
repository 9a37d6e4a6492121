/*
 * Composite key of three string columns, compared by value through reflection over all its
 * instance fields, as JPA needs for an embedded id.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of UserAccessItemDto: user, access item and system.
 */
@Embeddable
public class UserAccessItemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	/**
	 * UserAccessItemDto's own helper setters fill only the user and the access item, so this stays
	 * null unless it is set through getId().
	 */
	@Column(name = "SYSID")
	private String systemId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * All three fields take part, so a key with a null systemId never equals one where it is set,
	 * even when the other two match.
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

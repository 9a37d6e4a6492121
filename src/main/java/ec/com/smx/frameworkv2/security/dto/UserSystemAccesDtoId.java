/*
 * Three-part key of system, user and directory name, compared by value through reflection over all
 * three fields.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of UserSystemAccesDto: system, user and active directory name.
 */
@Embeddable
public class UserSystemAccesDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Part of the key, so the same user and system under two directory names give two separate
	 * rows.
	 */
	@Column(name = "ACTIVEDIRECTORYNAME")
	private String activeDirectoryName;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getActiveDirectoryName() {
		return activeDirectoryName;
	}

	public void setActiveDirectoryName(String activeDirectoryName) {
		this.activeDirectoryName = activeDirectoryName;
	}

	/**
	 * Every field must match. For example, keys with the same system and user but directory names
	 * differing only in letter case are unequal.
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

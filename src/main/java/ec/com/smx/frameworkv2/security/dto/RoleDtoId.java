/*
 * Embedded key holding the single ROLEID column of a role.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of RoleDto.
 */
@Embeddable
public class RoleDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ROLEID")
	private String roleId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * Reflection equality and hash use only roleId, so keys with the same id string match, and a
	 * null id equals another null id.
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

/*
 * Embedded key of a role grant, mapped to ROLEID, ACCITEID and SYSID, the same columns that
 * RoleDto's join table uses.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of RoleAccessItemDto: role, access item and system.
 */
@Embeddable
public class RoleAccessItemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ROLEID")
	private String roleId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "SYSID")
	private String systemId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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
	 * Reflection-based equality over the three fields means a grant of the same item to the same
	 * role in another system is a different key; hashCode follows the same fields, so keys must
	 * not change once hashed.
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

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RoleDtoId)) {
			return false;
		}
		RoleDtoId other = (RoleDtoId) obj;
		return equal(roleId, other.roleId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (roleId == null ? 0 : roleId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

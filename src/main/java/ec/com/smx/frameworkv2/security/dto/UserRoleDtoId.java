package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of UserRoleDto: role, user, company and system.
 */
@Embeddable
public class UserRoleDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ROLEID")
	private String roleId;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "SYSID")
	private String systemId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserRoleDtoId)) {
			return false;
		}
		UserRoleDtoId other = (UserRoleDtoId) obj;
		return equal(roleId, other.roleId) && equal(userId, other.userId) && equal(companyId, other.companyId) && equal(systemId, other.systemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (roleId == null ? 0 : roleId.hashCode());
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

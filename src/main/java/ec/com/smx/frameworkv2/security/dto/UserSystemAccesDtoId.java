package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserSystemAccesDtoId)) {
			return false;
		}
		UserSystemAccesDtoId other = (UserSystemAccesDtoId) obj;
		return equal(systemId, other.systemId) && equal(userId, other.userId) && equal(activeDirectoryName, other.activeDirectoryName);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		result = 31 * result + (activeDirectoryName == null ? 0 : activeDirectoryName.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of UserInformationSystemDto: the information and the user.
 */
@Embeddable
public class UserInformationSystemId implements Serializable {

	private static final long serialVersionUID = 1L;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserInformationSystemId)) {
			return false;
		}
		UserInformationSystemId other = (UserInformationSystemId) obj;
		return equal(infoSysId, other.infoSysId) && equal(userId, other.userId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (infoSysId == null ? 0 : infoSysId.hashCode());
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

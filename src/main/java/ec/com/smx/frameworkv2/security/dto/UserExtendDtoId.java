package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserExtendDtoId)) {
			return false;
		}
		UserExtendDtoId other = (UserExtendDtoId) obj;
		return equal(userId, other.userId) && equal(actDirUserId, other.actDirUserId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		result = 31 * result + (actDirUserId == null ? 0 : actDirUserId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de un perfil.
 */
@Embeddable
public class ProfileDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "PROFILEID")
	private String profileId;

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProfileDtoId)) {
			return false;
		}
		ProfileDtoId other = (ProfileDtoId) obj;
		return equal(profileId, other.profileId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (profileId == null ? 0 : profileId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la asignacion de una funcionalidad de una opcion a un perfil.
 */
@Embeddable
public class ProfileAccessItemFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "ACCITEFUNID")
	private String accessItemFunId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getAccessItemFunId() {
		return accessItemFunId;
	}

	public void setAccessItemFunId(String accessItemFunId) {
		this.accessItemFunId = accessItemFunId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProfileAccessItemFunctionDtoId)) {
			return false;
		}
		ProfileAccessItemFunctionDtoId other = (ProfileAccessItemFunctionDtoId) obj;
		return equal(companyId, other.companyId)
			&& equal(profileId, other.profileId)
			&& equal(systemId, other.systemId)
			&& equal(accessItemId, other.accessItemId)
			&& equal(accessItemFunId, other.accessItemFunId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (profileId == null ? 0 : profileId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		result = 31 * result + (accessItemFunId == null ? 0 : accessItemFunId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

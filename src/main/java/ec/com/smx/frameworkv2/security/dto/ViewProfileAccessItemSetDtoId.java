package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la vista de modulos asignados a un perfil.
 */
@Embeddable
public class ViewProfileAccessItemSetDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMPANYID")
	private Integer companyId;

	@Column(name = "SYSTEMID")
	private String systemId;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "ACCESSITEMSETID")
	private String accessItemSetId;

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

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ViewProfileAccessItemSetDtoId)) {
			return false;
		}
		ViewProfileAccessItemSetDtoId other = (ViewProfileAccessItemSetDtoId) obj;
		return equal(companyId, other.companyId)
			&& equal(systemId, other.systemId)
			&& equal(profileId, other.profileId)
			&& equal(accessItemSetId, other.accessItemSetId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (profileId == null ? 0 : profileId.hashCode());
		result = 31 * result + (accessItemSetId == null ? 0 : accessItemSetId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

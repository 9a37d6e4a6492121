package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la relacion perfil-compania-sistema (KSEMPTPROCOMSYS).
 */
@Embeddable
public class ProfileCompanySystemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "PROFILEID")
	private String profileId;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProfileCompanySystemDtoId)) {
			return false;
		}
		ProfileCompanySystemDtoId other = (ProfileCompanySystemDtoId) obj;
		return equal(companyId, other.companyId)
			&& equal(systemId, other.systemId)
			&& equal(profileId, other.profileId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (profileId == null ? 0 : profileId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

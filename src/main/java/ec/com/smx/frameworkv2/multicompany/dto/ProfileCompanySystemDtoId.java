/*
 * Three-part embedded key (COMID, SYSID, PROFILEID) of ProfileCompanySystemDto. The entity's links
 * to the company-system pair and to the profile read the same columns. equals and hashCode reflect
 * over all three fields, so keys match only when company, system and profile ids are all equal.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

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
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

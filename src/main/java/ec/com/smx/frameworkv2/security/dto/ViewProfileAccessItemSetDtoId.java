/*
 * Embeddable key of ViewProfileAccessItemSetDto over company, system, profile and set id, with
 * equals and hashCode computed by reflection over all four fields. These are the column names
 * ViewProfileAccessItemDto joins on to reach its parent set.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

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
		// Example: (1, S, P, M) equals another (1, S, P, M) and hashes the same; changing only
		// companyId to 2 makes them unequal. Integer fields compare with equals, not identity.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

/*
 * Five-part embedded key made of company, profile, system, access item and function; it holds the
 * profile-item key's four parts plus the function id.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de la asignacion de una funcionalidad de una opcion a un perfil.
 */
@Embeddable
public class ProfileAccessItemFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped to COMID as an Integer; the remaining four parts are strings.
	 */
	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	/**
	 * Together with systemId and accessItemId, this forms the three columns the entity uses to
	 * reach the granted function.
	 */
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

	/**
	 * Reflection equality needs all five fields to match, with null matching null; hashCode below
	 * uses the same fields, so keys must stay unchanged while held in a HashSet or HashMap.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

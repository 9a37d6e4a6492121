/*
 * Embedded key holding the single PROFILEID column of a profile.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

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

	/**
	 * Reflection equals and hashCode use only profileId, so two keys with the same id string are
	 * equal and hash alike, and two keys whose id is null are equal too.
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

/*
 * Maps a KSSEGTPROACCITE row that grants one access item to one profile for a given company and
 * system, as fixed by its four-part key. Besides status, it records delegation and optional flags,
 * the delegating profile, and who last changed the row and when. It has no associations, so
 * related profile or item data must be read separately by id.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import java.sql.Timestamp;

/**
 * Asignacion de una opcion a un perfil en una compania y sistema.
 */
@Entity
@Table(name = "KSSEGTPROACCITE")
public class ProfileAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialized so the four key parts can be filled through getId() before saving.
	 */
	@EmbeddedId
	private ProfileAccessItemDtoId id = new ProfileAccessItemDtoId();

	@Column(name = "STATUS")
	private Boolean status;

	@Column(name = "USERID")
	private String userId;

	/**
	 * This Boolean wrapper and the one below may be null, which is neither true nor false;
	 * unboxing null throws NullPointerException.
	 */
	@Column(name = "ISDELEGABLE")
	private Boolean isDelegable;

	@Column(name = "ISOPTIONAL")
	private Boolean isOptional;

	@Column(name = "PROFILEDELEGATORID")
	private String profileDelegatorId;

	/**
	 * The audit columns are plain fields: nothing in this class fills them on save.
	 */
	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	public ProfileAccessItemDtoId getId() {
		return id;
	}

	public void setId(ProfileAccessItemDtoId id) {
		this.id = id;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getIsDelegable() {
		return isDelegable;
	}

	public void setIsDelegable(Boolean isDelegable) {
		this.isDelegable = isDelegable;
	}

	public Boolean getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Boolean isOptional) {
		this.isOptional = isOptional;
	}

	public String getProfileDelegatorId() {
		return profileDelegatorId;
	}

	public void setProfileDelegatorId(String profileDelegatorId) {
		this.profileDelegatorId = profileDelegatorId;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}
}

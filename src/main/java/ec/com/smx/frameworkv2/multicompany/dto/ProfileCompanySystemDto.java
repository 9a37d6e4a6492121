/*
 * Entity for KSEMPTPROCOMSYS that ties a profile to a company-system pair, keyed by
 * ProfileCompanySystemDtoId (COMID, SYSID, PROFILEID). The key columns also back two read-only
 * lazy links: companySystemDto through COMID and SYSID, and profileDto through PROFILEID.
 * ViewProfileAccessItemSetDto.profileCompanySystemDto owns the lazy collection
 * viewProfileAccessItemSets. Three transient fields hold values that are never stored.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDto;

import java.sql.Timestamp;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Perfil asignado a un sistema de una compania (tabla KSEMPTPROCOMSYS).
 */
@Entity
@Table(name = "KSEMPTPROCOMSYS")
public class ProfileCompanySystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Preset to an empty key, so its three parts can be filled through getId() before saving.
	 */
	@EmbeddedId
	private ProfileCompanySystemDtoId id = new ProfileCompanySystemDtoId();

	@Column(name = "PROFILECOMPANYSYSTEMSTATUS")
	private Boolean profileCompanySystemStatus;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Read-only over two of the key columns, so the link follows id.companyId and id.systemId.
	 * Assigning another CompanySystemDto stores nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private CompanySystemDto companySystemDto;

	/**
	 * Read-only over PROFILEID, so the profile is chosen by id.profileId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "PROFILEID", referencedColumnName = "PROFILEID", insertable = false, updatable = false)
	private ProfileDto profileDto;

	/**
	 * Inverse side of the relation: adding to or removing from this collection stores nothing, and
	 * it loads on first access.
	 */
	@OneToMany(mappedBy = "profileCompanySystemDto", fetch = FetchType.LAZY)
	private Collection<ViewProfileAccessItemSetDto> viewProfileAccessItemSets;

	/**
	 * Not persisted. It stays null unless a caller sets it, and nothing here keeps it in step with
	 * the collection.
	 */
	@Transient
	private Integer countViewProfileAccessItemSets;

	/**
	 * Not persisted; null until a caller sets it.
	 */
	@Transient
	private Boolean selected;

	/**
	 * Not persisted. As a primitive boolean, it starts as false rather than null.
	 */
	@Transient
	private boolean exists;

	public ProfileCompanySystemDtoId getId() {
		return id;
	}

	public void setId(ProfileCompanySystemDtoId id) {
		this.id = id;
	}

	public Boolean getProfileCompanySystemStatus() {
		return profileCompanySystemStatus;
	}

	public void setProfileCompanySystemStatus(Boolean profileCompanySystemStatus) {
		this.profileCompanySystemStatus = profileCompanySystemStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public CompanySystemDto getCompanySystemDto() {
		return companySystemDto;
	}

	public void setCompanySystemDto(CompanySystemDto companySystemDto) {
		this.companySystemDto = companySystemDto;
	}

	public ProfileDto getProfileDto() {
		return profileDto;
	}

	public void setProfileDto(ProfileDto profileDto) {
		this.profileDto = profileDto;
	}

	public Collection<ViewProfileAccessItemSetDto> getViewProfileAccessItemSets() {
		return viewProfileAccessItemSets;
	}

	public void setViewProfileAccessItemSets(Collection<ViewProfileAccessItemSetDto> viewProfileAccessItemSets) {
		this.viewProfileAccessItemSets = viewProfileAccessItemSets;
	}

	public Integer getCountViewProfileAccessItemSets() {
		return countViewProfileAccessItemSets;
	}

	public void setCountViewProfileAccessItemSets(Integer countViewProfileAccessItemSets) {
		this.countViewProfileAccessItemSets = countViewProfileAccessItemSets;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	/** True when viewProfileAccessItemSets holds at least one element. */
	public Boolean getHasViewProfileAccessItemSets() {
		// Calling isEmpty loads a lazy collection that is not loaded yet. A null collection gives
		// false, so the result is never null.
		return viewProfileAccessItemSets != null && !viewProfileAccessItemSets.isEmpty();
	}
}

/*
 * Maps a user profile row of KSSEGTPROFILE, keyed by profile id, with name, parent id, status and
 * type columns. Profiles form a tree through PROFILEPARENTID: subProfiles lazily reads the rows
 * whose parent column names this profile. profileCompanySystems lazily reads the company and
 * system assignments, which are owned by the other entity. Transient counters and an exists flag
 * carry values that are never stored, and getHasProfileCompanySystems answers from the mapped
 * collection.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.util.Collection;

/**
 * Perfil de usuario.
 */
@Entity
@Table(name = "KSSEGTPROFILE")
public class ProfileDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Pre-built so the profile id can be set through getId() on a new instance.
	 */
	@EmbeddedId
	private ProfileDtoId id = new ProfileDtoId();

	@Column(name = "PROFILENAME")
	private String profileName;

	/**
	 * Plain column holding the parent's PROFILEID; the tree is changed by writing this value,
	 * because subProfiles cannot write it.
	 */
	@Column(name = "PROFILEPARENTID")
	private String profileParentId;

	@Column(name = "PROFILESTATUS")
	private Boolean profileStatus;

	/**
	 * The type is stored twice, as a numeric code and as a text value, and each is set
	 * independently.
	 */
	@Column(name = "PROFILETYPECODE")
	private Integer profileTypeCode;

	@Column(name = "PROFILETYPEVALUE")
	private String profileTypeValue;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Inverse side, owned by the profileDto field of ProfileCompanySystemDto; adding to this
	 * collection alone stores nothing.
	 */
	@OneToMany(mappedBy = "profileDto", fetch = FetchType.LAZY)
	private Collection<ProfileCompanySystemDto> profileCompanySystems;

	/**
	 * Children are the rows whose PROFILEPARENTID equals this profile's PROFILEID; the mapping is
	 * read-only, and an empty collection means the profile has no children.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "PROFILEPARENTID", referencedColumnName = "PROFILEID", insertable = false, updatable = false)})
	private Collection<ProfileDto> subProfiles;

	/**
	 * Transient counts start as null, which is distinct from a count of 0, and are not derived
	 * from the collections.
	 */
	@Transient
	private Integer countSubProfiles;

	@Transient
	private Integer countProfileCompanySystems;

	@Transient
	private boolean exists;

	public ProfileDtoId getId() {
		return id;
	}

	public void setId(ProfileDtoId id) {
		this.id = id;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileParentId() {
		return profileParentId;
	}

	public void setProfileParentId(String profileParentId) {
		this.profileParentId = profileParentId;
	}

	public Boolean getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(Boolean profileStatus) {
		this.profileStatus = profileStatus;
	}

	public Integer getProfileTypeCode() {
		return profileTypeCode;
	}

	public void setProfileTypeCode(Integer profileTypeCode) {
		this.profileTypeCode = profileTypeCode;
	}

	public String getProfileTypeValue() {
		return profileTypeValue;
	}

	public void setProfileTypeValue(String profileTypeValue) {
		this.profileTypeValue = profileTypeValue;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Collection<ProfileCompanySystemDto> getProfileCompanySystems() {
		return profileCompanySystems;
	}

	public void setProfileCompanySystems(Collection<ProfileCompanySystemDto> profileCompanySystems) {
		this.profileCompanySystems = profileCompanySystems;
	}

	public Collection<ProfileDto> getSubProfiles() {
		return subProfiles;
	}

	public void setSubProfiles(Collection<ProfileDto> subProfiles) {
		this.subProfiles = subProfiles;
	}

	public Integer getCountSubProfiles() {
		return countSubProfiles;
	}

	public void setCountSubProfiles(Integer countSubProfiles) {
		this.countSubProfiles = countSubProfiles;
	}

	public Integer getCountProfileCompanySystems() {
		return countProfileCompanySystems;
	}

	public void setCountProfileCompanySystems(Integer countProfileCompanySystems) {
		this.countProfileCompanySystems = countProfileCompanySystems;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	/** True when profileCompanySystems holds at least one element. */
	public Boolean getHasProfileCompanySystems() {
		// The null check comes first, so an unset collection gives false instead of a
		// NullPointerException; on a managed instance, isEmpty may load the lazy collection.
		return profileCompanySystems != null && !profileCompanySystems.isEmpty();
	}
}

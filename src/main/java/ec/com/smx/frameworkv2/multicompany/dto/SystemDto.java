/*
 * Entity for a system row of KSEMPTSYSTEM, keyed by the string SYSID that callers assign. Two lazy
 * inverse collections hang off it. companySystems is owned by CompanySystemDto.systemDto, and
 * accessItemSets is owned by a systemDto field of AccessItemSetDto. Changes to either collection
 * therefore store nothing. countAccessItemSets is transient, and isCompanySystemLoaded lets
 * callers check companySystems before walking it.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Sistema (tabla KSEMPTSYSTEM).
 */
@Entity
@Table(name = "KSEMPTSYSTEM")
public class SystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so systemId must be set before saving, as Example does with EXA.
	 */
	@Id
	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "SYSNOM")
	private String systemName;

	/**
	 * A Boolean wrapper, so the status may also be null.
	 */
	@Column(name = "SYSTEMSTATUS")
	private Boolean systemStatus;

	@Column(name = "SYSTAR")
	private String systemTarget;

	@Column(name = "SYSSTYNOM")
	private String systemStyleName;

	/**
	 * A String column, unlike the Boolean status and audit flags next to it.
	 */
	@Column(name = "SYSMAN")
	private String systemManageable;

	@Column(name = "SYSISAUD")
	private Boolean systemIsAuditable;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Loaded on first access. New CompanySystemDto rows are stored through their own systemDto key
	 * column, not by adding them here.
	 */
	@OneToMany(mappedBy = "systemDto", fetch = FetchType.LAZY)
	private Collection<CompanySystemDto> companySystems;

	/**
	 * Inverse side owned by AccessItemSetDto, loaded on first access.
	 */
	@OneToMany(mappedBy = "systemDto", fetch = FetchType.LAZY)
	private Collection<AccessItemSetDto> accessItemSets;

	/**
	 * Not persisted. It stays null until a caller sets it, and nothing keeps it in step with
	 * accessItemSets.
	 */
	@Transient
	private Integer countAccessItemSets;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Boolean getSystemStatus() {
		return systemStatus;
	}

	public void setSystemStatus(Boolean systemStatus) {
		this.systemStatus = systemStatus;
	}

	public String getSystemTarget() {
		return systemTarget;
	}

	public void setSystemTarget(String systemTarget) {
		this.systemTarget = systemTarget;
	}

	public String getSystemStyleName() {
		return systemStyleName;
	}

	public void setSystemStyleName(String systemStyleName) {
		this.systemStyleName = systemStyleName;
	}

	public String getSystemManageable() {
		return systemManageable;
	}

	public void setSystemManageable(String systemManageable) {
		this.systemManageable = systemManageable;
	}

	public Boolean getSystemIsAuditable() {
		return systemIsAuditable;
	}

	public void setSystemIsAuditable(Boolean systemIsAuditable) {
		this.systemIsAuditable = systemIsAuditable;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Collection<CompanySystemDto> getCompanySystems() {
		return companySystems;
	}

	public void setCompanySystems(Collection<CompanySystemDto> companySystems) {
		this.companySystems = companySystems;
	}

	public Collection<AccessItemSetDto> getAccessItemSets() {
		return accessItemSets;
	}

	public void setAccessItemSets(Collection<AccessItemSetDto> accessItemSets) {
		this.accessItemSets = accessItemSets;
	}

	public Integer getCountAccessItemSets() {
		return countAccessItemSets;
	}

	public void setCountAccessItemSets(Integer countAccessItemSets) {
		this.countAccessItemSets = countAccessItemSets;
	}

	/** True when companySystems is set and, if it came from the database, already loaded. */
	public boolean isCompanySystemLoaded() {
		return isLoaded(companySystems);
	}
}

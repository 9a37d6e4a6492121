/*
 * Entity linking a company to a system in KSEMPTCOMSYS, keyed by CompanySystemDtoId (COMID,
 * SYSID). The SYSID key column also backs the read-only lazy link systemDto, which is the owning
 * side of SystemDto.companySystems.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Relacion compania-sistema (tabla KSEMPTCOMSYS).
 */
@Entity
@Table(name = "KSEMPTCOMSYS")
public class CompanySystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Preset to an empty key, so both parts can be filled through getId() before saving.
	 */
	@EmbeddedId
	private CompanySystemDtoId id = new CompanySystemDtoId();

	@Column(name = "USERID")
	private String userId;

	@Column(name = "COMSYSSTATUS")
	private Boolean companySystemStatus;

	/**
	 * Read-only over SYSID, so the system is chosen by id.systemId. Assigning a different
	 * SystemDto here does not change the stored row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)
	private SystemDto systemDto;

	public CompanySystemDtoId getId() {
		return id;
	}

	public void setId(CompanySystemDtoId id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getCompanySystemStatus() {
		return companySystemStatus;
	}

	public void setCompanySystemStatus(Boolean companySystemStatus) {
		this.companySystemStatus = companySystemStatus;
	}

	public SystemDto getSystemDto() {
		return systemDto;
	}

	public void setSystemDto(SystemDto systemDto) {
		this.systemDto = systemDto;
	}
}

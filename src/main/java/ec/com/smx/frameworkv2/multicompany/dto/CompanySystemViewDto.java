/*
 * Read-only entity over the KSEMPVCOMSYS view. It reuses CompanySystemDtoId as key, so each row is
 * identified like its CompanySystemDto, and it adds the company and system names. @Immutable makes
 * Hibernate skip dirty checking on loaded instances, so the setters only change the object in
 * memory.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Vista de las relaciones compania-sistema con los nombres de la compania y del sistema
 * (vista KSEMPVCOMSYS).
 */
@Entity
@Table(name = "KSEMPVCOMSYS")
@Immutable
public class CompanySystemViewDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private CompanySystemDtoId id = new CompanySystemDtoId();

	@Column(name = "COMNOM")
	private String companyName;

	@Column(name = "SYSNOM")
	private String systemName;

	public CompanySystemDtoId getId() {
		return id;
	}

	public void setId(CompanySystemDtoId id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
}

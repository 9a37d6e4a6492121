/*
 * Entity for a company row of KSEMPTCOMPANY, with the integer COMID as primary key and COMNOM as
 * its name. No generator is declared, so companyId must be set before saving, as Example does with
 * 1.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Compania (tabla KSEMPTCOMPANY).
 */
@Entity
@Table(name = "KSEMPTCOMPANY")
public class CompanyDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "COMNOM")
	private String companyName;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}

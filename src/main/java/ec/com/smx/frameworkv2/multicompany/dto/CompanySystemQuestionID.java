/*
 * Embedded key of CompanySystemQuestionDTO, made of COMID and COMSYSQUEID. The owning entity's
 * generator fills companySystemQuestionId by name, so that field name must stay as it is. equals
 * and hashCode reflect over both fields. The hash code therefore changes once the generated number
 * is filled, and a key placed in a hash set before the save cannot be found there afterward.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de una pregunta secreta de compania-sistema; companySystemQuestionId sale de la secuencia KSEMPSCOMSYSQUE al crear.
 */
@Embeddable
public class CompanySystemQuestionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "COMSYSQUEID")
	private Long companySystemQuestionId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getCompanySystemQuestionId() {
		return companySystemQuestionId;
	}

	public void setCompanySystemQuestionId(Long companySystemQuestionId) {
		this.companySystemQuestionId = companySystemQuestionId;
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

/*
 * Embedded key of CompanySystemQuestionUserDTO, made of COMID and COMSYSQUEUSEID. The entity's
 * generator fills companySystemQuestionUserId by name. equals and hashCode reflect over both
 * fields, so a key's hash code changes when that number is filled in on creation.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de la respuesta de un usuario a una pregunta secreta; companySystemQuestionUserId sale de la secuencia KSEMPSCOMSYSQUEUSE al crear.
 */
@Embeddable
public class CompanySystemQuestionUserID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

	/**
	 * The field name must stay equal to the generator's property parameter in
	 * CompanySystemQuestionUserDTO.
	 */
	@Column(name = "COMSYSQUEUSEID")
	private Long companySystemQuestionUserId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getCompanySystemQuestionUserId() {
		return companySystemQuestionUserId;
	}

	public void setCompanySystemQuestionUserId(Long companySystemQuestionUserId) {
		this.companySystemQuestionUserId = companySystemQuestionUserId;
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

package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CompanySystemQuestionID)) {
			return false;
		}
		CompanySystemQuestionID other = (CompanySystemQuestionID) obj;
		return equal(companyId, other.companyId)
			&& equal(companySystemQuestionId, other.companySystemQuestionId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (companySystemQuestionId == null ? 0 : companySystemQuestionId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

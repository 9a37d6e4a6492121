package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la respuesta de un usuario a una pregunta secreta; companySystemQuestionUserId sale de la secuencia KSEMPSCOMSYSQUEUSE al crear.
 */
@Embeddable
public class CompanySystemQuestionUserID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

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
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CompanySystemQuestionUserID)) {
			return false;
		}
		CompanySystemQuestionUserID other = (CompanySystemQuestionUserID) obj;
		return equal(companyId, other.companyId)
			&& equal(companySystemQuestionUserId, other.companySystemQuestionUserId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (companySystemQuestionUserId == null ? 0 : companySystemQuestionUserId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de un documento adjunto a una opcion: el archivo de la compania.
 */
@Embeddable
public class AccessItemDocumentDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "FILEINFORMATIONID")
	private Long fileInformationId;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Long getFileInformationId() {
		return fileInformationId;
	}

	public void setFileInformationId(Long fileInformationId) {
		this.fileInformationId = fileInformationId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccessItemDocumentDtoId)) {
			return false;
		}
		AccessItemDocumentDtoId other = (AccessItemDocumentDtoId) obj;
		return equal(companyId, other.companyId)
			&& equal(fileInformationId, other.fileInformationId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (fileInformationId == null ? 0 : fileInformationId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

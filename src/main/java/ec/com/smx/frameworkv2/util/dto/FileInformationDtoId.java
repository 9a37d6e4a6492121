package ec.com.smx.frameworkv2.util.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de un archivo (KSSEGTFILINF) y de su contenido (KSSEGTDATFIL). Al crear un
 * FileInformationDto, fileInformationId sale de la secuencia KSSEGSFILINF si viene nulo.
 */
@Embeddable
public class FileInformationDtoId implements Serializable {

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
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

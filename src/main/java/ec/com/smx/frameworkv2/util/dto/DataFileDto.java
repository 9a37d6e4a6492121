/*
 * Maps the binary content of a file to table KSSEGTDATFIL, keyed by the same composite id (company
 * and file information id) as its FileInformationDto row, so the content row and its description
 * row pair by equal key.
 */
package ec.com.smx.frameworkv2.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Contenido de un archivo (tabla KSSEGTDATFIL), con la misma clave que su FileInformationDto.
 */
@Entity
@Table(name = "KSSEGTDATFIL")
public class DataFileDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key object rather than null; this entity declares no generator, so both
	 * parts must be set before the row is saved.
	 */
	@EmbeddedId
	private FileInformationDtoId id = new FileInformationDtoId();

	@Column(name = "FILECONTENT")
	private byte[] fileContent;

	public FileInformationDtoId getId() {
		return id;
	}

	public void setId(FileInformationDtoId id) {
		this.id = id;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}
}

/*
 * Links a file record to an access item of a system and carries a text status. Its key type is
 * shared with the file record, and a lazy many-to-one reaches that record through the COMID and
 * FILEINFORMATIONID columns.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDtoId;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Documento (archivo) adjunto a una opcion.
 */
@Entity
@Table(name = "KSSEGTACCITEDOC")
public class AccessItemDocumentDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is a FileInformationDtoId, the same key type the file record uses, so one document
	 * row matches one file key.
	 */
	@EmbeddedId
	private FileInformationDtoId id = new FileInformationDtoId();

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "SYSID")
	private String systemId;

	/**
	 * Kept as a String, unlike the Boolean status of the other link entities, so it is compared as
	 * text.
	 */
	@Column(name = "STATUS")
	private String status;

	/**
	 * Both join columns are read-only here, so setting fileInformationDto never changes COMID or
	 * FILEINFORMATIONID on this row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			// Loaded lazily; reading it outside an open session can throw
			// LazyInitializationException.
			@JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "FILEINFORMATIONID", referencedColumnName = "FILEINFORMATIONID", insertable = false, updatable = false)})
	private FileInformationDto fileInformationDto;

	public FileInformationDtoId getId() {
		return id;
	}

	public void setId(FileInformationDtoId id) {
		this.id = id;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public FileInformationDto getFileInformationDto() {
		return fileInformationDto;
	}

	public void setFileInformationDto(FileInformationDto fileInformationDto) {
		this.fileInformationDto = fileInformationDto;
	}
}

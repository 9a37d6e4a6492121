/*
 * Maps the descriptive row of a file in KSSEGTFILINF, whose composite key is shared with the
 * DataFileDto that holds the bytes. On save, EmbeddedIdSequenceGenerator fills the
 * fileInformationId part of the key from sequence KSSEGSFILINF when it is null and leaves
 * companyId as the caller set it. The contents to create travel alongside in dataFileCol, which
 * Hibernate neither stores nor loads, so some other code must persist them as DataFileDto rows
 * carrying the same key.
 */
package ec.com.smx.frameworkv2.util.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Archivo adjunto a una opcion de menu (tabla KSSEGTFILINF); su contenido esta en DataFileDto.
 * Al crearlo, id.fileInformationId sale de la secuencia KSSEGSFILINF si viene nulo. dataFileCol no
 * se mapea: lleva los contenidos a crear.
 */
@Entity
@Table(name = "KSSEGTFILINF")
public class FileInformationDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The key object exists from construction so callers can set companyId before saving. The
	 * generator reads and writes the part through the bean property named fileInformationId and
	 * fills it only when it is null. For example, key (1, null) is saved as (1, next value of
	 * KSSEGSFILINF), while key (1, 40) is kept as (1, 40).
	 */
	@EmbeddedId
	@GeneratedValue(generator = "fileInformationIdGenerator")
	@GenericGenerator(name = "fileInformationIdGenerator", strategy = "ec.com.smx.frameworkv2.util.hibernate.EmbeddedIdSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "KSSEGSFILINF"),
			@Parameter(name = "property", value = "fileInformationId")})
	private FileInformationDtoId id = new FileInformationDtoId();

	@Column(name = "FILENAME")
	private String name;

	@Column(name = "FILEDESCRIPTION")
	private String description;

	@Column(name = "FILESIZE")
	private Long fileSize;

	@Column(name = "CONTENTTYPE")
	private String contentType;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "STATUS")
	private String status;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	/**
	 * Transient, so it is null after a load and saving this entity writes nothing from it; its
	 * entries reach KSSEGTDATFIL only through separate DataFileDto saves.
	 */
	@Transient
	private Collection<DataFileDto> dataFileCol;

	public FileInformationDtoId getId() {
		return id;
	}

	public void setId(FileInformationDtoId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Collection<DataFileDto> getDataFileCol() {
		return dataFileCol;
	}

	public void setDataFileCol(Collection<DataFileDto> dataFileCol) {
		this.dataFileCol = dataFileCol;
	}
}

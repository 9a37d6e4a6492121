/*
 * JPA entity for one row of KSSEGTADIUSEDAT, keyed by an embedded AdditionalUserDataDtoId and
 * carrying audit columns for who registered and last changed the row. The USERCOD column is mapped
 * twice. It appears as the writable string userCod and as the read-only lazy link userParentDto to
 * the UserDto whose USERID matches. Only userCod is written, so setting userParentDto alone leaves
 * the stored column unchanged.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Datos adicionales (directorio activo) de un usuario (tabla KSSEGTADIUSEDAT). userCod es el
 * usuario del framework (userParentDto); userId es el usuario que registra o modifica.
 */
@Entity
@Table(name = "KSSEGTADIUSEDAT")
public class AdditionalUserDataDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key rather than null, so callers can fill it through getId() right after
	 * construction.
	 */
	@EmbeddedId
	private AdditionalUserDataDtoId id = new AdditionalUserDataDtoId();

	/**
	 * This is the copy of USERCOD that gets stored. For userParentDto to resolve, it must match a
	 * USERID of the user table.
	 */
	@Column(name = "USERCOD")
	private String userCod;

	@Column(name = "ACTDIRUSERID")
	private String actDirUserId;

	/**
	 * Kept as free text; the mapping imposes no set of allowed values.
	 */
	@Column(name = "STATUSUSERACTIVEDIRECTORY")
	private String statusUserActiveDirectory;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Lazy and neither insertable nor updatable, so the user loads on first access. Assigning
	 * another UserDto here without changing userCod leaves the row as it was.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "USERCOD", referencedColumnName = "USERID", insertable = false, updatable = false)
	private UserDto userParentDto;

	public AdditionalUserDataDtoId getId() {
		return id;
	}

	public void setId(AdditionalUserDataDtoId id) {
		this.id = id;
	}

	public String getUserCod() {
		return userCod;
	}

	public void setUserCod(String userCod) {
		// Setting this before a save decides which user the row belongs to. An already loaded
		// userParentDto keeps pointing at the previous user.
		this.userCod = userCod;
	}

	public String getActDirUserId() {
		return actDirUserId;
	}

	public void setActDirUserId(String actDirUserId) {
		this.actDirUserId = actDirUserId;
	}

	public String getStatusUserActiveDirectory() {
		return statusUserActiveDirectory;
	}

	public void setStatusUserActiveDirectory(String statusUserActiveDirectory) {
		this.statusUserActiveDirectory = statusUserActiveDirectory;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public UserDto getUserParentDto() {
		return userParentDto;
	}

	public void setUserParentDto(UserDto userParentDto) {
		this.userParentDto = userParentDto;
	}
}

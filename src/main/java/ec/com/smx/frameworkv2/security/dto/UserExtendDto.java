/*
 * JPA entity linking a framework user to a directory account, keyed by both ids, with a directory
 * status and audit columns. It can also reach its UserDto through a lazy many-to-one that reuses
 * the USERID column of the key. That column is written only through the key, never through the
 * relation.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Active directory data of a user (table KSSEGTEXTDATUSE).
 */
@Entity
@Table(name = "KSSEGTEXTDATUSE")
public class UserExtendDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created up front so that getId().setUserId(...) and getId().setActDirUserId(...) work on a
	 * new instance without a null check.
	 */
	@EmbeddedId
	private UserExtendDtoId id = new UserExtendDtoId();

	@Column(name = "STATUSUSERACTIVEDIRECTORY")
	private String statusUserActiveDirectory;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Shares USERID with the embedded key but is neither inserted nor updated. The stored user
	 * always comes from id.userId, and setting another UserDto here does not move the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "USERID", referencedColumnName = "USERID", insertable = false, updatable = false)
	private UserDto userParentDto;

	public UserExtendDtoId getId() {
		return id;
	}

	public void setId(UserExtendDtoId id) {
		this.id = id;
	}

	public String getStatusUserActiveDirectory() {
		return statusUserActiveDirectory;
	}

	public void setStatusUserActiveDirectory(String statusUserActiveDirectory) {
		this.statusUserActiveDirectory = statusUserActiveDirectory;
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

	/**
	 * Point this at the UserDto whose userId equals id.userId, or the object graph in memory will
	 * disagree with what is stored.
	 */
	public void setUserParentDto(UserDto userParentDto) {
		this.userParentDto = userParentDto;
	}
}

/*
 * Maps a KSSEGTPROACCITEFUN row that grants one function of an access item to a profile within a
 * company and system, identified by a five-part key. Beyond status, an optional flag and audit
 * columns, it exposes the granted function through a lazy association built from the key's own
 * columns. It also carries a transient exists flag that is never stored.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.sql.Timestamp;

/**
 * Asignacion de una funcionalidad de una opcion a un perfil en una compania y sistema.
 */
@Entity
@Table(name = "KSSEGTPROACCITEFUN")
public class ProfileAccessItemFunctionDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Pre-built so all five key parts can be set through getId(); SYSID, ACCITEID and ACCITEFUNID
	 * also feed the join below.
	 */
	@EmbeddedId
	private ProfileAccessItemFunctionDtoId id = new ProfileAccessItemFunctionDtoId();

	@Column(name = "STATUS")
	private Boolean status;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Boolean wrapper, null when the column is empty.
	 */
	@Column(name = "ISOPTIONAL")
	private Boolean isOptional;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Joined on three of the key's columns and not on COMID or PROFILEID, so one function row is
	 * shared by every profile and company that holds it; the join is read-only, and pointing at
	 * another function means changing id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEFUNID", referencedColumnName = "ACCITEFUNID", insertable = false, updatable = false)})
	private AccessItemFunctionDto accessItemFunctionDto;

	/**
	 * Not persisted; false on new and loaded instances until it is set.
	 */
	@Transient
	private boolean exists;

	public ProfileAccessItemFunctionDtoId getId() {
		return id;
	}

	public void setId(ProfileAccessItemFunctionDtoId id) {
		this.id = id;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Boolean getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Boolean isOptional) {
		this.isOptional = isOptional;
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

	public AccessItemFunctionDto getAccessItemFunctionDto() {
		return accessItemFunctionDto;
	}

	public void setAccessItemFunctionDto(AccessItemFunctionDto accessItemFunctionDto) {
		this.accessItemFunctionDto = accessItemFunctionDto;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}
}

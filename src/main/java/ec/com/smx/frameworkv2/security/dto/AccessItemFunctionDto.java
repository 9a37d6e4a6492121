/*
 * Function of an access item within a system, keyed by system, item and function ids, with a name,
 * a Boolean status and audit columns. A transient modified flag is held in memory only.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.sql.Timestamp;

/**
 * Funcionalidad de una opcion.
 */
@Entity
@Table(name = "KSSEGTACCITEFUN")
public class AccessItemFunctionDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key, so the three ids are set through getId(); the component-function
	 * link joins to this row on those same columns.
	 */
	@EmbeddedId
	private AccessItemFunctionDtoId id = new AccessItemFunctionDtoId();

	@Column(name = "ACCITEFUNNOM")
	private String accessItemFunName;

	/**
	 * Boolean wrapper, so a NULL column loads as null, not false.
	 */
	@Column(name = "ACCITEFUNSTATUS")
	private Boolean accessItemFunStatus;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	/**
	 * java.sql.Timestamp, mapped as is, so the full date and time are kept.
	 */
	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Primitive boolean that starts false and is never stored, so it resets on every load.
	 */
	@Transient
	private boolean modified;

	public AccessItemFunctionDtoId getId() {
		return id;
	}

	public void setId(AccessItemFunctionDtoId id) {
		this.id = id;
	}

	public String getAccessItemFunName() {
		return accessItemFunName;
	}

	public void setAccessItemFunName(String accessItemFunName) {
		this.accessItemFunName = accessItemFunName;
	}

	public Boolean getAccessItemFunStatus() {
		return accessItemFunStatus;
	}

	public void setAccessItemFunStatus(Boolean accessItemFunStatus) {
		this.accessItemFunStatus = accessItemFunStatus;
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

	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}

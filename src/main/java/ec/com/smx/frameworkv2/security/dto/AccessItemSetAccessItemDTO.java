/*
 * Maps one row of KSSEGTACCITESETACCITE, which links a module (access item set) to an access item
 * within a system. The row is identified by the three-part key in id. The two lazy associations
 * reuse the key's columns as read-only joins, so the link is stored by setting id fields and the
 * associated objects are only read back.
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

/**
 * Enlace entre un modulo y una opcion.
 */
@Entity
@Table(name = "KSSEGTACCITESETACCITE")
public class AccessItemSetAccessItemDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created with the object so callers can fill the key parts through getId() without a null
	 * check; SYSID from this key feeds both joins below.
	 */
	@EmbeddedId
	private AccessItemSetAccessItemID id = new AccessItemSetAccessItemID();

	@Column(name = "STATUS")
	private String status;

	/**
	 * Read-only view over ACCITESETID and SYSID: assigning another set here does not change the
	 * stored row, only changing id does.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITESETID", referencedColumnName = "ACCITESETID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private AccessItemSetDto accessItemSet;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private AccessItemDto accessItem;

	public AccessItemSetAccessItemID getId() {
		return id;
	}

	public void setId(AccessItemSetAccessItemID id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public AccessItemSetDto getAccessItemSet() {
		return accessItemSet;
	}

	public void setAccessItemSet(AccessItemSetDto accessItemSet) {
		this.accessItemSet = accessItemSet;
	}

	public AccessItemDto getAccessItem() {
		return accessItem;
	}

	public void setAccessItem(AccessItemDto accessItem) {
		this.accessItem = accessItem;
	}
}

/*
 * Maps a KSSEGTSYSHIS history row, identified by its own embedded key, that records a system id
 * and a status as plain columns.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * History entry of a system (table KSSEGTSYSHIS).
 */
@Entity
@Table(name = "KSSEGTSYSHIS")
public class SystemHistoryDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private SystemHistoryID id = new SystemHistoryID();

	/**
	 * A plain string column, not an association, so no system object is loaded through it.
	 */
	@Column(name = "SYSID")
	private String systemId;

	/**
	 * Status here is free text, unlike the Boolean status used by several other entities.
	 */
	@Column(name = "STATUS")
	private String status;

	public SystemHistoryID getId() {
		return id;
	}

	public void setId(SystemHistoryID id) {
		this.id = id;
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
}

/*
 * Maps a KSSEGTROLACCITE row whose only content is its three-part key of role, access item and
 * system; the same table serves as RoleDto's join table for accessItems.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Access item granted by a role (table KSSEGTROLACCITE).
 */
@Entity
@Table(name = "KSSEGTROLACCITE")
public class RoleAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private RoleAccessItemDtoId id = new RoleAccessItemDtoId();

	public RoleAccessItemDtoId getId() {
		return id;
	}

	public void setId(RoleAccessItemDtoId id) {
		this.id = id;
	}
}

/*
 * JPA entity assigning one role to a user for a company and system, all held in a four-part key,
 * with the RoleDto reachable through a lazy read-only relation on ROLEID.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Role held by a user in a company and system (table KSSEGTUSEROLE).
 */
@Entity
@Table(name = "KSSEGTUSEROLE")
public class UserRoleDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private UserRoleDtoId id = new UserRoleDtoId();

	/**
	 * Read-only over the ROLEID column of the key. Which role is stored is set only by id.roleId,
	 * and this relation merely loads it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ROLEID", referencedColumnName = "ROLEID", insertable = false, updatable = false)
	private RoleDto role;

	public UserRoleDtoId getId() {
		return id;
	}

	public void setId(UserRoleDtoId id) {
		this.id = id;
	}

	public RoleDto getRole() {
		return role;
	}

	public void setRole(RoleDto role) {
		this.role = role;
	}
}

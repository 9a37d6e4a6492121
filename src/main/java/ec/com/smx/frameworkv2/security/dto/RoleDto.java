/*
 * Maps a role row keyed by role id with an enabled flag, and reads its granted access items and
 * its user assignments through two lazy associations. The item link goes through the join table on
 * ROLEID plus the item's two-column key. The user assignments are owned by the other entity.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Role (table KSSEGTROLE): it grants access items (KSSEGTROLACCITE) to the users that hold it
 * (KSSEGTUSEROLE). roleId repeats the key column, read only.
 */
@Entity
@Table(name = "KSSEGTROLE")
public class RoleDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private RoleDtoId id = new RoleDtoId();

	/**
	 * Maps ROLEID a second time outside the key, so it has no setter; it is filled only when the
	 * row is loaded and stays null on a new instance, even after id is set.
	 */
	@Column(name = "ROLEID", insertable = false, updatable = false)
	private String roleId;

	@Column(name = "ROLEENABLED")
	private Boolean roleEnabled;

	/**
	 * This side owns the mapping, unlike users below, so changes to this collection write
	 * join-table rows.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "KSSEGTROLACCITE",
			joinColumns = @JoinColumn(name = "ROLEID", referencedColumnName = "ROLEID"),
			inverseJoinColumns = {@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID"),
					@JoinColumn(name = "SYSID", referencedColumnName = "SYSID")})
	private Collection<AccessItemDto> accessItems;

	@OneToMany(mappedBy = "role", fetch = FetchType.LAZY)
	private Collection<UserRoleDto> users;

	public RoleDtoId getId() {
		return id;
	}

	public void setId(RoleDtoId id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public Boolean getRoleEnabled() {
		return roleEnabled;
	}

	public void setRoleEnabled(Boolean roleEnabled) {
		this.roleEnabled = roleEnabled;
	}

	public Collection<AccessItemDto> getAccessItems() {
		return accessItems;
	}

	public void setAccessItems(Collection<AccessItemDto> accessItems) {
		this.accessItems = accessItems;
	}

	public Collection<UserRoleDto> getUsers() {
		return users;
	}

	public void setUsers(Collection<UserRoleDto> users) {
		this.users = users;
	}
}

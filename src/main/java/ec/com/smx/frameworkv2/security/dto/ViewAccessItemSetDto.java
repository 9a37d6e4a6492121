/*
 * JPA entity for one module of a system as seen for a profile: its key, name and flags for
 * options, assignment and child state. Its unmapped options collection holds ViewAccessItemDto
 * rows, making it the root of a module, option and function tree that callers assemble after
 * loading.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Module of a system with its assignment flags for a profile.
 * Filled only by native SQL with addEntity (ProfileDAO): the mapped columns are exactly the ones that
 * SQL selects; the rest is not mapped.
 */
@Entity
@Table(name = "KSSEGVACCITESET")
public class ViewAccessItemSetDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so that a new instance always has a key object to fill.
	 */
	@EmbeddedId
	private AccessItemSetDtoId id = new AccessItemSetDtoId();

	@Column(name = "ACCITESETNOM")
	private String accessItemSetName;

	/**
	 * Only a flag read from the select. It does not fill the options collection, which stays null
	 * until a caller sets it.
	 */
	@Column(name = "HASOPTIONS")
	private Boolean hasOptions;

	@Column(name = "ISASSIGNED")
	private Boolean isAssigned;

	@Column(name = "HASASSIGNEDCHILDREN")
	private Boolean hasAssignedChildren;

	@Column(name = "HASAVAILABLECHILDREN")
	private Boolean hasAvailableChildren;

	/**
	 * Not mapped, so it is null after loading and is set only by code outside this class.
	 */
	@Transient
	private Boolean exists;

	/**
	 * Unmapped list of this module's options. Each option may in turn carry its own functions and
	 * nested options.
	 */
	@Transient
	private Collection<ViewAccessItemDto> options;

	public AccessItemSetDtoId getId() {
		return id;
	}

	public void setId(AccessItemSetDtoId id) {
		this.id = id;
	}

	public String getAccessItemSetName() {
		return accessItemSetName;
	}

	public void setAccessItemSetName(String accessItemSetName) {
		this.accessItemSetName = accessItemSetName;
	}

	public Boolean getHasOptions() {
		return hasOptions;
	}

	public void setHasOptions(Boolean hasOptions) {
		this.hasOptions = hasOptions;
	}

	public Boolean getIsAssigned() {
		return isAssigned;
	}

	public void setIsAssigned(Boolean isAssigned) {
		this.isAssigned = isAssigned;
	}

	public Boolean getHasAssignedChildren() {
		return hasAssignedChildren;
	}

	public void setHasAssignedChildren(Boolean hasAssignedChildren) {
		this.hasAssignedChildren = hasAssignedChildren;
	}

	public Boolean getHasAvailableChildren() {
		return hasAvailableChildren;
	}

	public void setHasAvailableChildren(Boolean hasAvailableChildren) {
		this.hasAvailableChildren = hasAvailableChildren;
	}

	public Boolean getExists() {
		return exists;
	}

	public void setExists(Boolean exists) {
		this.exists = exists;
	}

	public Collection<ViewAccessItemDto> getOptions() {
		return options;
	}

	public void setOptions(Collection<ViewAccessItemDto> options) {
		this.options = options;
	}
}

/*
 * JPA entity for one option of a module as seen for a profile: its key, module id, name and
 * boolean flags for assignment, optionality, delegation and child state. Three unmapped fields let
 * callers hang extra data on each row: an existence flag, the option's functions and nested
 * options. Together with ViewAccessItemSetDto and ViewAccessItemFunctionDto, it lets a module, its
 * options and their functions be built into a tree in memory.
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
 * Option of a module with its assignment flags for a profile.
 * Filled only by native SQL with addEntity (ProfileDAO): the mapped columns are exactly the ones that
 * SQL selects; the rest is not mapped.
 */
@Entity
@Table(name = "KSSEGVACCITE")
public class ViewAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so that a new instance always has a key object to fill.
	 */
	@EmbeddedId
	private AccessItemDtoId id = new AccessItemDtoId();

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	@Column(name = "ACCITENOM")
	private String accessItemName;

	/**
	 * Only a flag from the select. The functions collection below is not filled from it and stays
	 * null until set.
	 */
	@Column(name = "HASFUNCTIONS")
	private Boolean hasFunctions;

	/**
	 * Boxed Booleans like this one stay null when the select returns NULL, so unboxing one without
	 * a check throws.
	 */
	@Column(name = "ISASSIGNED")
	private Boolean isAssigned;

	@Column(name = "ISOPTIONAL")
	private Boolean isOptional;

	@Column(name = "ISDELEGABLE")
	private Boolean isDelegable;

	@Column(name = "HASASSIGNEDCHILDREN")
	private Boolean hasAssignedChildren;

	@Column(name = "HASAVAILABLECHILDREN")
	private Boolean hasAvailableChildren;

	/**
	 * Not mapped, so it starts null on every loaded row and means only what the code that sets it
	 * decides.
	 */
	@Transient
	private Boolean exists;

	/**
	 * Unmapped list of this option's functions, set by a caller after loading.
	 */
	@Transient
	private Collection<ViewAccessItemFunctionDto> functions;

	/**
	 * Unmapped list of nested options of the same type, which allows a tree of options of any
	 * depth. It is null until a caller sets it.
	 */
	@Transient
	private Collection<ViewAccessItemDto> lstNodeAccessItemDto;

	public AccessItemDtoId getId() {
		return id;
	}

	public void setId(AccessItemDtoId id) {
		this.id = id;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	public String getAccessItemName() {
		return accessItemName;
	}

	public void setAccessItemName(String accessItemName) {
		this.accessItemName = accessItemName;
	}

	public Boolean getHasFunctions() {
		return hasFunctions;
	}

	public void setHasFunctions(Boolean hasFunctions) {
		this.hasFunctions = hasFunctions;
	}

	public Boolean getIsAssigned() {
		return isAssigned;
	}

	public void setIsAssigned(Boolean isAssigned) {
		this.isAssigned = isAssigned;
	}

	public Boolean getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Boolean isOptional) {
		this.isOptional = isOptional;
	}

	public Boolean getIsDelegable() {
		return isDelegable;
	}

	public void setIsDelegable(Boolean isDelegable) {
		this.isDelegable = isDelegable;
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

	public Collection<ViewAccessItemFunctionDto> getFunctions() {
		return functions;
	}

	public void setFunctions(Collection<ViewAccessItemFunctionDto> functions) {
		this.functions = functions;
	}

	public Collection<ViewAccessItemDto> getLstNodeAccessItemDto() {
		return lstNodeAccessItemDto;
	}

	public void setLstNodeAccessItemDto(Collection<ViewAccessItemDto> lstNodeAccessItemDto) {
		this.lstNodeAccessItemDto = lstNodeAccessItemDto;
	}
}

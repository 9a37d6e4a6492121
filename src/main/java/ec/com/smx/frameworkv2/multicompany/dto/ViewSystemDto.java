/*
 * Read-only row for one system that carries a name and four Boolean flags for the profile and
 * company the query was built for. Because the class is @Immutable, Hibernate never writes changes
 * back, so setters only alter the loaded copy. The transient exists field lives outside the
 * mapping.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Immutable;

/**
 * Sistema con sus marcas de asignacion para un perfil en una compania.
 * Solo lo llena el SQL nativo de ProfileDAO con addEntity: las columnas mapeadas son exactamente
 * las que ese SQL selecciona; exists no se mapea.
 */
@Entity
@Table(name = "KSEMPVSYSTEM")
@Immutable
public class ViewSystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key, so getId().setSystemId(...) works on a new object without a null
	 * check.
	 */
	@EmbeddedId
	private ViewSystemDtoId id = new ViewSystemDtoId();

	@Column(name = "SYSNOM")
	private String systemName;

	/**
	 * The flags are Boolean wrappers, so a NULL column stays null rather than false; unboxing one
	 * without a null check throws NullPointerException.
	 */
	@Column(name = "HASMODULES")
	private Boolean hasModules;

	@Column(name = "ISASSIGNED")
	private Boolean isAssigned;

	@Column(name = "HASASSIGNEDCHILDREN")
	private Boolean hasAssignedChildren;

	@Column(name = "HASAVAILABLECHILDREN")
	private Boolean hasAvailableChildren;

	/**
	 * Hibernate neither reads nor writes this field, so it is null on every loaded row until
	 * setExists is called.
	 */
	@Transient
	private Boolean exists;

	public ViewSystemDtoId getId() {
		return id;
	}

	public void setId(ViewSystemDtoId id) {
		this.id = id;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Boolean getHasModules() {
		return hasModules;
	}

	public void setHasModules(Boolean hasModules) {
		this.hasModules = hasModules;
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
}

package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Function of an option with its assignment flags for a profile.
 * Filled only by native SQL with addEntity (ProfileDAO): the mapped columns are exactly the ones that
 * SQL selects; the rest is not mapped.
 */
@Entity
@Table(name = "KSSEGVACCITEFUN")
public class ViewAccessItemFunctionDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AccessItemFunctionDtoId id = new AccessItemFunctionDtoId();

	@Column(name = "ACCITEFUNNOM")
	private String accessItemFunctionName;

	@Column(name = "ISASSIGNED")
	private Boolean isAssigned;

	@Column(name = "ISOPTIONAL")
	private Boolean isOptional;

	@Transient
	private Boolean exists;

	public AccessItemFunctionDtoId getId() {
		return id;
	}

	public void setId(AccessItemFunctionDtoId id) {
		this.id = id;
	}

	public String getAccessItemFunctionName() {
		return accessItemFunctionName;
	}

	public void setAccessItemFunctionName(String accessItemFunctionName) {
		this.accessItemFunctionName = accessItemFunctionName;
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

	public Boolean getExists() {
		return exists;
	}

	public void setExists(Boolean exists) {
		this.exists = exists;
	}
}

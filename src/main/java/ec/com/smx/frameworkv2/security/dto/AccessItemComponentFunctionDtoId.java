/*
 * Four-column embedded key of component, access item, function and system for the
 * component-function link. Its columns are also the join columns of both links in the owning
 * entity.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave del enlace entre un componente y una funcionalidad de una opcion.
 */
@Embeddable
public class AccessItemComponentFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared with the component link join, which reads COMPONENTID, ACCITEID and SYSID from these
	 * same fields.
	 */
	@Column(name = "COMPONENTID")
	private String componentId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	/**
	 * Used only by the function join, together with ACCITEID and SYSID.
	 */
	@Column(name = "ACCITEFUNID")
	private String accessItemFunctionId;

	@Column(name = "SYSID")
	private String systemId;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getAccessItemFunctionId() {
		return accessItemFunctionId;
	}

	public void setAccessItemFunctionId(String accessItemFunctionId) {
		this.accessItemFunctionId = accessItemFunctionId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only when all four fields match by reflection, nulls matching nulls; keys
		// differing in accessItemFunctionId alone are distinct.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal keys hash alike; don't change a field
		// while the key is stored in a hash set or map.
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

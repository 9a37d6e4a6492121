/*
 * Single-column embedded key holding the component id.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de un componente.
 */
@Embeddable
public class ComponentDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMPONENTID")
	private String componentId;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	/**
	 * Reflection-based equals and hashCode both use only componentId, so two keys with null ids
	 * are equal and share a hash; changing the id after hashing moves the key to another bucket.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

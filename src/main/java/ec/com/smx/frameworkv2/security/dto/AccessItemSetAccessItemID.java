/*
 * Composite key of the set-to-item link, made of set id, system id and item id, mapped to the
 * columns that the entity's joins reuse.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave del enlace entre un modulo y una opcion.
 */
@Embeddable
public class AccessItemSetAccessItemID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	/**
	 * Reflection compares every non-static, non-transient field, so two keys are equal only when
	 * all three parts match, with null matching null; hashCode uses the same fields, so changing a
	 * part after the key enters a hash map makes it unfindable.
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

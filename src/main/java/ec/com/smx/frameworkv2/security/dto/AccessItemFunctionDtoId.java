/*
 * Three-column embedded key of system, access item and function ids, whose columns match those the
 * component-function link joins on.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de una funcionalidad de una opcion.
 */
@Embeddable
public class AccessItemFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared with the parent item key: SYSID and ACCITEID tie the function to exactly one access
	 * item.
	 */
	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "ACCITEFUNID")
	private String accessItemFunId;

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

	public String getAccessItemFunId() {
		return accessItemFunId;
	}

	public void setAccessItemFunId(String accessItemFunId) {
		this.accessItemFunId = accessItemFunId;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only when all three fields match by reflection; the same function id under another
		// item gives a different key.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals; don't change them while the key is held in a hash
		// set or map.
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

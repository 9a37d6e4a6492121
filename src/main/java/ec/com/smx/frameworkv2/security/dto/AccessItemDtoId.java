/*
 * Two-column embedded key of access item id and system id; the item id may be left null for the
 * sequence generator in the entity to fill on persist.
 */
package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Clave de una opcion (item de acceso) de un sistema.
 */
@Embeddable
public class AccessItemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "SYSID")
	private String systemId;

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when both accessItemId and systemId match, nulls matching nulls; ("10", "S1") and
		// ("10", "S2") are distinct items.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields as equals, so the generator filling accessItemId changes the
		// hash; don't store a new key in a hash set before persist.
		return HashCodeBuilder.reflectionHashCode(this);
	}
}

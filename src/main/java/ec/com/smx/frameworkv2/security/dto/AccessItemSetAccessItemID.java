package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccessItemSetAccessItemID)) {
			return false;
		}
		AccessItemSetAccessItemID other = (AccessItemSetAccessItemID) obj;
		return equal(accessItemSetId, other.accessItemSetId)
			&& equal(systemId, other.systemId)
			&& equal(accessItemId, other.accessItemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (accessItemSetId == null ? 0 : accessItemSetId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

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
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccessItemDtoId)) {
			return false;
		}
		AccessItemDtoId other = (AccessItemDtoId) obj;
		return equal(accessItemId, other.accessItemId)
			&& equal(systemId, other.systemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de un modulo (item de acceso conjunto) de un sistema.
 */
@Embeddable
public class AccessItemSetDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	@Column(name = "SYSID")
	private String systemId;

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AccessItemSetDtoId)) {
			return false;
		}
		AccessItemSetDtoId other = (AccessItemSetDtoId) obj;
		return equal(accessItemSetId, other.accessItemSetId)
			&& equal(systemId, other.systemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (accessItemSetId == null ? 0 : accessItemSetId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of ViewAccessItemSetDto.
 */
@Embeddable
public class ViewAccessItemSetDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ViewAccessItemSetDtoId)) {
			return false;
		}
		ViewAccessItemSetDtoId other = (ViewAccessItemSetDtoId) obj;
		return equal(systemId, other.systemId) && equal(accessItemSetId, other.accessItemSetId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (accessItemSetId == null ? 0 : accessItemSetId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

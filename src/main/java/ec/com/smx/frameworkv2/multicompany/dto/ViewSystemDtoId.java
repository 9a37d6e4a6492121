package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de ViewSystemDto.
 */
@Embeddable
public class ViewSystemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "SYSID")
	private String systemId;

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
		if (!(obj instanceof ViewSystemDtoId)) {
			return false;
		}
		ViewSystemDtoId other = (ViewSystemDtoId) obj;
		return equal(systemId, other.systemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

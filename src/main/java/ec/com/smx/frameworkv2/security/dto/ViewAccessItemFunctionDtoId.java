package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of ViewAccessItemFunctionDto.
 */
@Embeddable
public class ViewAccessItemFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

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
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ViewAccessItemFunctionDtoId)) {
			return false;
		}
		ViewAccessItemFunctionDtoId other = (ViewAccessItemFunctionDtoId) obj;
		return equal(systemId, other.systemId) && equal(accessItemId, other.accessItemId) && equal(accessItemFunId, other.accessItemFunId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		result = 31 * result + (accessItemFunId == null ? 0 : accessItemFunId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

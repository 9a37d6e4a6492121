package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave del enlace entre un componente y una funcionalidad de una opcion.
 */
@Embeddable
public class AccessItemComponentFunctionDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMPONENTID")
	private String componentId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	@Column(name = "ACCITEFUNID")
	private String accessItemFunctionId;

	@Column(name = "SYSID")
	private String systemId;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getAccessItemFunctionId() {
		return accessItemFunctionId;
	}

	public void setAccessItemFunctionId(String accessItemFunctionId) {
		this.accessItemFunctionId = accessItemFunctionId;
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
		if (!(obj instanceof AccessItemComponentFunctionDtoId)) {
			return false;
		}
		AccessItemComponentFunctionDtoId other = (AccessItemComponentFunctionDtoId) obj;
		return equal(componentId, other.componentId)
			&& equal(accessItemId, other.accessItemId)
			&& equal(accessItemFunctionId, other.accessItemFunctionId)
			&& equal(systemId, other.systemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (componentId == null ? 0 : componentId.hashCode());
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		result = 31 * result + (accessItemFunctionId == null ? 0 : accessItemFunctionId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de un componente.
 */
@Embeddable
public class ComponentDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMPONENTID")
	private String componentId;

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ComponentDtoId)) {
			return false;
		}
		ComponentDtoId other = (ComponentDtoId) obj;
		return equal(componentId, other.componentId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (componentId == null ? 0 : componentId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

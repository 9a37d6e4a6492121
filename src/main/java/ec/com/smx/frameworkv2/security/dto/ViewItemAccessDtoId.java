package ec.com.smx.frameworkv2.security.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of ViewItemAccessDto.
 */
@Embeddable
public class ViewItemAccessDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ACCITEID")
	private String accessItemId;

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
		if (!(obj instanceof ViewItemAccessDtoId)) {
			return false;
		}
		ViewItemAccessDtoId other = (ViewItemAccessDtoId) obj;
		return equal(accessItemId, other.accessItemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

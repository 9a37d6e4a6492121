package ec.com.smx.frameworkv2.multicompany.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Clave de la autorizacion de una opcion a un usuario en una compania y sistema (KSSEGTAUTACCITE).
 */
@Embeddable
public class AuthorizationAccessItemDtoId implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "COMID")
	private Integer companyId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "ACCITEID")
	private String accessItemId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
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
		if (!(obj instanceof AuthorizationAccessItemDtoId)) {
			return false;
		}
		AuthorizationAccessItemDtoId other = (AuthorizationAccessItemDtoId) obj;
		return equal(userId, other.userId)
			&& equal(companyId, other.companyId)
			&& equal(systemId, other.systemId)
			&& equal(accessItemId, other.accessItemId);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (userId == null ? 0 : userId.hashCode());
		result = 31 * result + (companyId == null ? 0 : companyId.hashCode());
		result = 31 * result + (systemId == null ? 0 : systemId.hashCode());
		result = 31 * result + (accessItemId == null ? 0 : accessItemId.hashCode());
		return result;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}

package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Access item granted straight to a user (table KSSEGTUSEACCITE).
 */
@Entity
@Table(name = "KSSEGTUSEACCITE")
public class UserAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private UserAccessItemDtoId id = new UserAccessItemDtoId();

	public UserAccessItemDtoId getId() {
		return id;
	}

	public void setId(UserAccessItemDtoId id) {
		this.id = id;
	}

	/** Sets the user part of the key. */
	public void setUserId(String userId) {
		getId().setUserId(userId);
	}

	/** Sets the access item part of the key. */
	public void setAccessItemId(String accessItemId) {
		getId().setAccessItemId(accessItemId);
	}
}

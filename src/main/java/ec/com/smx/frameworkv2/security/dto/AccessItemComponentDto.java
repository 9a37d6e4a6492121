/*
 * Link row between a component and an access item within a system, keyed by a three-column
 * embedded id, with a status flag and audit columns for user and registration time.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import java.sql.Timestamp;

/**
 * Enlace entre un componente y una opcion.
 */
@Entity
@Table(name = "KSSEGTACCITECOM")
public class AccessItemComponentDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key, so the component, item and system ids can be set through getId()
	 * before the row is saved.
	 */
	@EmbeddedId
	private AccessItemComponentDtoId id = new AccessItemComponentDtoId();

	/**
	 * Boolean wrapper, so a NULL status loads as null, not false.
	 */
	@Column(name = "STATUS")
	private Boolean status;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	/**
	 * java.sql.Timestamp, mapped as is, so the column keeps its full date and time.
	 */
	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	public AccessItemComponentDtoId getId() {
		return id;
	}

	public void setId(AccessItemComponentDtoId id) {
		this.id = id;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}
}

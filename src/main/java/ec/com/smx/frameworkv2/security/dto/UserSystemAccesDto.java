/*
 * JPA entity storing whether a user has a system open, keyed by system, user and directory name,
 * with the registering date. It also keeps a separate auditing user id that is not part of the
 * key.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Whether a user has a system opened (table KSSEGTUSESYSACC). userId is the auditing user.
 */
@Entity
@Table(name = "KSSEGTUSESYSACC")
public class UserSystemAccesDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private UserSystemAccesDtoId id = new UserSystemAccesDtoId();

	/**
	 * Held as a String, not a boolean, so callers compare against whatever text the column holds.
	 */
	@Column(name = "OPENED")
	private String opened;

	/**
	 * Despite its name, this maps AUDITUSERID. The user the row is about is id.userId, in the
	 * USERID column.
	 */
	@Column(name = "AUDITUSERID")
	private String userId;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	public UserSystemAccesDtoId getId() {
		return id;
	}

	public void setId(UserSystemAccesDtoId id) {
		this.id = id;
	}

	public String getOpened() {
		return opened;
	}

	public void setOpened(String opened) {
		this.opened = opened;
	}

	/**
	 * Returns the auditing user. Use getId().getUserId() for the keyed user.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Timestamp getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Timestamp registerDate) {
		this.registerDate = registerDate;
	}
}

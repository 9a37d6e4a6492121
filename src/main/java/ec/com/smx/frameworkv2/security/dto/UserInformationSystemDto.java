/*
 * JPA entity recording, for one user and one system information entry, whether its agreement was
 * accepted, plus who registered it and when. The key is a separate embeddable of information id
 * and user id.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Acceptance of a system information by a user (table KSSEGTUSEINFOSYS).
 */
@Entity
@Table(name = "KSSEGTUSEINFOSYS")
public class UserInformationSystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so that callers can fill getId() on a new entity at once.
	 */
	@EmbeddedId
	private UserInformationSystemId id = new UserInformationSystemId();

	/**
	 * A boxed Boolean, so it can be true, false or null. A null read from the column stays null
	 * and would throw if unboxed into a primitive boolean.
	 */
	@Column(name = "AGREEMENTACCEPTED")
	private Boolean agreementAccepted;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	public UserInformationSystemId getId() {
		return id;
	}

	public void setId(UserInformationSystemId id) {
		this.id = id;
	}

	public Boolean getAgreementAccepted() {
		return agreementAccepted;
	}

	public void setAgreementAccepted(Boolean agreementAccepted) {
		this.agreementAccepted = agreementAccepted;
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

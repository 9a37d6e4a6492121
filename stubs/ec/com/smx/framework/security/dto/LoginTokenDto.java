/*
 * Stand-in for the older framework's LoginTokenDto, written from its callers: a one-use login
 * token of a user; useDate is set when the token is used.
 */
package ec.com.smx.framework.security.dto;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

@Entity
@Table(name = "KSSEGTLOGINTOKEN")
public class LoginTokenDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "TOKENID", nullable = false, length = 128)
	private String tokenId;

	@Column(name = "USERID", nullable = false, length = 32)
	private String userId;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "USEDATE")
	private Date useDate;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUserId() {
		return userId;
	}

	public Date getUseDate() {
		return useDate;
	}

	public void setUseDate(Date useDate) {
		this.useDate = useDate;
	}
}

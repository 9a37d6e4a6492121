/*
 * Entity for KSSEGTAUTACCITE, one row per user, company, system and access item, keyed by
 * AuthorizationAccessItemDtoId. The key's USERID, COMID and SYSID columns also back the read-only
 * lazy link userCompanySystemDto. As a result, a row can only point to the UserCompanySystemDto
 * with those same three values. That entity gathers these rows into a map keyed by access item id.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Autorizacion de una opcion a un usuario en un sistema de una compania (tabla KSSEGTAUTACCITE).
 * Sin fila, la opcion cuenta como autorizada.
 */
@Entity
@Table(name = "KSSEGTAUTACCITE")
public class AuthorizationAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private AuthorizationAccessItemDtoId id = new AuthorizationAccessItemDtoId();

	/**
	 * A Boolean wrapper, so a row may hold null as well as true or false. Callers must handle null
	 * separately.
	 */
	@Column(name = "ISAUTHORIZED")
	private Boolean isAuthorized;

	@Column(name = "NOAUTHORIZEDITEMTARGET")
	private String noAuthorizedItemTarget;

	@Column(name = "AUTHORIZEDACCESSITEMSTATUS")
	private String authorizedAccessItemStatus;

	/**
	 * The three join columns are written only through id; replacing this object changes nothing
	 * stored. This field is what UserCompanySystemDto.authorizationAccessItemsMap names in
	 * mappedBy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "USERID", referencedColumnName = "USERID", insertable = false, updatable = false),
			@JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private UserCompanySystemDto userCompanySystemDto;

	public AuthorizationAccessItemDtoId getId() {
		return id;
	}

	public void setId(AuthorizationAccessItemDtoId id) {
		this.id = id;
	}

	public Boolean getIsAuthorized() {
		return isAuthorized;
	}

	public void setIsAuthorized(Boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
	}

	public String getNoAuthorizedItemTarget() {
		return noAuthorizedItemTarget;
	}

	public void setNoAuthorizedItemTarget(String noAuthorizedItemTarget) {
		this.noAuthorizedItemTarget = noAuthorizedItemTarget;
	}

	public String getAuthorizedAccessItemStatus() {
		return authorizedAccessItemStatus;
	}

	public void setAuthorizedAccessItemStatus(String authorizedAccessItemStatus) {
		this.authorizedAccessItemStatus = authorizedAccessItemStatus;
	}

	public UserCompanySystemDto getUserCompanySystemDto() {
		return userCompanySystemDto;
	}

	public void setUserCompanySystemDto(UserCompanySystemDto userCompanySystemDto) {
		this.userCompanySystemDto = userCompanySystemDto;
	}
}

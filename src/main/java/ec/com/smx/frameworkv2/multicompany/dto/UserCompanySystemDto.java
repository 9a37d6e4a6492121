/*
 * Entity for KSEMPTUSECOMSYS that grants a user access to a company-system pair, keyed by
 * UserCompanySystemDtoId. The table's USERID, COMID and SYSID columns also back two read-only lazy
 * links: userDto, and companySystemDto. authorizationAccessItemsMap gathers the
 * AuthorizationAccessItemDto rows that share those three columns, keyed by each row's access item
 * id.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Acceso de un usuario a un sistema de una compania (tabla KSEMPTUSECOMSYS). userId es el
 * usuario que audita el registro; el usuario con acceso es id.userId.
 */
@Entity
@Table(name = "KSEMPTUSECOMSYS")
public class UserCompanySystemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Preset to an empty key, so its parts can be filled through getId() before saving.
	 */
	@EmbeddedId
	private UserCompanySystemDtoId id = new UserCompanySystemDtoId();

	/**
	 * Mapped to AUDITUSERID. A query on the property userId therefore matches the audit column,
	 * not the key's user.
	 */
	@Column(name = "AUDITUSERID")
	private String userId;

	/**
	 * Kept as a String, while CompanySystemDto keeps its status as a Boolean. Compare values here
	 * as text.
	 */
	@Column(name = "USECOMSYSSTATUS")
	private String userCompanySystemStatus;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Read-only over USERID, so the user comes from the key. Assigning another UserDto stores
	 * nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "USERID", referencedColumnName = "USERID", insertable = false, updatable = false)
	private UserDto userDto;

	/**
	 * Read-only over COMID and SYSID, following the key's company and system.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private CompanySystemDto companySystemDto;

	/** Autorizaciones de opciones del usuario en la compania y sistema, por id.accessItemId. */
	@OneToMany(mappedBy = "userCompanySystemDto", fetch = FetchType.LAZY)
	@MapKey(name = "id.accessItemId")
	private Map<String, AuthorizationAccessItemDto> authorizationAccessItemsMap;

	public UserCompanySystemDtoId getId() {
		return id;
	}

	public void setId(UserCompanySystemDtoId id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCompanySystemStatus() {
		return userCompanySystemStatus;
	}

	public void setUserCompanySystemStatus(String userCompanySystemStatus) {
		this.userCompanySystemStatus = userCompanySystemStatus;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Timestamp getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Timestamp lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public UserDto getUserDto() {
		return userDto;
	}

	public void setUserDto(UserDto userDto) {
		this.userDto = userDto;
	}

	public CompanySystemDto getCompanySystemDto() {
		return companySystemDto;
	}

	public void setCompanySystemDto(CompanySystemDto companySystemDto) {
		this.companySystemDto = companySystemDto;
	}

	public Map<String, AuthorizationAccessItemDto> getAuthorizationAccessItemsMap() {
		return authorizationAccessItemsMap;
	}

	public void setAuthorizationAccessItemsMap(Map<String, AuthorizationAccessItemDto> authorizationAccessItemsMap) {
		this.authorizationAccessItemsMap = authorizationAccessItemsMap;
	}
}

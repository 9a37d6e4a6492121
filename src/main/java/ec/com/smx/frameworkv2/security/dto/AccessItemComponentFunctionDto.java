/*
 * Link row between a component and one function of an access item, keyed by a four-column embedded
 * id. Two lazy many-to-one links reuse key columns to reach the component link row and the
 * function row, and a transient modified flag is kept in memory only.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.sql.Timestamp;

/**
 * Enlace entre un componente y una funcionalidad de una opcion.
 */
@Entity
@Table(name = "KSSEGTACCITECOMFUN")
public class AccessItemComponentFunctionDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty key; both links below read their columns from this row, so the key fields
	 * are the only way to change what they point to.
	 */
	@EmbeddedId
	private AccessItemComponentFunctionDtoId id = new AccessItemComponentFunctionDtoId();

	@Column(name = "STATUS")
	private Boolean status;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	/**
	 * Joins on COMPONENTID, ACCITEID and SYSID, the same columns as the component link key; they
	 * are read-only here, since Hibernate allows a column mapped twice to be writable in only one
	 * mapping.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			// Loaded lazily, so reading this outside an open session can throw
			// LazyInitializationException.
			@JoinColumn(name = "COMPONENTID", referencedColumnName = "COMPONENTID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private AccessItemComponentDto accessItemComponentDto;

	/**
	 * Joins on SYSID, ACCITEID and ACCITEFUNID; both joins share ACCITEID and SYSID, so the
	 * component link and the function always belong to the same item in the same system.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			// Read-only like the join above: calling setAccessItemFunctionDto never changes the
			// stored ACCITEFUNID, only id.accessItemFunctionId does.
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEFUNID", referencedColumnName = "ACCITEFUNID", insertable = false, updatable = false)})
	private AccessItemFunctionDto accessItemFunctionDto;

	/**
	 * Primitive boolean that starts false and is never stored; it does not survive a reload from
	 * the database.
	 */
	@Transient
	private boolean modified;

	public AccessItemComponentFunctionDtoId getId() {
		return id;
	}

	public void setId(AccessItemComponentFunctionDtoId id) {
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

	public AccessItemComponentDto getAccessItemComponentDto() {
		return accessItemComponentDto;
	}

	public void setAccessItemComponentDto(AccessItemComponentDto accessItemComponentDto) {
		this.accessItemComponentDto = accessItemComponentDto;
	}

	public AccessItemFunctionDto getAccessItemFunctionDto() {
		return accessItemFunctionDto;
	}

	public void setAccessItemFunctionDto(AccessItemFunctionDto accessItemFunctionDto) {
		this.accessItemFunctionDto = accessItemFunctionDto;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}

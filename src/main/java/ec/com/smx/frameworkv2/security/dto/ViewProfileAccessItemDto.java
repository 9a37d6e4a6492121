/*
 * Read-only Hibernate entity for one access item assigned to a profile, keyed by company, system,
 * profile and access item id; because of @Immutable, Hibernate does not write back changes made to
 * loaded instances. Its key columns plus accessItemSetId select the parent
 * ViewProfileAccessItemSetDto, and its key columns alone select the ProfileAccessItemFunctionDto
 * rows; both links load lazily. The transient fields are never read from or written to the
 * database and only carry values that callers set, such as counts, delegate profiles and nested
 * lists.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import org.hibernate.annotations.Immutable;

import java.util.Collection;

/**
 * Vista de las opciones activas asignadas a un perfil en una compania y sistema.
 */
@Entity
@Table(name = "KSSEGVPROACCITE")
@Immutable
public class ViewProfileAccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created with the instance, so getId() on a new object returns an empty key rather than null;
	 * it is null only after setId(null).
	 */
	@EmbeddedId
	private ViewProfileAccessItemDtoId id = new ViewProfileAccessItemDtoId();

	/**
	 * The writable mapping of ACCESSITEMSETID; the same column is also a read-only join column of
	 * viewProfileAccessItemSetDto, so on load this field and that association come from one stored
	 * value.
	 */
	@Column(name = "ACCESSITEMSETID")
	private String accessItemSetId;

	/**
	 * accessItemPad and accessItemPadId both map ACCESSITEMPADID, and only this one is insertable
	 * and updatable, since Hibernate rejects two writable mappings of one column; both hold the
	 * same value after a load, but setting one in memory leaves the other unchanged.
	 */
	@Column(name = "ACCESSITEMPADID")
	private String accessItemPad;

	@Column(name = "ACCESSITEMPADID", insertable = false, updatable = false)
	private String accessItemPadId;

	@Column(name = "PROFILEDELEGATORID")
	private String profileDelegatorId;

	@Column(name = "ISOPTIONAL")
	private Boolean isOptional;

	@Column(name = "ISDELEGABLE")
	private Boolean isDelegable;

	/**
	 * Lazy parent link whose join columns are COMPANYID, SYSTEMID and PROFILEID from the embedded
	 * key plus ACCESSITEMSETID; they are read-only because other fields already map them. The
	 * referenced names are the four key columns of ViewProfileAccessItemSetDtoId, so an item with
	 * company 1, system S, profile P and set M resolves to the set row with exactly those values.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "COMPANYID", referencedColumnName = "COMPANYID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSTEMID", referencedColumnName = "SYSTEMID", insertable = false, updatable = false),
			@JoinColumn(name = "PROFILEID", referencedColumnName = "PROFILEID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCESSITEMSETID", referencedColumnName = "ACCESSITEMSETID", insertable = false, updatable = false)})
	private ViewProfileAccessItemSetDto viewProfileAccessItemSetDto;

	/**
	 * Unidirectional lazy collection: in each join column, name is a column of the
	 * ProfileAccessItemFunctionDto table and referencedColumnName one of this view, so it holds
	 * the function rows whose COMID, SYSID, PROFILEID and ACCITEID equal this row's COMPANYID,
	 * SYSTEMID, PROFILEID and ACCESSITEMID; first access loads it, which in Hibernate normally
	 * needs the session still open.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "COMID", referencedColumnName = "COMPANYID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSTEMID", insertable = false, updatable = false),
			@JoinColumn(name = "PROFILEID", referencedColumnName = "PROFILEID", insertable = false, updatable = false),
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCESSITEMID", insertable = false, updatable = false)})
	private Collection<ProfileAccessItemFunctionDto> profileAccessItemsFunctions;

	/**
	 * Not mapped; stays null until a caller sets it, and nothing keeps it in step with
	 * profileAccessItemsFunctions.
	 */
	@Transient
	private Integer countProfileAccessItemFunctions;

	@Transient
	private Collection<ProfileDto> delegateProfiles;

	/**
	 * Transient list of the same entity type; Hibernate neither loads nor saves it.
	 */
	@Transient
	private Collection<ViewProfileAccessItemDto> lstViewProfileAccessItem;

	/**
	 * Primitive, so a new instance starts at false; not persisted.
	 */
	@Transient
	private boolean exists;

	public ViewProfileAccessItemDtoId getId() {
		return id;
	}

	public void setId(ViewProfileAccessItemDtoId id) {
		this.id = id;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	public String getAccessItemPad() {
		return accessItemPad;
	}

	public void setAccessItemPad(String accessItemPad) {
		this.accessItemPad = accessItemPad;
	}

	public String getAccessItemPadId() {
		return accessItemPadId;
	}

	public void setAccessItemPadId(String accessItemPadId) {
		this.accessItemPadId = accessItemPadId;
	}

	public String getProfileDelegatorId() {
		return profileDelegatorId;
	}

	public void setProfileDelegatorId(String profileDelegatorId) {
		this.profileDelegatorId = profileDelegatorId;
	}

	public Boolean getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Boolean isOptional) {
		this.isOptional = isOptional;
	}

	public Boolean getIsDelegable() {
		return isDelegable;
	}

	public void setIsDelegable(Boolean isDelegable) {
		this.isDelegable = isDelegable;
	}

	public ViewProfileAccessItemSetDto getViewProfileAccessItemSetDto() {
		return viewProfileAccessItemSetDto;
	}

	public void setViewProfileAccessItemSetDto(ViewProfileAccessItemSetDto viewProfileAccessItemSetDto) {
		this.viewProfileAccessItemSetDto = viewProfileAccessItemSetDto;
	}

	public Collection<ProfileAccessItemFunctionDto> getProfileAccessItemsFunctions() {
		return profileAccessItemsFunctions;
	}

	public void setProfileAccessItemsFunctions(Collection<ProfileAccessItemFunctionDto> profileAccessItemsFunctions) {
		this.profileAccessItemsFunctions = profileAccessItemsFunctions;
	}

	public Integer getCountProfileAccessItemFunctions() {
		return countProfileAccessItemFunctions;
	}

	public void setCountProfileAccessItemFunctions(Integer countProfileAccessItemFunctions) {
		this.countProfileAccessItemFunctions = countProfileAccessItemFunctions;
	}

	public Collection<ProfileDto> getDelegateProfiles() {
		return delegateProfiles;
	}

	public void setDelegateProfiles(Collection<ProfileDto> delegateProfiles) {
		this.delegateProfiles = delegateProfiles;
	}

	public Collection<ViewProfileAccessItemDto> getLstViewProfileAccessItem() {
		return lstViewProfileAccessItem;
	}

	public void setLstViewProfileAccessItem(Collection<ViewProfileAccessItemDto> lstViewProfileAccessItem) {
		this.lstViewProfileAccessItem = lstViewProfileAccessItem;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	/** True when profileAccessItemsFunctions holds at least one element. */
	public Boolean getHasProfileAccessItemsFunctions() {
		// Null and empty both yield false, so it never returns null; on an uninitialized lazy
		// collection isEmpty makes Hibernate load it, and the transient count is not consulted.
		return profileAccessItemsFunctions != null && !profileAccessItemsFunctions.isEmpty();
	}
}

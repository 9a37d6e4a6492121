/*
 * Read-only Hibernate entity for one access item set of a profile, keyed by company, system,
 * profile and set id. It links up lazily to ProfileCompanySystemDto through three of its key
 * columns, and down to the ViewProfileAccessItemDto rows, which own that second link. The
 * transient count changes only through its setter and does not depend on the collection.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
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
 * Vista de los modulos en los que un perfil tiene opciones activas en una compania y sistema.
 */
@Entity
@Table(name = "KSSEGVPROACCITESET")
@Immutable
public class ViewProfileAccessItemSetDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private ViewProfileAccessItemSetDtoId id = new ViewProfileAccessItemSetDtoId();

	/**
	 * Lazy link through three of the four key columns, mapping COMPANYID to COMID and SYSTEMID to
	 * SYSID; accessItemSetId takes no part, so all sets of one company, system and profile share
	 * one parent. It is read-only because the embedded key already maps those columns.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "COMPANYID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSTEMID", referencedColumnName = "SYSID", insertable = false, updatable = false),
			@JoinColumn(name = "PROFILEID", referencedColumnName = "PROFILEID", insertable = false, updatable = false)})
	private ProfileCompanySystemDto profileCompanySystemDto;

	/**
	 * Inverse side owned by the viewProfileAccessItemSetDto field of ViewProfileAccessItemDto, so
	 * it holds the item rows whose four join columns match this key, and changes to this
	 * collection are never written from here.
	 */
	@OneToMany(mappedBy = "viewProfileAccessItemSetDto", fetch = FetchType.LAZY)
	private Collection<ViewProfileAccessItemDto> viewProfileAccessItems;

	/**
	 * Unmapped; stays null until set and is not derived from viewProfileAccessItems.
	 */
	@Transient
	private Integer countViewProfileAccessItems;

	public ViewProfileAccessItemSetDtoId getId() {
		return id;
	}

	public void setId(ViewProfileAccessItemSetDtoId id) {
		this.id = id;
	}

	public ProfileCompanySystemDto getProfileCompanySystemDto() {
		return profileCompanySystemDto;
	}

	public void setProfileCompanySystemDto(ProfileCompanySystemDto profileCompanySystemDto) {
		this.profileCompanySystemDto = profileCompanySystemDto;
	}

	public Collection<ViewProfileAccessItemDto> getViewProfileAccessItems() {
		return viewProfileAccessItems;
	}

	public void setViewProfileAccessItems(Collection<ViewProfileAccessItemDto> viewProfileAccessItems) {
		this.viewProfileAccessItems = viewProfileAccessItems;
	}

	public Integer getCountViewProfileAccessItems() {
		return countViewProfileAccessItems;
	}

	public void setCountViewProfileAccessItems(Integer countViewProfileAccessItems) {
		this.countViewProfileAccessItems = countViewProfileAccessItems;
	}

	/** True when viewProfileAccessItems holds at least one element. */
	public Boolean getHasViewProfileAccessItems() {
		// Returns false for null or empty, never null; on an uninitialized lazy collection isEmpty
		// makes Hibernate load it.
		return viewProfileAccessItems != null && !viewProfileAccessItems.isEmpty();
	}
}

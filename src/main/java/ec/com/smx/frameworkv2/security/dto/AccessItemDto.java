/*
 * Access item of a system with name, order, parent, panel, target and audit columns, keyed by item
 * id and system id. Lazy associations reach its item set, its roles, its functions, its child
 * items and its component links, each joining on SYSID with item or set columns that are read-only
 * here. Several transient fields hold lists, a map, counts and flags that callers fill in memory;
 * none is stored.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Opcion (item de acceso) de un modulo de un sistema. Al crearla, id.accessItemId sale de la
 * secuencia KSSEGSACCITE si viene nulo.
 */
@Entity
@Table(name = "KSSEGTACCITE")
public class AccessItemDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator fills id.accessItemId from the sequence named in its parameters during
	 * persist, so id.systemId must be set first and only the item id may be left null.
	 */
	@EmbeddedId
	@GeneratedValue(generator = "accessItemIdGenerator")
	@GenericGenerator(name = "accessItemIdGenerator", strategy = "ec.com.smx.frameworkv2.util.hibernate.EmbeddedIdSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "KSSEGSACCITE"),
			@Parameter(name = "property", value = "accessItemId")})
	private AccessItemDtoId id = new AccessItemDtoId();

	/**
	 * Read-only copy of ACCITEID with no setter: Hibernate fills it only when the row is loaded,
	 * so on a new object it stays null after persist until the entity is reloaded.
	 */
	@Column(name = "ACCITEID", insertable = false, updatable = false)
	private String accessItemId;

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	@Column(name = "ACCITENOM")
	private String accessItemName;

	@Column(name = "ACCITEDES")
	private String accessItemDescription;

	@Column(name = "ACCITEORD")
	private Integer accessItemOrder;

	/**
	 * Holds the parent's ACCITEID; lstNodeAccessItemDto on that parent joins through this column,
	 * so changing it moves the item in the tree.
	 */
	@Column(name = "ACCITEPADID")
	private String accessItemParentId;

	@Column(name = "ACCESSITEMPANELSTYLE")
	private String accessItemPanelStyle;

	@Column(name = "ACCESSITEMPANELORDER")
	private Integer accessItemPanelOrder;

	/**
	 * Boolean wrapper, so a NULL column loads as null and must be null-checked before unboxing.
	 */
	@Column(name = "ACCITESTATUS")
	private Boolean accessItemStatus;

	@Column(name = "ACCITETAR")
	private String accessItemTarget;

	@Column(name = "TARTYPID")
	private String targetTypeId;

	@Column(name = "ACCITEWINID")
	private String accessItemWindowId;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Joins on ACCITESETID and SYSID read-only, so to point the item at another set, change
	 * accessItemSetId, not this reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITESETID", referencedColumnName = "ACCITESETID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private AccessItemSetDto accessItemSet;

	/**
	 * Inverse side of RoleDto.accessItems: changes made to this collection are not saved; role
	 * links must be changed on the role.
	 */
	@ManyToMany(mappedBy = "accessItems", fetch = FetchType.LAZY)
	private Collection<RoleDto> roles;

	/**
	 * Functions whose ACCITEID and SYSID equal this item's; the columns lie on the function table
	 * and are read-only here, so the collection only reads.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private Collection<AccessItemFunctionDto> accessItemFunctions;

	/**
	 * Children are items in the same system whose ACCITEPADID equals this item's ACCITEID; an item
	 * with no parent value is no child of any item.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITEPADID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private Collection<AccessItemDto> lstNodeAccessItemDto;

	/**
	 * Component link rows that share this item's ACCITEID and SYSID; loaded lazily like the other
	 * collections, so it is null-safe only while a session is open.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "ACCITEID", referencedColumnName = "ACCITEID", insertable = false, updatable = false),
			@JoinColumn(name = "SYSID", referencedColumnName = "SYSID", insertable = false, updatable = false)})
	private Collection<AccessItemComponentDto> lstAccessIteComDtos;

	/**
	 * Starts as an empty list, so adding to it works without a null check unless
	 * setLstAccessItemFunDtos(null) was called; it is never stored.
	 */
	@Transient
	private Collection<AccessItemFunctionDto> lstAccessItemFunDtos = new ArrayList<AccessItemFunctionDto>();

	/**
	 * Transient and null until a caller sets it; this class fills in no entries.
	 */
	@Transient
	private Map<String, AccessItemDto> accessItemsMap;

	/**
	 * Transient count holders set by callers; this class never derives them from the collections,
	 * so they may not match the current collection sizes.
	 */
	@Transient
	private Integer countAccessItemFunctions;

	@Transient
	private Integer sizeLstAccessItemFunDtos;

	@Transient
	private Integer sizeLstNodeAccessItemDto;

	/**
	 * Transient primitive flags that start false and are lost on reload.
	 */
	@Transient
	private boolean assigned;

	@Transient
	private boolean modified;

	public AccessItemDtoId getId() {
		return id;
	}

	public void setId(AccessItemDtoId id) {
		this.id = id;
	}

	/**
	 * Returns the loaded ACCITEID mirror, which may be null on a new object while
	 * getId().getAccessItemId() already holds the generated value.
	 */
	public String getAccessItemId() {
		return accessItemId;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
	}

	public String getAccessItemName() {
		return accessItemName;
	}

	public void setAccessItemName(String accessItemName) {
		this.accessItemName = accessItemName;
	}

	public String getAccessItemDescription() {
		return accessItemDescription;
	}

	public void setAccessItemDescription(String accessItemDescription) {
		this.accessItemDescription = accessItemDescription;
	}

	public Integer getAccessItemOrder() {
		return accessItemOrder;
	}

	public void setAccessItemOrder(Integer accessItemOrder) {
		this.accessItemOrder = accessItemOrder;
	}

	public String getAccessItemParentId() {
		return accessItemParentId;
	}

	public void setAccessItemParentId(String accessItemParentId) {
		this.accessItemParentId = accessItemParentId;
	}

	public String getAccessItemPanelStyle() {
		return accessItemPanelStyle;
	}

	public void setAccessItemPanelStyle(String accessItemPanelStyle) {
		this.accessItemPanelStyle = accessItemPanelStyle;
	}

	public Integer getAccessItemPanelOrder() {
		return accessItemPanelOrder;
	}

	public void setAccessItemPanelOrder(Integer accessItemPanelOrder) {
		this.accessItemPanelOrder = accessItemPanelOrder;
	}

	public Boolean getAccessItemStatus() {
		return accessItemStatus;
	}

	public void setAccessItemStatus(Boolean accessItemStatus) {
		this.accessItemStatus = accessItemStatus;
	}

	public String getAccessItemTarget() {
		return accessItemTarget;
	}

	public void setAccessItemTarget(String accessItemTarget) {
		this.accessItemTarget = accessItemTarget;
	}

	public String getTargetTypeId() {
		return targetTypeId;
	}

	public void setTargetTypeId(String targetTypeId) {
		this.targetTypeId = targetTypeId;
	}

	public String getAccessItemWindowId() {
		return accessItemWindowId;
	}

	public void setAccessItemWindowId(String accessItemWindowId) {
		this.accessItemWindowId = accessItemWindowId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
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

	public AccessItemSetDto getAccessItemSet() {
		return accessItemSet;
	}

	public void setAccessItemSet(AccessItemSetDto accessItemSet) {
		this.accessItemSet = accessItemSet;
	}

	public Collection<RoleDto> getRoles() {
		return roles;
	}

	public void setRoles(Collection<RoleDto> roles) {
		this.roles = roles;
	}

	public Collection<AccessItemFunctionDto> getAccessItemFunctions() {
		return accessItemFunctions;
	}

	public void setAccessItemFunctions(Collection<AccessItemFunctionDto> accessItemFunctions) {
		this.accessItemFunctions = accessItemFunctions;
	}

	public Collection<AccessItemDto> getLstNodeAccessItemDto() {
		return lstNodeAccessItemDto;
	}

	public void setLstNodeAccessItemDto(Collection<AccessItemDto> lstNodeAccessItemDto) {
		this.lstNodeAccessItemDto = lstNodeAccessItemDto;
	}

	public Collection<AccessItemComponentDto> getLstAccessIteComDtos() {
		return lstAccessIteComDtos;
	}

	public void setLstAccessIteComDtos(Collection<AccessItemComponentDto> lstAccessIteComDtos) {
		this.lstAccessIteComDtos = lstAccessIteComDtos;
	}

	public Collection<AccessItemFunctionDto> getLstAccessItemFunDtos() {
		return lstAccessItemFunDtos;
	}

	public void setLstAccessItemFunDtos(Collection<AccessItemFunctionDto> lstAccessItemFunDtos) {
		this.lstAccessItemFunDtos = lstAccessItemFunDtos;
	}

	public Map<String, AccessItemDto> getAccessItemsMap() {
		return accessItemsMap;
	}

	public void setAccessItemsMap(Map<String, AccessItemDto> accessItemsMap) {
		this.accessItemsMap = accessItemsMap;
	}

	public Integer getCountAccessItemFunctions() {
		return countAccessItemFunctions;
	}

	public void setCountAccessItemFunctions(Integer countAccessItemFunctions) {
		this.countAccessItemFunctions = countAccessItemFunctions;
	}

	public Integer getSizeLstAccessItemFunDtos() {
		return sizeLstAccessItemFunDtos;
	}

	public void setSizeLstAccessItemFunDtos(Integer sizeLstAccessItemFunDtos) {
		this.sizeLstAccessItemFunDtos = sizeLstAccessItemFunDtos;
	}

	public Integer getSizeLstNodeAccessItemDto() {
		return sizeLstNodeAccessItemDto;
	}

	public void setSizeLstNodeAccessItemDto(Integer sizeLstNodeAccessItemDto) {
		this.sizeLstNodeAccessItemDto = sizeLstNodeAccessItemDto;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}

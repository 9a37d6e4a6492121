/*
 * JPA entity for one option a user reaches through a profile. It carries the item's texts, sort
 * order, parent id, panel placement, status, target and window, plus its module and system, the
 * profile and its status, and authorization fields. Every mapped field is a plain column with no
 * relation to other entities. The only link between rows is the unmapped accessItemsChild list,
 * which a caller can fill to nest items into a menu tree.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Option that a user reaches through a profile, for the user's menu.
 * Filled only by native SQL with addEntity (ProfileDAO): the mapped columns are exactly the ones that
 * SQL selects; the rest is not mapped.
 */
@Entity
@Table(name = "KSSEGVITEACC")
public class ViewItemAccessDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so that a new instance always has a key object.
	 */
	@EmbeddedId
	private ViewItemAccessDtoId id = new ViewItemAccessDtoId();

	@Column(name = "ACCITENOM")
	private String accessItemName;

	@Column(name = "ACCITEDES")
	private String accessItemDescription;

	/**
	 * A String, so comparing it as text puts "10" before "9". Numeric ordering needs a conversion
	 * first.
	 */
	@Column(name = "ACCITEORD")
	private String accessItemOrder;

	@Column(name = "ACCITESETID")
	private String accessItemSetId;

	/**
	 * Plain column, not a relation. Any parent and child nesting has to be built by matching this
	 * value in code.
	 */
	@Column(name = "ACCITEPADID")
	private String accessItemParentId;

	@Column(name = "ACCESSITEMPANELSTYLE")
	private String accessItemPanelStyle;

	/**
	 * Unlike accessItemOrder, this is an Integer and may be null.
	 */
	@Column(name = "ACCESSITEMPANELORDER")
	private Integer accessItemPanelOrder;

	@Column(name = "ACCITESTATUS")
	private String accessItemStatus;

	@Column(name = "ACCITETAR")
	private String accessItemTarget;

	@Column(name = "TARTYPID")
	private String accessItemTargetTypeId;

	@Column(name = "ACCITEWINID")
	private String accessItemWindowId;

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "PROFILEID")
	private String profileId;

	@Column(name = "ACCITESETSTATUS")
	private String accessItemSetStatus;

	@Column(name = "ACCITESETDISMOD")
	private String accessItemSetDisplayMode;

	/**
	 * Copied as a plain column on each row. Nothing here checks that it matches any key field.
	 */
	@Column(name = "USERID")
	private String userId;

	@Column(name = "PROFILESTATUS")
	private String profileStatus;

	@Column(name = "ESTADOFUNPEROP")
	private String estadoFunPerOp;

	/**
	 * A boxed Boolean, so it can be null when the select returns NULL.
	 */
	@Column(name = "ISAUTHORIZED")
	private Boolean isAuthorized;

	/**
	 * Kept alongside accessItemTarget. Nothing in this class chooses between the two by
	 * isAuthorized, so that choice is left to callers.
	 */
	@Column(name = "NOAUTHORIZEDITEMTARGET")
	private String noAuthorizedItemTarget;

	@Column(name = "AUTHORIZEDACCESSITEMSTATUS")
	private String authorizedAccessItemStatus;

	/**
	 * Not mapped, so it is null on every loaded row until a caller sets it.
	 */
	@Transient
	private List<ViewItemAccessDto> accessItemsChild;

	public ViewItemAccessDtoId getId() {
		return id;
	}

	public void setId(ViewItemAccessDtoId id) {
		this.id = id;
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

	public String getAccessItemOrder() {
		return accessItemOrder;
	}

	public void setAccessItemOrder(String accessItemOrder) {
		this.accessItemOrder = accessItemOrder;
	}

	public String getAccessItemSetId() {
		return accessItemSetId;
	}

	public void setAccessItemSetId(String accessItemSetId) {
		this.accessItemSetId = accessItemSetId;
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

	public String getAccessItemStatus() {
		return accessItemStatus;
	}

	public void setAccessItemStatus(String accessItemStatus) {
		this.accessItemStatus = accessItemStatus;
	}

	public String getAccessItemTarget() {
		return accessItemTarget;
	}

	public void setAccessItemTarget(String accessItemTarget) {
		this.accessItemTarget = accessItemTarget;
	}

	public String getAccessItemTargetTypeId() {
		return accessItemTargetTypeId;
	}

	public void setAccessItemTargetTypeId(String accessItemTargetTypeId) {
		this.accessItemTargetTypeId = accessItemTargetTypeId;
	}

	public String getAccessItemWindowId() {
		return accessItemWindowId;
	}

	public void setAccessItemWindowId(String accessItemWindowId) {
		this.accessItemWindowId = accessItemWindowId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getAccessItemSetStatus() {
		return accessItemSetStatus;
	}

	public void setAccessItemSetStatus(String accessItemSetStatus) {
		this.accessItemSetStatus = accessItemSetStatus;
	}

	public String getAccessItemSetDisplayMode() {
		return accessItemSetDisplayMode;
	}

	public void setAccessItemSetDisplayMode(String accessItemSetDisplayMode) {
		this.accessItemSetDisplayMode = accessItemSetDisplayMode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getEstadoFunPerOp() {
		return estadoFunPerOp;
	}

	public void setEstadoFunPerOp(String estadoFunPerOp) {
		this.estadoFunPerOp = estadoFunPerOp;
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

	public List<ViewItemAccessDto> getAccessItemsChild() {
		return accessItemsChild;
	}

	/**
	 * Stores the given list itself, so later changes to that list are seen through this item.
	 */
	public void setAccessItemsChild(List<ViewItemAccessDto> accessItemsChild) {
		this.accessItemsChild = accessItemsChild;
	}
}

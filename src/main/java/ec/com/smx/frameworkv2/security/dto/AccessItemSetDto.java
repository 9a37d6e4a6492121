/*
 * Maps a module row of KSSEGTACCITESET, keyed by set id plus system id, together with its
 * descriptive and coded columns. Its system and its access items are reached through lazy
 * associations. Several transient fields hold lists, counts and an edit flag that callers fill and
 * that never reach the table.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.util.Collection;

/**
 * Modulo (item de acceso conjunto) de un sistema.
 */
@Entity
@Table(name = "KSSEGTACCITESET")
public class AccessItemSetDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created with the object so key parts can be set through getId(); its SYSID also drives the
	 * systemDto join.
	 */
	@EmbeddedId
	private AccessItemSetDtoId id = new AccessItemSetDtoId();

	@Column(name = "ACCITESETNOM")
	private String accessItemSetName;

	@Column(name = "ACCITESETDES")
	private String accessItemSetDescription;

	/**
	 * Nullable Integer: a row with no order value yields null rather than 0, so sorting code must
	 * handle null.
	 */
	@Column(name = "ACCITESETORD")
	private Integer accessItemSetOrder;

	/**
	 * Boolean wrapper, so it has three states: true, false, and null when the column is empty.
	 */
	@Column(name = "ACCITESETSTATUS")
	private Boolean accessItemSetStatus;

	@Column(name = "ACCITESETDISMOD")
	private String accessItemSetDisplayMode;

	/**
	 * The type is numeric and the value is text; this class stores both as given, without
	 * validation.
	 */
	@Column(name = "CODETYPEACCITESET")
	private Integer codeTypeAccessItemSet;

	@Column(name = "CODEVALUEACCITESET")
	private String codeValueAccessItemSet;

	@Column(name = "REFERENCECODE")
	private String referenceCode;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Joined on SYSID alone, which is also part of the key, so the join is neither insertable nor
	 * updatable; the system is changed by editing id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "SYSID", insertable = false, updatable = false)
	private SystemDto systemDto;

	/**
	 * Inverse side: the owning mapping is the accessItemSet field in AccessItemDto, so adding
	 * items to this collection writes nothing by itself.
	 */
	@OneToMany(mappedBy = "accessItemSet", fetch = FetchType.LAZY)
	private Collection<AccessItemDto> accessItems;

	/**
	 * Not persisted and independent of accessItems: setting it neither loads nor changes the
	 * mapped collection.
	 */
	@Transient
	private Collection<AccessItemDto> lstAccessItemDtos;

	/**
	 * Starts at 0 rather than null; setting lstAccessItemDtos does not update it, so the two agree
	 * only when both are set.
	 */
	@Transient
	private Integer sizeLstAccessItemDtos = 0;

	/**
	 * Unlike the size above, this starts as null until it is set.
	 */
	@Transient
	private Integer countAccessItems;

	/**
	 * Transient edit flag, false on every new or loaded instance.
	 */
	@Transient
	private boolean modified;

	public AccessItemSetDtoId getId() {
		return id;
	}

	public void setId(AccessItemSetDtoId id) {
		this.id = id;
	}

	public String getAccessItemSetName() {
		return accessItemSetName;
	}

	public void setAccessItemSetName(String accessItemSetName) {
		this.accessItemSetName = accessItemSetName;
	}

	public String getAccessItemSetDescription() {
		return accessItemSetDescription;
	}

	public void setAccessItemSetDescription(String accessItemSetDescription) {
		this.accessItemSetDescription = accessItemSetDescription;
	}

	public Integer getAccessItemSetOrder() {
		return accessItemSetOrder;
	}

	public void setAccessItemSetOrder(Integer accessItemSetOrder) {
		this.accessItemSetOrder = accessItemSetOrder;
	}

	public Boolean getAccessItemSetStatus() {
		return accessItemSetStatus;
	}

	public void setAccessItemSetStatus(Boolean accessItemSetStatus) {
		this.accessItemSetStatus = accessItemSetStatus;
	}

	public String getAccessItemSetDisplayMode() {
		return accessItemSetDisplayMode;
	}

	public void setAccessItemSetDisplayMode(String accessItemSetDisplayMode) {
		this.accessItemSetDisplayMode = accessItemSetDisplayMode;
	}

	public Integer getCodeTypeAccessItemSet() {
		return codeTypeAccessItemSet;
	}

	public void setCodeTypeAccessItemSet(Integer codeTypeAccessItemSet) {
		this.codeTypeAccessItemSet = codeTypeAccessItemSet;
	}

	public String getCodeValueAccessItemSet() {
		return codeValueAccessItemSet;
	}

	public void setCodeValueAccessItemSet(String codeValueAccessItemSet) {
		this.codeValueAccessItemSet = codeValueAccessItemSet;
	}

	public String getReferenceCode() {
		return referenceCode;
	}

	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SystemDto getSystemDto() {
		return systemDto;
	}

	public void setSystemDto(SystemDto systemDto) {
		this.systemDto = systemDto;
	}

	public Collection<AccessItemDto> getAccessItems() {
		return accessItems;
	}

	public void setAccessItems(Collection<AccessItemDto> accessItems) {
		this.accessItems = accessItems;
	}

	public Collection<AccessItemDto> getLstAccessItemDtos() {
		return lstAccessItemDtos;
	}

	public void setLstAccessItemDtos(Collection<AccessItemDto> lstAccessItemDtos) {
		this.lstAccessItemDtos = lstAccessItemDtos;
	}

	public Integer getSizeLstAccessItemDtos() {
		return sizeLstAccessItemDtos;
	}

	public void setSizeLstAccessItemDtos(Integer sizeLstAccessItemDtos) {
		this.sizeLstAccessItemDtos = sizeLstAccessItemDtos;
	}

	public Integer getCountAccessItems() {
		return countAccessItems;
	}

	public void setCountAccessItems(Integer countAccessItems) {
		this.countAccessItems = countAccessItems;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}

/*
 * Maps a screen component row of KSSEGTCOMPONENT, keyed by a single component id, with name,
 * description, status and audit columns. One transient flag rides along for editing code and is
 * never written to the table.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import java.sql.Timestamp;

/**
 * Componente de pantalla que se enlaza a opciones y funcionalidades.
 */
@Entity
@Table(name = "KSSEGTCOMPONENT")
public class ComponentDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Built with the entity so getId().setComponentId can be called at once on a new instance.
	 */
	@EmbeddedId
	private ComponentDtoId id = new ComponentDtoId();

	@Column(name = "COMPONENTNAME")
	private String name;

	@Column(name = "COMPONENTDESCRIPTION")
	private String description;

	/**
	 * Boolean wrapper: it can be null when the column is empty, so check it before unboxing.
	 */
	@Column(name = "STATUS")
	private Boolean status;

	@Column(name = "USERID")
	private String userId;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	/**
	 * java.sql.Timestamp keeps sub-second precision; the value is stored as given, and nothing
	 * here sets it automatically.
	 */
	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	/**
	 * Not persisted; false after every load.
	 */
	@Transient
	private boolean modified;

	public ComponentDtoId getId() {
		return id;
	}

	public void setId(ComponentDtoId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}

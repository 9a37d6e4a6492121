/*
 * Maps a KSSEGTINFOSYS row keyed by a numeric information id and holding only its content type
 * column.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Information (for example terms and conditions) shown by a system (table KSSEGTINFOSYS).
 */
@Entity
@Table(name = "KSSEGTINFOSYS")
public class InformationSystemDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so the Integer id can be assigned through getId(); the id stays null until
	 * it is set.
	 */
	@EmbeddedId
	private InformationSystemID id = new InformationSystemID();

	/**
	 * Stored as plain text, with no check on its format.
	 */
	@Column(name = "CONTENTTYPE")
	private String contentType;

	public InformationSystemID getId() {
		return id;
	}

	public void setId(InformationSystemID id) {
		this.id = id;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}

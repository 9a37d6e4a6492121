/*
 * Entity for KSEMPTCOMSYSQUE rows, keyed by a company id plus a number that the custom
 * EmbeddedIdSequenceGenerator supplies when the row is created. The generator is given the
 * sequence KSEMPSCOMSYSQUE and the name of the key field to fill, companySystemQuestionId. System,
 * user and question are plain columns, so the mapping itself checks none of them against other
 * tables.
 */
package ec.com.smx.frameworkv2.multicompany.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Pregunta secreta de un usuario en un sistema de una compania (tabla KSEMPTCOMSYSQUE).
 * Al crearla, id.companySystemQuestionId sale de la secuencia KSEMPSCOMSYSQUE.
 */
@Entity
@Table(name = "KSEMPTCOMSYSQUE")
public class CompanySystemQuestionDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator is referenced by its full class name, and the key field by the string
	 * companySystemQuestionId. Renaming either breaks id generation.
	 */
	@EmbeddedId
	@GeneratedValue(generator = "companySystemQuestionIdGenerator")
	@GenericGenerator(name = "companySystemQuestionIdGenerator", strategy = "ec.com.smx.frameworkv2.util.hibernate.EmbeddedIdSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "KSEMPSCOMSYSQUE"),
			@Parameter(name = "property", value = "companySystemQuestionId")})
	private CompanySystemQuestionID id = new CompanySystemQuestionID();

	@Column(name = "SYSID")
	private String systemId;

	@Column(name = "USERID")
	private String userId;

	/**
	 * A plain Long with no relation mapped; the row only holds the number.
	 */
	@Column(name = "QUESTIONID")
	private Long questionId;

	/**
	 * A Boolean wrapper, so null is possible besides true and false.
	 */
	@Column(name = "STATUS")
	private Boolean status;

	public CompanySystemQuestionID getId() {
		return id;
	}

	public void setId(CompanySystemQuestionID id) {
		this.id = id;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}
}

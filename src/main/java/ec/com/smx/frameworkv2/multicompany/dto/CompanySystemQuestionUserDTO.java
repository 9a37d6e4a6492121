/*
 * Entity for KSEMPTCOMSYSQUEUSE rows. Its key pairs a company id with a number that
 * EmbeddedIdSequenceGenerator writes into companySystemQuestionUserId from the KSEMPSCOMSYSQUEUSE
 * sequence. The row refers to its question only through the plain column companySystemQuestionId.
 * That value corresponds to the generated number in CompanySystemQuestionID, with no mapped
 * relation between them.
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
 * Respuesta de un usuario a su pregunta secreta (tabla KSEMPTCOMSYSQUEUSE).
 * Al crearla, id.companySystemQuestionUserId sale de la secuencia KSEMPSCOMSYSQUEUSE.
 */
@Entity
@Table(name = "KSEMPTCOMSYSQUEUSE")
public class CompanySystemQuestionUserDTO extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator finds the key field through the string companySystemQuestionUserId, so
	 * renaming that field breaks id generation.
	 */
	@EmbeddedId
	@GeneratedValue(generator = "companySystemQuestionUserIdGenerator")
	@GenericGenerator(name = "companySystemQuestionUserIdGenerator", strategy = "ec.com.smx.frameworkv2.util.hibernate.EmbeddedIdSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "KSEMPSCOMSYSQUEUSE"),
			@Parameter(name = "property", value = "companySystemQuestionUserId")})
	private CompanySystemQuestionUserID id = new CompanySystemQuestionUserID();

	/**
	 * No foreign key is mapped, so a value that names no question row is stored exactly as given.
	 */
	@Column(name = "COMSYSQUEID")
	private Long companySystemQuestionId;

	@Column(name = "USERID")
	private String userId;

	/**
	 * Stored as the text given; the mapping applies no transformation.
	 */
	@Column(name = "ANSWER")
	private String answer;

	/**
	 * A Boolean wrapper, so null is possible.
	 */
	@Column(name = "STATUS")
	private Boolean status;

	public CompanySystemQuestionUserID getId() {
		return id;
	}

	public void setId(CompanySystemQuestionUserID id) {
		this.id = id;
	}

	public Long getCompanySystemQuestionId() {
		return companySystemQuestionId;
	}

	public void setCompanySystemQuestionId(Long companySystemQuestionId) {
		this.companySystemQuestionId = companySystemQuestionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}
}

/*
 * JPA entity for one framework user row, keyed by userId, with the user's profile data, the stored
 * password and its flag, the password expiry date and the audit columns. Its companies and systems
 * hang off it as a lazy one-to-many owned by the other side. Two unmapped fields carry values that
 * are never read from or written to the table. A clear-text password can ride along with the
 * entity this way without being stored.
 */
package ec.com.smx.frameworkv2.security.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * User of the framework (table KSSEGTUSER). The stored password is userRawPassword, encrypted or
 * not as userPasswordEncrypted says ('E'/'D'); userPassword holds the clear text and is not mapped.
 */
@Entity
@Table(name = "KSSEGTUSER")
public class UserDto extends SearchDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key. getId at the end of the class returns this same field, so the two can never
	 * disagree.
	 */
	@Id
	@Column(name = "USERID")
	private String userId;

	@Column(name = "USERNAME")
	private String userName;

	@Column(name = "USERCOMPLETENAME")
	private String userCompleteName;

	@Column(name = "USERRAWPASSWORD")
	private String userRawPassword;

	/**
	 * Not kept in step with userRawPassword by any code here, so whoever changes the raw password
	 * must also set this flag to match what was written.
	 */
	@Column(name = "USERPASSWORDENCRYPTED")
	private String userPasswordEncrypted;

	@Column(name = "USERTYPEID")
	private String userTypeId;

	@Column(name = "USERSTATUS")
	private String userStatus;

	@Column(name = "USERSUPER")
	private String userSuper;

	@Column(name = "USERSECRETQUESTION")
	private String userSecretQuestion;

	@Column(name = "USERSECRETQUESTIONANSWER")
	private String userSecretQuestionAnswer;

	@Column(name = "USEREMAIL")
	private String userEmail;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so an expiry is exact to the moment and
	 * not only to the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "USERPASSWORDCADUCITYDATE")
	private Date userPasswordCaducityDate;

	@Column(name = "REGISTERUSERID")
	private String registerUserId;

	@Column(name = "REGISTERDATE")
	private Timestamp registerDate;

	@Column(name = "LASTMODIFIERUSERID")
	private String lastModifierUserId;

	@Column(name = "LASTMODIFICATIONDATE")
	private Timestamp lastModificationDate;

	/**
	 * Inverse side, mapped by the userDto field of UserCompanySystemDto. Rows and their foreign
	 * keys are written from that side, and being lazy, the collection is loaded only on first
	 * access inside an open persistence context.
	 */
	@OneToMany(mappedBy = "userDto", fetch = FetchType.LAZY)
	private Collection<UserCompanySystemDto> userCompanySystems;

	/**
	 * Transient, so it is neither loaded nor saved and is null on any freshly loaded user until a
	 * caller sets it.
	 */
	@Transient
	private String userPassword;

	/**
	 * Also transient, so it has no column and exists only for the life of this object.
	 */
	@Transient
	private String userPasswordStatus;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}

	public void setUserCompleteName(String userCompleteName) {
		this.userCompleteName = userCompleteName;
	}

	public String getUserRawPassword() {
		return userRawPassword;
	}

	/**
	 * Only this field reaches the USERRAWPASSWORD column. A value set through setUserPassword is
	 * never copied here by this class.
	 */
	public void setUserRawPassword(String userRawPassword) {
		this.userRawPassword = userRawPassword;
	}

	public String getUserPasswordEncrypted() {
		return userPasswordEncrypted;
	}

	public void setUserPasswordEncrypted(String userPasswordEncrypted) {
		this.userPasswordEncrypted = userPasswordEncrypted;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		this.userTypeId = userTypeId;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserSuper() {
		return userSuper;
	}

	public void setUserSuper(String userSuper) {
		this.userSuper = userSuper;
	}

	public String getUserSecretQuestion() {
		return userSecretQuestion;
	}

	public void setUserSecretQuestion(String userSecretQuestion) {
		this.userSecretQuestion = userSecretQuestion;
	}

	public String getUserSecretQuestionAnswer() {
		return userSecretQuestionAnswer;
	}

	public void setUserSecretQuestionAnswer(String userSecretQuestionAnswer) {
		this.userSecretQuestionAnswer = userSecretQuestionAnswer;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public Date getUserPasswordCaducityDate() {
		return userPasswordCaducityDate;
	}

	public void setUserPasswordCaducityDate(Date userPasswordCaducityDate) {
		this.userPasswordCaducityDate = userPasswordCaducityDate;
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

	public Collection<UserCompanySystemDto> getUserCompanySystems() {
		return userCompanySystems;
	}

	public void setUserCompanySystems(Collection<UserCompanySystemDto> userCompanySystems) {
		// Replacing this collection on the inverse side does not by itself add or remove rows.
		// Changes must be made on the UserCompanySystemDto objects.
		this.userCompanySystems = userCompanySystems;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Changes nothing in the database, because the field is transient. For a new password to be
	 * stored, setUserRawPassword and setUserPasswordEncrypted must be called too.
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserPasswordStatus() {
		return userPasswordStatus;
	}

	public void setUserPasswordStatus(String userPasswordStatus) {
		this.userPasswordStatus = userPasswordStatus;
	}

	/** The key of the user, its userId (callers read it as the generic id). */
	public String getId() {
		return userId;
	}
}

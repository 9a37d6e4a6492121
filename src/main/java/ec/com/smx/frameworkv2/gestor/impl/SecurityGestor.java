/*
 * Implements the security service: user accounts, password storage and expiry, login by name, id
 * or single-use token, per-user access-item grants, access-item trees and per-system open flags.
 * Most methods accept either a DTO or its id string, reduce it to ids and delegate to an
 * ISecurityPersistence; the tree and system-access methods instead build example DTOs with
 * criteria and joins for a DataGestor. Passwords move through a pair of helpers:
 * setUserRawPassword derives the stored value before writes and getUserPassword fills the readable
 * value after reads, both keyed on the flag "E". A process-wide switch, fixed by the first
 * constructor, decides whether user writes are mirrored to the second persistence held in
 * ldapPersistence. The persistence, sequence gestors and DataGestor must be injected before the
 * methods that use them run.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.EncryptionUtil;
import ec.com.smx.framework.common.util.transformer.GetInvokerTransformer;
import ec.com.smx.framework.exception.ExcepcionDePersistencia;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.gestor.ISequenceGestor;
import ec.com.smx.framework.security.dto.LoginTokenDto;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.common.factory.UserAccesType;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDtoId;
import ec.com.smx.frameworkv2.persistence.ISecurityPersistence;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetAccessItemDTO;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.dto.InformationSystemDTO;
import ec.com.smx.frameworkv2.security.dto.InformationSystemID;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.security.dto.UserInformationSystemDto;
import ec.com.smx.frameworkv2.security.dto.UserInformationSystemId;
import ec.com.smx.frameworkv2.security.dto.UserSystemAccesDto;
import ec.com.smx.frameworkv2.security.dto.UserSystemAccesDtoId;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;
import ec.com.smx.frameworkv2.util.constants.CatalogTypeConstant;

import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.naming.directory.DirContext;

import org.apache.commons.beanutils.BeanPropertyValueEqualsPredicate;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

public class SecurityGestor implements ISecurityGestor {
	/**
	 * Process-wide mirror switch: null until the first constructor runs, then "1" or "0". Every
	 * mirror step compares it with "1", so any other value set through setLdapEnabled turns
	 * mirroring off.
	 */
	private static String ldapEnabled = null;
	/**
	 * Only stored and returned through the accessors; no method here reads it for any other
	 * purpose.
	 */
	private DirContext				ldapContext	= null;
	static final String MODULE_ID_PREFIX = "MODULE_";

	/**
	 * Second persistence: it receives createUser and deleteUser calls only while the switch is
	 * "1", and it supplies the user list read by syncToDataBase.
	 */
	private ISecurityPersistence	ldapPersistence;
	/**
	 * Main persistence. setPersistence and setSecurityPersistence both assign it and
	 * getSecurityPersistence returns it, so either setter works for injection.
	 */
	private ISecurityPersistence	persistence;
	/**
	 * Supplies generated user ids in createUserCommon when the database-sequence flag is false; it
	 * must be set even on the other path, because the null check on it runs before the branch.
	 */
	private ISequenceGestor			sequenceGestor;
	/**
	 * Supplies generated user ids from a sequence in the configured database schema when
	 * createUserCommon runs with the database-sequence flag set.
	 */
	private ISequenceDataBaseGestor	sequenceDataBaseFwk;
	/**
	 * Example-based data access used for token login, internal-user duplicate checks, dynamic user
	 * updates, and all of the access-item tree and system-access queries.
	 */
	private DataGestor dataGestor;		

	/**
	 * Overrides the switch for every instance; the constructor reads configuration only while the
	 * field is null, so a value set here before the first instance is built is kept.
	 */
	protected static void setLdapEnabled(String ldapEnabled) {
		SecurityGestor.ldapEnabled = ldapEnabled;
	}

	public void setLdapContext(DirContext ldapContext) {
		this.ldapContext = ldapContext;		
	}

	public void setPersistence(ISecurityPersistence persistence) {
		this.persistence = persistence;
	}
	
	

	public void setDataGestor(DataGestor dataGestor) {		
		this.dataGestor = dataGestor;
	}

	/**
	 * Resolves the shared switch once. The configuration value is lowercased and compared with
	 * "true": "True" yields "1", while "yes" throws the local exception and yields "0". A missing
	 * message or any lookup failure also ends in the catch block with "0".
	 */
	public SecurityGestor() {
		if (ldapEnabled == null) {
			try {
				String param = FrameworkMessages.getString("security.ldap.enabled");
				if (param != null && param.toLowerCase().equals("true")) {
					ldapEnabled = "1";
				} else {
					throw new Exception("no habilitado");
				}
			} catch (Exception ex) {
				ldapEnabled = "0";
			}
		}
	}

	/**
	 * Derives the stored password from the plain one before a write. A null or empty plain
	 * password leaves the user untouched. A blank encryption flag is first replaced by the
	 * configured default. Flag "E" then stores EncryptionUtil.cifrar of the plain text, and any
	 * other flag stores the plain text itself. getUserPassword performs the reverse mapping, so
	 * both must agree on "E".
	 */
	protected static void setUserRawPassword(UserDto user) throws FrameworkException {
		try {
			if (user.getUserPassword() != null && !user.getUserPassword().equals("")) {
				if (user.getUserPasswordEncrypted() == null || user.getUserPasswordEncrypted().equals("")) {
					user.setUserPasswordEncrypted(FrameworkMessages.getString("framework.userPasswordEncrypted.default"));
				}
				if (user.getUserPasswordEncrypted().equals("E")) {
					user.setUserRawPassword(EncryptionUtil.cifrar(user.getUserPassword()));
				} else {
					user.setUserRawPassword(user.getUserPassword());
				}
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Grants an access item to a user unless that grant is already stored. The user may be a
	 * UserDto or an id string; the access item supplies both the item id and the system id of its
	 * composite key.
	 */
	@Override
	public void addAccessItem(Object user, AccessItemDto accessitem) throws FrameworkException {
		try {
			String userid = "";
			// A UserDto contributes its id; any other argument is cast to String, so a non-string
			// value raises ClassCastException, which the outer catch wraps.
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			String accessitemid = "";
			String systemid = "";
			if (accessitem instanceof AccessItemDto) {
				accessitemid = accessitem.getId().getAccessItemId();
				systemid = accessitem.getId().getSystemId();
			} 

			// A found grant returns early. A null result is turned into an exception, so creation
			// happens in the catch block, and any other lookup failure also leads to a creation
			// attempt.
			UserAccessItemDto neo = null;
			try {
				neo = persistence.getUserAccessItemByUserAndItem(systemid,accessitemid, userid);
				if (neo == null) {
					throw new Exception("Nueva asignacion");
				} else {
					return;
				}
			} catch (Exception ex) {
				// The new grant carries the system id from the access item next to the user and
				// item ids, which keeps it aligned with the key used by the lookup above.
				neo = new UserAccessItemDto();
				neo.setAccessItemId(accessitemid);
				neo.setUserId(userid);
				neo.getId().setSystemId(systemid);
				persistence.createUserAccessItem(neo);
			}

		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Stores a grant without checking for an existing one and without setting a system id; the
	 * user and the item may each be a DTO or an id string.
	 */
	@Override
	public void addAccessItemToUser(Object user, Object accessitem) throws FrameworkException {
		try {
			String accessitemid = "";
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			if (accessitem instanceof AccessItemDto) {
				accessitemid = ((AccessItemDto) accessitem).getId().getAccessItemId();
			} else {
				accessitemid = (String) accessitem;
			}

			UserAccessItemDto dto = new UserAccessItemDto();
			dto.setUserId(userid);
			dto.setAccessItemId(accessitemid);
			persistence.createUserAccessItem(dto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Changes a password after three checks in order: the new password must match the expression,
	 * the user is reloaded by id, and its readable password must equal oldpassword. The caller's
	 * UserDto supplies only the id, the audit user and, optionally, a caducity date; every write
	 * goes to the reloaded copy.
	 */
	@Override
	public void changePassword(UserDto user, String oldpassword, String newpassword, String expresionValidacion) throws FrameworkException {
		try {
			String userid = "";

			if (!validarPassword(newpassword, expresionValidacion)) {
				throw new FrameworkException("Nuevo Password no cumple con reglas de validaciï¿½n");
			}

			if (user instanceof UserDto) {
				userid = user.getUserId();
			}
			UserDto realuser = getUserById(userid);

			getUserPassword(realuser);
			if (!realuser.getUserPassword().equals(oldpassword)) {
				throw new FrameworkException("El password es incorrecto");
			}
			realuser.setUserPassword(newpassword);
			// When the caller's dynamic properties contain the configured key, the caller chooses
			// the caducity date, and a null date keeps the stored one. Otherwise the date is
			// recomputed from the user type with the regular, non-initial validity.
			if (user.getDynamicProperties() != null && !user.getDynamicProperties().isEmpty() && user.getDynamicProperties().containsKey(FrameworkMessages.getString("framework.fecha.caducidad.distinta"))) {
					if(user.getUserPasswordCaducityDate() !=null){
						realuser.setUserPasswordCaducityDate(user.getUserPasswordCaducityDate());
					}
			}else{
				this.setUserPasswordCaducityDate(realuser, false);
			}
			// Setting flag "E" makes updateUser, through setUserRawPassword, store the new
			// password via EncryptionUtil.cifrar, whatever the previous storage mode was.
			realuser.setUserPasswordEncrypted("E");
			realuser.setLastModifierUserId(user.getRegisterUserId());
			realuser.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
			// Null expressions make updateUser skip both pattern checks; the new password was
			// already validated at the top.
			updateUser(realuser, null, null);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	/**
	 * Same flow as the DTO overload, but keyed by a plain user id, with an explicit audit user and
	 * a caducity date that is always recomputed from the user type.
	 */
	@Override
	public void changePassword(String userId, String oldpassword, String newpassword, String expresionValidacion, String userAudit) throws FrameworkException {
		try {
			if (!validarPassword(newpassword, expresionValidacion)) {
				throw new FrameworkException("Nuevo Password no cumple con reglas de validaciï¿½n");
			}

			UserDto realuser = getUserById(userId);

			getUserPassword(realuser);
			if (!realuser.getUserPassword().equals(oldpassword)) {
				throw new FrameworkException("El password es incorrecto");
			}
			realuser.setUserPassword(newpassword);
			this.setUserPasswordCaducityDate(realuser, false);
			realuser.setUserPasswordEncrypted("E");
			realuser.setLastModifierUserId(userAudit);
			realuser.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
			updateUser(realuser, null, null);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	

	@Override
	public void createAccessItem(AccessItemDto accessitem) throws FrameworkException {
		try {
			persistence.createAccessItem(accessitem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * A missing order defaults to 0 before the set is stored, so the persistence never receives a
	 * null order.
	 */
	@Override
	public void createAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			if (menuset.getAccessItemSetOrder() == null) {
				menuset.setAccessItemSetOrder(new Integer(0));
			}
			persistence.createAccessItemSet(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Creates a user; when an id must be generated, it comes from the named sequence of
	 * sequenceGestor.
	 */
	@Override
	public void createUser(UserDto user, String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		createUserCommon(user, expresionValidacionNombreUsuario, expresionValidacionPassword, false);
	}

	/**
	 * Creates a user; when an id must be generated, it comes from the database sequence in the
	 * configured schema.
	 */
	@Override
	public void createUserSequenceDataBase(UserDto user, String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		createUserCommon(user, expresionValidacionNombreUsuario, expresionValidacionPassword, true);
	}

	/**
	 * Shared creation path. The steps run in a fixed order: name and password patterns, raw
	 * password, generated id, defaults for type, status and super flag, internal-type duplicate
	 * check, mirror creation, caducity date, register date, and finally the database insert. Name
	 * validation passes paraCrear false, so the internal-type check below is the only
	 * duplicate-name check.
	 */
	private void createUserCommon(UserDto user, String expresionValidacionNombreUsuario, String expresionValidacionPassword, boolean utilizaSecuenciaBaseDatos) {

		try {
			LogFramework.getLogger().info("Inicia llamado a createUser");
			if (!validarNombreUsuario(user.getUserName(), expresionValidacionNombreUsuario, false)) {
				throw new FrameworkException(FrameworkMessages.getString("framework.userNameNoValido"));
			}
			
			if (!validarPassword(user.getUserPassword(), expresionValidacionPassword)) {
				throw new FrameworkException(FrameworkMessages.getString("framework.userPasswordNoValido"));
			}
			
			setUserRawPassword(user);

			// Generation happens only for a blank id. The new id is a configured prefix
			// concatenated with the next value of whichever sequence the flag selects.
			if (user.getUserId() == null || user.getUserId().equals("")) {
				if (getSequenceGestor() == null) {
					throw new Exception("Error Configuracion Spring");
				}
				if(utilizaSecuenciaBaseDatos)
					user.setUserId(FrameworkMessages.getString("framework.user.frameworksequence.database.prefix")
						+ sequenceDataBaseFwk.getSequenceValue(FrameworkMessages.getString("ec.com.smx.framework.database.schema.name"),
								FrameworkMessages.getString("framework.user.frameworksequence.database"), String.class));
				else
				user.setUserId(FrameworkMessages.getString("framework.user.frameworksequence.prefix")
                        + getSequenceGestor().getSequenceValue(FrameworkMessages.getString("framework.user.frameworksequence")));
			}
			// Blank type, status and super flag take configured defaults. The type default matters
			// below, because both the internal-user check and the caducity rules key on the type.
			if (user.getUserTypeId() == null || user.getUserTypeId().equals("")) {
				user.setUserTypeId(FrameworkMessages.getString("framework.userType.default"));
			}
			if (user.getUserStatus() == null || user.getUserStatus().equals("")) {
				user.setUserStatus(FrameworkMessages.getString("framework.userStatus.default"));
			}
			if (user.getUserSuper() == null || user.getUserSuper().equals("")) {
				user.setUserSuper(FrameworkMessages.getString("framework.user.status.disabled"));
			}
			// For internal users, counts stored internal users with the same name whose status is
			// not the deleted status. Any match rejects the creation, so the name of a deleted
			// account can be reused.
			if (FrameworkMessages.getString("framework.userType.interno").equals(user.getUserTypeId())) {
												
					UserDto internalUser = new UserDto();
					internalUser.setUserName(user.getUserName());
					internalUser.setUserTypeId(FrameworkMessages.getString("framework.userType.interno"));										
					internalUser.addCriteriaSearchParameter("userStatus", ComparatorTypeEnum.NOT_IN_COMPARATOR,new String[]{FrameworkMessages.getString("framework.user.status.deleted")});					
					Long count = dataGestor.findCount(internalUser);					
					if (count > 0) {
						throw new FrameworkException("Ya existe un usuario de tipo "+FrameworkMessages.getString("framework.userType.interno")+" con la cuenta de usuario "+user.getUserName());
					} 
					
			}
			// The mirror copy is created before the database insert; if that call throws, the
			// insert below is never reached.
			if (ldapEnabled.equals("1")) {

				ldapPersistence.createUser(user);
			}
						
			// A caller-provided caducity date is kept; otherwise the user type's initial validity
			// applies, because createMode is true.
			if(user.getUserPasswordCaducityDate() == null){								
				this.setUserPasswordCaducityDate(user, true);						
			}						
			
			if(user.getRegisterDate() == null)
				user.setRegisterDate( new Timestamp(System.currentTimeMillis()));	
			persistence.createUser(user);

		} catch (FrameworkException ex) {
			// Clearing the id on failure keeps the caller's DTO from carrying an id, possibly
			// generated above, for a user that was never stored.
			user.setUserId(null);
			throw ex;
		} catch (Exception ex) {
			user.setUserId(null);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Refuses to delete a set that still lists any access item; only a set whose item query comes
	 * back empty reaches the persistence delete.
	 */
	@Override
	public void deleteAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			Collection<AccessItemDto> col = getAccessItemsByAccessItemSetDto(menuset);
			if (col.size() > 0) {
				throw new FrameworkException("There are a option set defined.");
			}
			persistence.deleteAccessItemSet(menuset);

		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Soft delete: the database row stays, with the configured deleted status, while the mirror
	 * entry, when mirroring is on, is removed through deleteUser.
	 */
	@Override
	public void deleteUser(UserDto user) throws FrameworkException {
		try {
			user.setUserStatus(FrameworkMessages.getString("framework.user.status.deleted"));

			if (ldapEnabled.equals("1")) {
				ldapPersistence.deleteUser(user);
			}

			persistence.updateUser(user);

		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Reloads the user by id, so only the status and audit fields of the stored record change, and
	 * then saves through updateUser with no pattern checks.
	 */
	@Override
	public void disableUser(Object user, String userAudit) throws FrameworkException {
		try {
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			UserDto realuser = getUserById(userid);
			realuser.setUserStatus(FrameworkMessages.getString("framework.status.disabled"));
			realuser.setLastModifierUserId(userAudit);
			realuser.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
			updateUser(realuser, null, null);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Re-enabling assigns the configured default user status, the same value createUserCommon
	 * gives new users that have no status.
	 */
	@Override
	public void enableUser(Object user, String userAudit) throws FrameworkException {
		try {
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			UserDto realuser = getUserById(userid);
			realuser.setUserStatus(FrameworkMessages.getString("framework.userStatus.default"));
			realuser.setLastModifierUserId(userAudit);
			realuser.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
			updateUser(realuser, null, null);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	

	@Override
	public Collection<UserDto> findUsersByUserName(String userName, boolean debeIniciarPor, boolean debeTerminarPor, boolean considerarNombreCompleto) throws FrameworkException {
		try {
			return getSecurityPersistence().findUsersByUserName(userName, debeIniciarPor, debeTerminarPor, considerarNombreCompleto);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	@Override
	public AccessItemDto getAccessItemById(String accessitemid, String systemId) throws FrameworkException {
		try {
			return persistence.getAccessItemById(accessitemid, systemId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemDto> getAccessItems() throws FrameworkException {
		try {
			return persistence.getAccessItems();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Accepts a set DTO or its id string; only the set id reaches the persistence, and the system
	 * id of a DTO is not passed on.
	 */
	@Override
	public Collection<AccessItemDto> getAccessItemsByAccessItemSetDto(Object menuset) throws FrameworkException {
		try {
			String menusetid = "";
			if (menuset instanceof AccessItemSetDto) {
				menusetid = ((AccessItemSetDto) menuset).getId().getAccessItemSetId();
			} else {
				menusetid = (String) menuset;
			}

			return persistence.getAccessItemsBySet(menusetid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsBySetOrder(Object menuset) throws FrameworkException {
		try {

			String menusetid = "";
			if (menuset instanceof AccessItemSetDto) {
				menusetid = ((AccessItemSetDto) menuset).getId().getAccessItemSetId();
			} else {
				menusetid = (String) menuset;
			}
			return persistence.getAccessItemsBySetOrder(menusetid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * A null parent is neither a DTO nor a non-null string, so the cast yields a null id. The
	 * reorder methods reach this path when their parent lookup fails.
	 */
	@Override
	public Collection<AccessItemDto> getAccessItemsByParent(Object parent) throws FrameworkException {
		try {
			String parentid = "";
			if (parent instanceof AccessItemDto) {
				parentid = ((AccessItemDto) parent).getId().getAccessItemId();
			} else {
				parentid = (String) parent;
			}
			return persistence.getAccessItemsByParent(parentid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsByUser(Object user) throws FrameworkException {
		try {
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			return persistence.getUserAccessItemsByUser(userid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsByUserAndSet(Object user, Object accessitemset) throws FrameworkException {
		try {
			String menusetid = "";
			if (accessitemset instanceof AccessItemSetDto) {
				menusetid = ((AccessItemSetDto) accessitemset).getId().getAccessItemSetId();
			} else {
				menusetid = (String) accessitemset;
			}

			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			LogFramework.getLogger().debug("userid:" + userid);
			LogFramework.getLogger().debug("menusetid:" + menusetid);
			return persistence.getAccessItemsByUserAndSet(userid, menusetid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	@Override
	public Collection<AccessItemDto> getAllAccessItemsByUser(Object user) throws FrameworkException {
		try {

			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			return getSecurityPersistence().getAllAccessItemsByUser(userid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public AccessItemSetDto getAccessItemSetById(String menusetid, String systemId) throws FrameworkException {
		try {
			return persistence.getAccessItemSetById(menusetid, systemId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId) throws FrameworkException {
		try {
			return getSecurityPersistence().getAccessItemSetBySystemId(systemId);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException {
		try {
			return persistence.getAccessItemSets();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public DirContext getLdapContext() {
		return ldapContext;
	}

	public ISecurityPersistence getLdapPersistence() {
		return ldapPersistence;
	}

	/**
	 * Reloads the item first, so the parent id comes from the stored record rather than from the
	 * caller's copy, and then loads the parent within the same system. A null menu makes the first
	 * lookup use empty ids.
	 */
	@Override
	public AccessItemDto getParentAccessItem(AccessItemDto menu) throws FrameworkException {
		try {
			String menuid = "";
			String systemid = "";

			LogFramework.getLogger().info("Ingreso en getParentAccessItem: clase: " + menu);
			if (menu != null) {
				menuid = menu.getId().getAccessItemId();
				systemid = menu.getId().getSystemId();
			}
			AccessItemDto curr = persistence.getAccessItemById(menuid, systemid);
			return persistence.getAccessItemById(curr.getAccessItemParentId(), curr.getId().getSystemId());
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public Collection<String> getPermisosItemsByUser(Object user)throws FrameworkException{
		try{
			String userid = user instanceof UserDto ? ((UserDto) user).getUserId() : (String)user;

			return getSecurityPersistence().getPermisosItemsByUser(userid);														
		}catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Reads straight from the persistence without getUserPassword, since only the secret question
	 * is returned.
	 */
	@Override
	public String getSecretQuestion(Object user) throws FrameworkException {
		try {
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			UserDto user1 = persistence.getUserById(userid);
			return user1.getUserSecretQuestion();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public ISecurityPersistence getSecurityPersistence() {
		return persistence;
	}

	public ISequenceGestor getSequenceGestor() {
		return sequenceGestor;
	}

	/**
	 * Each user loaded by id gets its readable password filled; a null from the persistence stays
	 * null.
	 */
	@Override
	public UserDto getUserById(String userid) throws FrameworkException {
		try {
			return getUserPassword(persistence.getUserById(userid));
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Resolves a login to one user. No rows gives null. Several rows are accepted only when they
	 * all share one user id, and the first row is then returned. Example: rows with ids U1, U1 log
	 * an error and return the first row, while ids U1, U2 raise the ambiguous-user message.
	 */
	@Override
	public UserDto getUserByLogin(String login) throws FrameworkException {
		try {
			Collection<UserDto> col = persistence.getUsersByLogin(login);
			if (col.size() == 0) {
				return null;
			} else {
				if (col.size() > 1) {
					LogFramework
							.getLogger().error("Se han encontrado " + col.size() + " usuarios con el nombre:" + login);
					ArrayList<String> ids = new ArrayList<String>();
					for (Iterator iterator = col.iterator(); iterator.hasNext();) {
						UserDto user = (UserDto) iterator.next();
						if (!ids.contains(user.getUserId())) {
							ids.add(user.getUserId());
						}
					}
					if (ids.size() > 1) {
						throw new FrameworkException(FrameworkMessages.getString("framework.usuario.ambiguo"));
					}
				}
				return getUserPassword(col.iterator().next());
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Fills the readable password of every element in place and returns the same collection, so
	 * callers may use either the argument or the result.
	 */
	@Override
	public Collection<UserDto> getUserPassword(Collection<UserDto> users) throws FrameworkException {
		Iterator iUsers = users.iterator();
		while (iUsers.hasNext()) {
			UserDto user = (UserDto) iUsers.next();
			getUserPassword(user);
		}
		return users;
	}

	/**
	 * Inverse of setUserRawPassword. Flag "E" fills the readable password with
	 * EncryptionUtil.decifrar of the stored value; any other or missing flag copies the stored
	 * value as is. The same object is returned, so calls can be chained.
	 */
	@Override
	public UserDto getUserPassword(UserDto user) throws FrameworkException {
		if (user == null) {
			return null;
		}
		try {
			if (user.getUserPasswordEncrypted() != null && user.getUserPasswordEncrypted().equals("E")) {
				try{
					user.setUserPassword(EncryptionUtil.decifrar(user.getUserRawPassword()));
				} catch (Exception ex) {
					if(user.getUserName().equals("usuario.demo")){
						LogFramework.getLogger().error("error descifrando password de {}", user.getUserName());
						LogFramework.getLogger().error("Error {}", ex);
					}
				}
					
			} else {
				user.setUserPassword(user.getUserRawPassword());
			}
			return user;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Classifies a password by the difference ConverterUtil.returnDateDiff computes from today to
	 * the caducity date. Zero or less gives the expired status, 1 to 5 the about-to-expire status,
	 * and more than 5 the valid status. Example: a difference of 3 gives about-to-expire and 6
	 * gives valid. A null caducity date counts as valid.
	 */
	@Override
	public void getUserPasswordStatus(UserDto userDto) throws FrameworkException {
		if(userDto.getUserPasswordCaducityDate() != null){
			Calendar calInicial = new GregorianCalendar();			
			calInicial.setTime(ConverterUtil.getCurrentDate());
			
			Calendar calFinal = new GregorianCalendar();
			calFinal.setTime(userDto.getUserPasswordCaducityDate());			
			
			try {
				
				long difdias =ConverterUtil.returnDateDiff(calInicial, calFinal);				
				if (difdias <= 0) {
					userDto.setUserPasswordStatus(FrameworkMessages.getString("framework.passwordstatus.caducada"));
				} else if (difdias <= 5 && difdias > 0) {
					userDto.setUserPasswordStatus(FrameworkMessages.getString("framework.passwordstatus.porcaducar"));
				} else if (difdias > 5) {
					userDto.setUserPasswordStatus(FrameworkMessages.getString("framework.passwordstatus.vigente"));
				}
			} catch (Exception e) {
				LogFramework.getLogger().error("Error {}", e);			
			}
		}else{
			userDto.setUserPasswordStatus(FrameworkMessages.getString("framework.passwordstatus.vigente"));
		}
	}

	@Override
	public Collection<UserDto> getUsers() throws FrameworkException {
		try {
			Collection<UserDto> users = persistence.getUsers();
			getUserPassword(users);
			return users;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * These three delegate directly, without exception wrapping and without filling readable
	 * passwords on the returned users.
	 */
	@Override
	public SearchResultDTO<UserDto> getUsersByTemplate(UserDto userDto, CriteriaSearch criteriaSearch) throws FrameworkException {
	    return persistence.getUsersByTemplate(userDto, criteriaSearch);
	}

	@Override
	public Collection<UserDto> findUserByRestrictions(Criterion criterios) throws FrameworkException {
	    return persistence.findUserByRestrictions(criterios);
	}

	@Override
	public Collection<UserDto> findUsers(UserDto userDto) throws FrameworkException {
	    return persistence.findUsers(userDto);
	}
	
	@Override
	public Collection<UserDto> getUsersByAccessItem(Object accessitem) throws FrameworkException {
		try {
			String accessitemid = "";

			LogFramework.getLogger().info("Ingreso en getUsersByAccessItem: clase: " + accessitem);
			if (accessitem instanceof AccessItemDto) {
				accessitemid = ((AccessItemDto) accessitem).getId().getAccessItemId();
			} else {
				accessitemid = (String) accessitem;
			}
			Collection<UserDto> users = persistence.getUserAccessItemByAccessItem(accessitemid);
			getUserPassword(users);
			return users;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public Collection<UserDto> getUsersByLogin(String login) throws FrameworkException {
		try {
			return getUserPassword(persistence.getUsersByLogin(login));
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public Collection<UserDto> getUsersByLogin(String login, String type) throws FrameworkException {
		try {
			Collection<UserDto> users = persistence.getUsersLoginList(login,type);
			getUserPassword(users);
			return users;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Returned users are not passed through getUserPassword, unlike those from getUsersByLogin.
	 */
	@Override
	public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException {
		try {
			return getSecurityPersistence().getUsersByLoginSystem(login, systemId);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The arguments come item first, then user. The system id is taken from the item only when a
	 * DTO is passed; with an id string it stays null.
	 */
	@Override
	public void grantAccessItemToUser(Object accessitem, Object user) throws FrameworkException {
		try {
			String userid = "";
			String accessitemid = "";

			LogFramework.getLogger().info("Ingreso en grantAccessItemToUser: clase: " + accessitem);
			if (accessitem instanceof AccessItemDto) {
				accessitemid = ((AccessItemDto) accessitem).getId().getAccessItemId();
			} else {
				accessitemid = (String) accessitem;
			}
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			UserAccessItemDto useritem = new UserAccessItemDto();
			useritem.setAccessItemId(accessitemid);
			useritem.setUserId(userid);
			useritem.getId().setSystemId(accessitem instanceof AccessItemDto ? ((AccessItemDto) accessitem).getId().getSystemId() : null);
			persistence.createUserAccessItem(useritem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Succeeds only when exactly one user matches. A null or empty result gives the invalid-user
	 * message, and two or more matches give the ambiguous-user message.
	 */
	@Override
	public UserDto loginUser(String login, String password, String rolType) throws FrameworkException, SQLException {

		Collection<UserDto> col = loginUserList(login, password, rolType);

		if (col == null || col.size() == 0) {
			throw new FrameworkException(FrameworkMessages.getString("framework.usuario.novalido"));
		} else {
			if (col.size() > 1) {
				throw new FrameworkException(FrameworkMessages.getString("framework.usuario.ambiguo"));
			} else {
				return (UserDto) col.toArray()[0];
			}
		}
	}

	/**
	 * The persistence receives both the EncryptionUtil.cifrar form and the plain password, the two
	 * forms setUserRawPassword can store. A match gets its readable password and expiry status
	 * filled; no match returns null.
	 */
	@Override
	public UserDto loginUserById(String userId, String password) throws FrameworkException {
		try {

			UserDto userDto;

			String passwordCrypt = EncryptionUtil.cifrar(password);
			userDto = getSecurityPersistence().getUserLoginById(userId, passwordCrypt, password);
			if (userDto != null) {
				getUserPassword(userDto);
				getUserPasswordStatus(userDto);

			}
			return userDto;

		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * A null role type falls back to the configured default type. As in loginUserById, both
	 * password forms go to the persistence, and every returned user then gets its readable
	 * password and its expiry status set.
	 */
	public Collection<UserDto> loginUserList(String login, String password, String rolType) throws FrameworkException, SQLException {

		String rolTypeInt = rolType;
		try {
			if (rolTypeInt == null) {
				rolTypeInt = FrameworkMessages.getString("framework.userType.default");
			}

			String passwordCrypt = EncryptionUtil.cifrar(password);

			Collection<UserDto> users = getUserPassword(getSecurityPersistence().getUsersLoginList(login, passwordCrypt, password, rolTypeInt));

			Iterator iter = users.iterator();
			while (iter.hasNext()) {
				UserDto realUser = (UserDto) iter.next();
				getUserPasswordStatus(realUser);
			}
			return users;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Single-use token login. An unknown token fails, a token that already has a use date fails,
	 * and a fresh token is stamped with the current time before the user is loaded.
	 */
	@Override
	public UserDto loginUsingToken(String token) throws FrameworkException {
		LoginTokenDto logintoken = new LoginTokenDto();
		logintoken.setTokenId(token);
		try {
			logintoken = dataGestor.findUnique(logintoken);


			if (logintoken == null) {
				throw new FrameworkException("Token no valido");
			}

			if (logintoken.getUseDate() != null) {
				throw new FrameworkException("Login en uso");
			}

			logintoken.setUseDate(new Date());
			// The stamp is saved before the user lookup, so a second call with the same token
			// fails even if loading the user afterwards throws.
			dataGestor.update(logintoken);

			UserDto userDto = new UserDto();
			userDto.setUserId(logintoken.getUserId());
			userDto = dataGestor.findUnique(userDto);
			
			getUserPassword(userDto);
			getUserPasswordStatus(userDto);

			return userDto;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Checks the stored secret answer by exact, case-sensitive equality. It then replaces the
	 * password with a 10-character string of letters and digits drawn through a SecureRandom, and
	 * returns that string in plain text.
	 */
	@Override
	public String recoverPassword(Object user, String answerquestion) throws FrameworkException {
		try {
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			UserDto user1 = getUserById(userid);
			if (!user1.getUserSecretQuestionAnswer().equals(answerquestion)) {
				throw new FrameworkException("Invalid Answer");
			}
			String temporal = RandomStringUtils.random(10, 0, 0, true, true, null, new SecureRandom());
			user1.setUserPassword(temporal);
			// updateTemporalPassword makes today the caducity date and saves the user, so the next
			// expiry check measures the temporary password against today.
			updateTemporalPassword(user1);
			return temporal;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Builds the same key as grantAccessItemToUser, with the system id only when a DTO item is
	 * passed, and deletes that grant; here the user argument comes first.
	 */
	@Override
	public void removeAccessItemFromUser(Object user, Object accessitem) throws FrameworkException {
		try {
			LogFramework.getLogger().info("Ingreso en removeAccessItemFromUser: clase: " + accessitem);
			String accessitemid = "";
			String userid = "";
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}
			if (accessitem instanceof AccessItemDto) {
				accessitemid = ((AccessItemDto) accessitem).getId().getAccessItemId();
			} else {
				accessitemid = (String) accessitem;
			}

			UserAccessItemDto dto = new UserAccessItemDto();
			dto.setUserId(userid);
			dto.setAccessItemId(accessitemid);
			dto.getId().setSystemId(accessitem instanceof AccessItemDto ? ((AccessItemDto) accessitem).getId().getSystemId() : null);
			persistence.deleteUserAccessItem(dto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public Object resetTokens() throws FrameworkException {
		return null;
	}

	/**
	 * Moves an item one place later among its siblings. All siblings are renumbered 1..n in the
	 * order the persistence returns them, the target is swapped with its next sibling, and every
	 * sibling is saved, so stored gaps or duplicates are normalised on each move. Example:
	 * siblings A, B, C with target B end as A=1, B=3, C=2.
	 */
	@Override
	public void setAccessItemOrderDown(Object menu) throws FrameworkException {

		try {
			String menuid = "";

			LogFramework.getLogger().info("Ingreso en setAccessItemOrderDown: clase: " + menu);
			if (menu instanceof AccessItemDto) {
				menuid = ((AccessItemDto) menu).getId().getAccessItemId();
			} else {
				menuid = (String) menu;
			}

			// A failed parent lookup is ignored and parent stays null, so the siblings are
			// requested for a null parent id.
			AccessItemDto parent = null;
			try {
				parent = getParentAccessItem((AccessItemDto) menu);
			} catch (Exception ex) {

			}
			AccessItemDto current = null;
			Collection<AccessItemDto> siblings = getAccessItemsByParent(parent);
			int index = 0;
			int indexitem = -1;
			Object[] hermanos = siblings.toArray();
			for (index = 0; index < hermanos.length; index++) {
				current = (AccessItemDto) hermanos[index];
				current.setAccessItemOrder(new Integer(index + 1));
				if (current.getId().getAccessItemId().equals(menuid)) {
					indexitem = index;
				}
			}
			// A target that is last, or not found, gets no swap, but the renumbering is still
			// saved.
			if (indexitem >= 0) {
				if (indexitem < hermanos.length - 1) {
					((AccessItemDto) (hermanos[indexitem])).setAccessItemOrder(new Integer(indexitem + 2));
					((AccessItemDto) (hermanos[indexitem + 1])).setAccessItemOrder(new Integer(indexitem + 1));
				}
			}
			for (index = 0; index < hermanos.length; index++) {
				try {
					// The first failed save stops the loop with a FrameworkException, after the
					// items earlier in the array have already been updated.
					updateAccessItem((AccessItemDto) hermanos[index]);
				} catch (Exception ex) {
					throw new FrameworkException("Excepciï¿½n al Guardar Item: " + ex.getMessage());
				}
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Moves an item one place earlier: siblings are renumbered 1..n, the target is swapped with
	 * its previous sibling, and all siblings are saved. Example: siblings A, B, C with target B
	 * end as A=2, B=1, C=3.
	 */
	@Override
	public void setAccessItemOrderUp(Object menu) throws FrameworkException {
		try {
			String menuid = "";

			LogFramework.getLogger().info("Ingreso en setAccessItemOrderUp: clase: " + menu);

			if (menu instanceof AccessItemDto) {
				menuid = ((AccessItemDto) menu).getId().getAccessItemId();
			} else {
				menuid = (String) menu;
			}
			AccessItemDto parent = null;
			try {
				parent = getParentAccessItem((AccessItemDto) menu);
			} catch (Exception ex) {

			}
			AccessItemDto current = null;
			Collection<AccessItemDto> siblings = getAccessItemsByParent(parent);
			int index = 0;
			int indexitem = -1;
			Object[] hermanos = siblings.toArray();
			for (index = 0; index < hermanos.length; index++) {
				current = (AccessItemDto) hermanos[index];
				current.setAccessItemOrder(new Integer(index + 1));
				if (current.getId().getAccessItemId().equals(menuid)) {
					indexitem = index;
				}
			}
			// A target missing from its siblings raises an exception before anything is saved.
			if (indexitem < 0) {
				throw new FrameworkException("no reordena " + menuid);
			}
			// the first item has no previous sibling to swap with
			if (indexitem > 0) {
				((AccessItemDto) (hermanos[indexitem])).setAccessItemOrder(new Integer(indexitem));
				((AccessItemDto) (hermanos[indexitem - 1])).setAccessItemOrder(new Integer(indexitem + 1));
			}
			for (index = 0; index < hermanos.length; index++) {
				try {
					updateAccessItem((AccessItemDto) hermanos[index]);
				} catch (Exception ex) {
					throw new FrameworkException("Excepciï¿½n al Guardar Item: " + ex.getMessage());
				}
			}
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public void setLdapPersistence(ISecurityPersistence ldapPersistence) {
		this.ldapPersistence = ldapPersistence;
	}

	public void setSecurityPersistence(ISecurityPersistence persistence) {
		this.persistence = persistence;
	}

	public void setSequenceGestor(ISequenceGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}
	
	/**
	 * Derives the caducity date from the user's type. In create mode, the type's initial validity
	 * is used when present; otherwise the regular validity applies. When that value equals the
	 * configured framework.aplicacaducidadpassword value, the date becomes null. Otherwise it is
	 * ConverterUtil.addDate(today, n) with n parsed from the value; for example "30" gives
	 * addDate(today, 30).
	 */
	private void setUserPasswordCaducityDate(UserDto userDto, boolean createMode) {		
		
		
		UserTypeDto userTypeDto = new UserTypeDto();
		try {								
			userTypeDto.setUserTypeId(userDto.getUserTypeId());					
			userTypeDto = getSecurityPersistence().findUserTypeUnique(userTypeDto);			
			String worthDaysString = FrameworkMessages.getString("framework.aplicacaducidadpassword");
			if(createMode && userTypeDto.getUserTypeInitWorthDays() != null){		
				worthDaysString = userTypeDto.getUserTypeInitWorthDays();
			}else{
				worthDaysString = userTypeDto.getUserTypeWorthDays();
			}
			
			if(!worthDaysString.equals(FrameworkMessages.getString("framework.aplicacaducidadpassword"))){
				Date fechaCaducidad = ConverterUtil.getCurrentDate();
				fechaCaducidad = ConverterUtil.addDate(fechaCaducidad, new Integer(worthDaysString));
				userDto.setUserPasswordCaducityDate(fechaCaducidad);						
			}else{
				userDto.setUserPasswordCaducityDate(null);
			}						
		} catch (FrameworkException e) {
			LogFramework.getLogger().error("Error {}", e);													
		}					
	}

	/**
	 * Runs only while mirroring is on. For each database user, the user found by the same login is
	 * removed from the mirror, and then the database user is created there again. Errors from the
	 * login lookup, such as an ambiguous login, are ignored, and the creation still happens.
	 */
	@Override
	public void syncFromDataBase() throws FrameworkException {
		if (ldapEnabled.equals("1")) {
			try {

				Collection<UserDto> users = persistence.getUsers();
				for (Iterator<UserDto> iterator = users.iterator(); iterator.hasNext();) {
					UserDto user = iterator.next();

					UserDto user1 = null;
					try {
						user1 = getUserByLogin(user.getUserName());
					} catch (Exception ex) {
					}

					if (user1 != null) {
						LogFramework.getLogger().error("syn: eliminando usuario " + user1.getUserName() + " en LDAP");
						ldapPersistence.deleteUser(user1);
						LogFramework.getLogger().error("syn: usuario " + user1.getUserName() + " eliminado en LDAP");
					}

					ldapPersistence.createUser(user);
					LogFramework.getLogger().error("syn: usuario " + user.getUserName() + " recreado en LDAP");
				}
			} catch (FrameworkException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new FrameworkException(ex);
			}
		}
	}

	/**
	 * Runs only while mirroring is on and copies each mirror user into the database. An existing
	 * login gets its complete name and password overwritten, with the stored password rederived
	 * under its own flag. A new login gets an id of the configured prefix plus the user name, an
	 * empty secret question and answer, and the default status and type.
	 */
	@Override
	public void syncToDataBase() throws FrameworkException {
		if (ldapEnabled.equals("1")) {
			try {

				Collection<UserDto> users = ldapPersistence.getUsers();
				for (Iterator<UserDto> iterator = users.iterator(); iterator.hasNext();) {
					UserDto user = iterator.next();

					UserDto user1 = null;
					try {
						user1 = getUserByLogin(user.getUserName());
					} catch (Exception ex) {
						// Rethrowing here means one failed login lookup aborts the whole
						// synchronisation.
						throw ex;
					}

					if (user1 != null) {
						user1.setUserCompleteName(user.getUserCompleteName());
						user1.setUserPassword(user.getUserPassword());
						setUserRawPassword(user1);
						persistence.updateUser(user1);
					} else {
						user.setUserId(FrameworkMessages.getString("security.ldap.SECURITY_PRINCIPAL_PREFIX") + user.getUserName());
						user.setUserSecretQuestion("");
						user.setUserSecretQuestionAnswer("");
						user.setUserStatus(FrameworkMessages.getString("framework.userStatus.default"));
						user.setUserTypeId(FrameworkMessages.getString("framework.userType.default"));
						setUserRawPassword(user);
						persistence.createUser(user);
					}
				}
			} catch (FrameworkException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new FrameworkException(ex);
			}
		}
	}

	/**
	 * Deletes by user id and item id only and never sets a system id, whether the item is given as
	 * a DTO or as an id string.
	 */
	@Override
	public void ungrantAccessItemToUser(Object accessitem, Object user) throws FrameworkException {
		try {
			String userid = "";
			String accessitemid = "";
			if (accessitem instanceof AccessItemDto) {
				accessitemid = ((AccessItemDto) accessitem).getId().getAccessItemId();
			} else {
				accessitemid = (String) accessitem;
			}
			if (user instanceof UserDto) {
				userid = ((UserDto) user).getUserId();
			} else {
				userid = (String) user;
			}

			UserAccessItemDto useritem = new UserAccessItemDto();
			useritem.setAccessItemId(accessitemid);
			useritem.setUserId(userid);
			persistence.deleteUserAccessItem(useritem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void updateAccessItem(AccessItemDto accessitem) throws FrameworkException {
		try {
			persistence.updateAccessItem(accessitem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	@Override
	public void updateAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			persistence.updateAccessItemSet(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Makes today the caducity date and saves through updateUser with no pattern checks; the
	 * readable password on the DTO is turned into the stored value under its current flag.
	 */
	@Override
	public void updateTemporalPassword(UserDto userDto) throws FrameworkException{
		userDto.setUserPasswordCaducityDate(ConverterUtil.getCurrentDate());
		updateUser(userDto, null, null);
	}

	/**
	 * Saves user changes after the name and password pattern checks, which null expressions skip.
	 * When mirroring is on, the stored record is loaded and deleted from the mirror before the
	 * updated user is created there. The stored password is derived before the internal-user check
	 * and the final dynamicUpdate.
	 */
	@Override
	public void updateUser(UserDto user, String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		try {
			LogFramework.getLogger().error("Ingreso A Modificar");
			if (!validarNombreUsuario(user.getUserName(), expresionValidacionNombreUsuario, false)) {
				throw new FrameworkException(FrameworkMessages.getString("framework.userNameNoValido"));
			}
			if (!validarPassword(user.getUserPassword(), expresionValidacionPassword)) {
				throw new FrameworkException(FrameworkMessages.getString("framework.userPasswordNoValido"));
			}
			if (ldapEnabled.equals("1")) {
				UserDto user1 = persistence.getUserById(user.getUserId());
				ldapPersistence.deleteUser(user1);
				ldapPersistence.createUser(user);
			}
			setUserRawPassword(user);
			
			// For internal users, the update passes when no stored internal user has this name, or
			// when one of them has this user's id. Example: updating U1 named x while only U1
			// holds x passes, and renaming U2 to x fails. Unlike creation, users in the deleted
			// status are not excluded from this query.
			if (FrameworkMessages.getString("framework.userType.interno").equals(user.getUserTypeId())) {
				
				UserDto internalUser = new UserDto();				
				internalUser.setUserName(user.getUserName());
				internalUser.setUserTypeId(FrameworkMessages.getString("framework.userType.interno"));
				Collection<UserDto> internalUsers = dataGestor.findObjects(internalUser);								
				if(CollectionUtils.isNotEmpty(internalUsers)) {					
					internalUser = (UserDto) CollectionUtils.find(internalUsers, new BeanPropertyValueEqualsPredicate("userId", user.getUserId()));					
					if(internalUser == null) {
						throw new FrameworkException("Ya existe un usuario de tipo "+FrameworkMessages.getString("framework.userType.interno")+" con la cuenta de usuario "+user.getUserName());
					} 	
				}									
			}
			dataGestor.dynamicUpdate(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Returns true when no expression is given or the whole name matches it, since String.matches
	 * anchors at both ends. With paraCrear, an existing login also makes the result false. Lookup
	 * errors, including the ambiguous-login case, are caught and leave the result true.
	 */
	@Override
	public boolean validarNombreUsuario(String nombreUsuario, String expresionValidacionNombreUsuario, boolean paraCrear) throws FrameworkException {
		try {

			String expresionValidacion = expresionValidacionNombreUsuario;
			boolean result = true;
			if (expresionValidacion != null) {
				result = nombreUsuario.matches(expresionValidacion);
			}
			if (result && paraCrear) {
				try {
					UserDto user = getUserByLogin(nombreUsuario);
					if (user != null) {
						result = false;
					}
				} catch (Exception ex) {
				}
			}
			return result;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Applies the same whole-string rule as the name check. A null expression accepts any
	 * password, null included; a null password checked against an expression ends as a
	 * FrameworkException.
	 */
	@Override
	public boolean validarPassword(String password, String expresionValidacionPassword) throws FrameworkException {
		try {

			String expresionValidacion = expresionValidacionPassword;
			boolean result = true;
			if (expresionValidacion != null) {
				result = password.matches(expresionValidacion);
			}
			if (!result) {
				LogFramework.getLogger().info("Se ha intentado registrar una Contraseï¿½a no vï¿½lida");
			}
			return result;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Any exception, a FrameworkException included, is logged and wrapped again, rather than
	 * rethrown as it is.
	 */
	public Collection<UserDto> getUsersByType(String userRolTypeId) throws FrameworkException {
		try {
			return getUserPassword(getSecurityPersistence().getUsersByType(userRolTypeId));
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto		 
			, ItemHierarchySearchType itemHierarchySearchType
			, String itemStatus
			, String displayMode) throws FrameworkException{
		return getSecurityPersistence().findAccessItemByUserCompanySystem(userCompanySystemDto,
				itemHierarchySearchType, itemStatus, displayMode);
	}

	@Override
	public Collection<UserDto> findUsersByNameOrCompleteName(String name, String completename, int firstResult, int maxResults) throws FrameworkException {
		return getSecurityPersistence().findUsersByNameOrCompleteName(name, completename, firstResult, maxResults);
	}
	
	@Override
	public int countUsersByNameOrCompleteName(String name, String completename) throws FrameworkException {
		return getSecurityPersistence().countUsersByNameOrCompleteName(name, completename);
	}
	
	@Override
	public void updateUserFieldCollection(Collection<UserDto> userDTOCol, String nombreCampo, String valorCampo) throws FrameworkException {
		try {
			persistence.updateUserFieldCollection(userDTOCol, nombreCampo, valorCampo);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	@Override
	public void updateCompleteName(String userId, String completeName) throws FrameworkException {
		persistence.updateCompleteName(userId, completeName);		
	}

	@Override
	public void createUserType(UserTypeDto userType) throws FrameworkException {								
		getSecurityPersistence().createUserType(userType);		
	}

	@Override
	public void updateUserType(UserTypeDto userTypeDto) throws FrameworkException {
		getSecurityPersistence().updateUserType(userTypeDto);		
	}

	@Override
	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException {		
		return getSecurityPersistence().findUserTypeUnique(userTypeDto);
	}

	@Override
	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException {
		return getSecurityPersistence().findUserTypeList(userTypeDto);
	}

	@Override
	public void createAccessItemControl(
			AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		getSecurityPersistence().createAccessItemControl(accessItemControlDto);				
	}

	@Override
	public void updateAccessItemControl(
			AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		getSecurityPersistence().updateAccessItemControl(accessItemControlDto);				
	}

	@Override
	public AccessItemFunctionDto findAccessItemControlUnique(
			AccessItemFunctionDto accessItemControlDto) throws FrameworkException {		
		return getSecurityPersistence().findAccessItemControlUnique(accessItemControlDto);
	}

	@Override
	public Collection<AccessItemFunctionDto> findAccessItemControlList(
			AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		return getSecurityPersistence().findAccessItemControlList(accessItemControlDto);
	}

	@Override
	@Deprecated
	public void createProfile(ProfileDto profileDto) throws FrameworkException {
		getSecurityPersistence().createProfile(profileDto);			
	}

	@Override
	@Deprecated
	public void updateProfile(ProfileDto profileDto) throws FrameworkException {
		getSecurityPersistence().updateProfile(profileDto);		
	}

	@Override
	@Deprecated
	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException {		
		return getSecurityPersistence().findProfileUnique(profileDto);
	}

	@Override
	@Deprecated
	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException {
		return getSecurityPersistence().findProfileList(profileDto);
	}

	/**
	 * @param sequenceDataBaseFwk the sequenceDataBaseFwk to set
	 */
	public void setSequenceDataBaseFwk(ISequenceDataBaseGestor sequenceDataBaseFwk) {
		this.sequenceDataBaseFwk = sequenceDataBaseFwk;
	}

	/**
	 * @return the sequenceDataBaseFwk
	 */
	public ISequenceDataBaseGestor getSequenceDataBaseFwk() {
		return sequenceDataBaseFwk;
	}


	/**
	 * Re-enables a profile only when a stored one is found and the caller's copy has status FALSE.
	 * The caller's DTO, not the stored one, is written back with status TRUE.
	 */
	@Override
	public void enabledProfileAndDependency(ProfileDto profileDto) throws FrameworkException {
		try {
				ProfileDto proDtoNew = persistence.findProfileUnique(profileDto);
			
				if(proDtoNew != null && profileDto.getProfileStatus().equals(Boolean.FALSE)){					
					profileDto.setProfileStatus(Boolean.TRUE);
					persistence.updateProfile(profileDto);
				}												
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}				
	}

	/**
	 * Builds an example for the active component-function links of one item in one system. Both
	 * related examples use the INNER join type and are themselves required to be active.
	 */
	@Override
	public Collection<AccessItemComponentFunctionDto> findAccessItemComponentFunctions(String sysId, String accessItemId) throws FrameworkException {
		try{
			AccessItemComponentFunctionDto accessItemComponentFunction = new AccessItemComponentFunctionDto();
			accessItemComponentFunction.setStatus(Boolean.TRUE);
			accessItemComponentFunction.setAccessItemComponentDto(new AccessItemComponentDto());
			accessItemComponentFunction.getAccessItemComponentDto().setJoinType(RelationField.JoinType.INNER);
			accessItemComponentFunction.getAccessItemComponentDto().setStatus(Boolean.TRUE);			
			accessItemComponentFunction.getId().setSystemId(sysId);
			accessItemComponentFunction.getId().setAccessItemId(accessItemId);			
			accessItemComponentFunction.setAccessItemFunctionDto(new AccessItemFunctionDto());
			accessItemComponentFunction.getAccessItemFunctionDto().setAccessItemFunStatus(Boolean.TRUE);
			accessItemComponentFunction.getAccessItemFunctionDto().setJoinType(RelationField.JoinType.INNER);
			
			return dataGestor.findObjects(accessItemComponentFunction);
						
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Creates the profile, then builds one link per company system pairing the profile id with the
	 * company and system ids and the profile's user id, and stores all links in one createAll
	 * call. An empty list creates only the profile.
	 */
	@Override
	public void createProfileCompanySystem(ProfileDto profileDto, Collection<CompanySystemDto> lstCompanySystemDto) {
		try {			
			dataGestor.create(profileDto);
			Collection<ProfileCompanySystemDto> lstProfileCompanySystemDto = new ArrayList<ProfileCompanySystemDto>();
			for (CompanySystemDto companySystemDto : lstCompanySystemDto) {
				ProfileCompanySystemDto profileCompanySystemDto = new ProfileCompanySystemDto();
				profileCompanySystemDto.getId().setCompanyId(companySystemDto.getId().getCompanyId());
				profileCompanySystemDto.getId().setSystemId(companySystemDto.getId().getSystemId());
				profileCompanySystemDto.getId().setProfileId(profileDto.getId().getProfileId());
				profileCompanySystemDto.setUserId(profileDto.getUserId());
				
				lstProfileCompanySystemDto.add(profileCompanySystemDto);
			}
			dataGestor.createAll(lstProfileCompanySystemDto);
		} catch (Exception e) {
			LogFramework.getLogger().info(e.getMessage());
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns the active systems tied to the given company through an active company-system row,
	 * ordered by system name. Each system gets a count of its active access-item sets in
	 * countAccessItemSets. A null company id is rejected before any query.
	 */
	@Override
	public Collection<SystemDto> findSystems(Integer companyId) {
		if (companyId == null)
			throw new InvalidParameterException("El codigo de compania es requerido para la consulta");
		SystemDto systemDto = new SystemDto();
		systemDto.setSystemStatus(Boolean.TRUE);
		systemDto.setCompanySystems(new ArrayList<CompanySystemDto>(1));
		systemDto.setOrderByField(OrderBy.orderAsc("systemName"));
		CompanySystemDto companySystemDto = new CompanySystemDto();
		companySystemDto.setCompanySystemStatus(Boolean.TRUE);
		companySystemDto.getId().setCompanyId(companyId);
		systemDto.getCompanySystems().add(companySystemDto);
		AccessItemSetDto accessItemSetDto = new AccessItemSetDto();
		accessItemSetDto.setAccessItemSetStatus(Boolean.TRUE);
		Collection<SystemDto> systems = dataGestor.findObjects(systemDto);
		dataGestor.addChildrenCount(systems, accessItemSetDto, "countAccessItemSets", "accessItemSets");
		return systems;
	}

	/**
	 * Loads a system's active sets that have no type code, joined to their active top-level items
	 * that have active functions. After the items of each set are counted, sets with a count of
	 * zero are dropped. In each remaining set, every top-level item gets its function count and
	 * its full child tree through findAccessItemsChilds.
	 */
	@Override
	public Collection<AccessItemSetDto> findAccessItemSets(String systemId, Boolean loadAll) {
		if (systemId == null)
			throw new InvalidParameterException("El codigo del sistema es requerido para la consulta");
		AccessItemSetDto accessItemSetDto = new AccessItemSetDto();
		accessItemSetDto.getId().setSystemId(systemId);
		accessItemSetDto.setAccessItemSetStatus(Boolean.TRUE);
		accessItemSetDto.addCriteriaSearchParameter("codeTypeAccessItemSet", ComparatorTypeEnum.IS_NULL);
		AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
		accessItemFunctionDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[] { Boolean.TRUE }));
		AccessItemDto accessItemDto = new AccessItemDto();
		accessItemDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemParentId", ComparatorTypeEnum.IS_NULL));
		
		accessItemDto.setAccessItemStatus(Boolean.TRUE);
		accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>());
		accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
		accessItemSetDto.setAccessItems(new ArrayList<AccessItemDto>());
		accessItemSetDto.getAccessItems().add(accessItemDto);
		Collection<AccessItemSetDto> accessItemSets = dataGestor.findObjects(accessItemSetDto);
		dataGestor.addChildrenCount(accessItemSets, accessItemDto, "countAccessItems", "accessItems");
		Collection<AccessItemSetDto> accessItemSetColFinal = new ArrayList<AccessItemSetDto>();
		for(AccessItemSetDto accessItemSetDtoAdd : accessItemSets) {
			if(accessItemSetDtoAdd.getCountAccessItems() >0) {
				accessItemSetColFinal.add(accessItemSetDtoAdd);
			}
		}
		accessItemSets = accessItemSetColFinal;
		
		for (AccessItemSetDto itemSet : accessItemSets) {
			if (!itemSet.getAccessItems().isEmpty()) {
				accessItemFunctionDto = new AccessItemFunctionDto();
				accessItemFunctionDto.setAccessItemFunStatus(Boolean.TRUE);
				dataGestor.addChildrenCount(itemSet.getAccessItems(), accessItemFunctionDto, "countAccessItemFunctions", "accessItemFunctions");
				for (AccessItemDto item : itemSet.getAccessItems())
					findAccessItemsChilds(item, loadAll);
			}
		}
		return accessItemSets;
	}

	/**
	 * Depth-first load of the item tree. It finds the active children of the parent in the same
	 * system and set, counts their active functions, recurses into each child, and finally
	 * attaches the children to the parent. Recursion stops at a level that returns no children,
	 * and each level costs its own query.
	 */
	private void findAccessItemsChilds(AccessItemDto accessItemParent, Boolean loadAll) {
		AccessItemDto accessItemDto = new AccessItemDto();
		accessItemDto.getId().setSystemId(accessItemParent.getId().getSystemId());
		accessItemDto.setAccessItemSetId(accessItemParent.getAccessItemSetId());
		accessItemDto.addCriteriaSearchParameter(new CriteriaSearchParameter("accessItemParentId", ComparatorTypeEnum.EQUAL_COMPARATOR, new String[] { accessItemParent.getId().getAccessItemId() }));
		accessItemDto.setAccessItemStatus(Boolean.TRUE);
		
		AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
		accessItemFunctionDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[] { Boolean.TRUE }));
		accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>());
		accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
		
		Collection<AccessItemDto> accessItems = dataGestor.findObjects(accessItemDto);
		
		dataGestor.addChildrenCount(accessItems, accessItemFunctionDto, "countAccessItemFunctions", "accessItemFunctions");
		
		
		for (AccessItemDto accessItem : accessItems) {
			findAccessItemsChilds(accessItem, loadAll);
		}
		accessItemParent.setLstNodeAccessItemDto(accessItems);
	}

	/**
	 * Same tree load as findAccessItemSets for a single set: the active top-level items of the
	 * given set and system get function counts and are each expanded through
	 * findAccessItemsChilds. All three key parts must be present.
	 */
	@Override
	public Collection<AccessItemDto> findAccessItems(AccessItemSetDtoId accessItemSetId, Boolean loadAll) {
		if (accessItemSetId == null || accessItemSetId.getAccessItemSetId() == null || accessItemSetId.getSystemId() == null)
			throw new InvalidParameterException("El codigo del sistema, codigo del modulo, son requeridos para la consulta");
		AccessItemDto accessItemDto = new AccessItemDto();
		accessItemDto.getId().setSystemId(accessItemSetId.getSystemId());			
		accessItemDto.setAccessItemSetId(accessItemSetId.getAccessItemSetId());
		accessItemDto.setAccessItemStatus(Boolean.TRUE);
		accessItemDto.addCriteriaSearchParameter(new CriteriaSearchParameter("accessItemParentId", ComparatorTypeEnum.IS_NULL));
		AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
		accessItemFunctionDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[] { Boolean.TRUE }));
		accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>());
		accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
		Collection<AccessItemDto> accessItems = dataGestor.findObjects(accessItemDto);
		accessItemFunctionDto = new AccessItemFunctionDto();
		accessItemFunctionDto.setAccessItemFunStatus(Boolean.TRUE);
		dataGestor.addChildrenCount(accessItems, accessItemFunctionDto, "countAccessItemFunctions", "accessItemFunctions");
		for (AccessItemDto accessItem : accessItems)
			findAccessItemsChilds(accessItem, loadAll);
		return accessItems;
	}

	/**
	 * Lists the functions of one item; the active-status filter is added as a join criterion, not
	 * as a plain property value.
	 */
	@Override
	public Collection<AccessItemFunctionDto> findAccessItemFunctions(AccessItemDtoId accessItemId) {
		if (accessItemId == null || accessItemId.getSystemId() == null || accessItemId.getAccessItemId() == null)
			throw new InvalidParameterException("El codigo del sistema, codigo de opcion, son requeridos para la consulta");
		AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
		accessItemFunctionDto.getId().setSystemId(accessItemId.getSystemId());
		accessItemFunctionDto.getId().setAccessItemId(accessItemId.getAccessItemId());
		accessItemFunctionDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[] { Boolean.TRUE }));		
		return dataGestor.findObjects(accessItemFunctionDto);
	}

	/**
	 * Finds the active top-level items tied, through an enabled set-to-item link, to the active
	 * set of the options-grouping catalog type with the given reference code and catalog value
	 * code. The items map, the child list and the component lists are seeded with blank example
	 * DTOs for the query template. Results are ordered by item order and then by child order.
	 */
	@Override
	public Collection<AccessItemDto> findAccessItems(String referenceCode, String codeValueAcciteSet) {
		if(referenceCode == null || codeValueAcciteSet == null)
			throw new InvalidParameterException("El codigo de referencia, codigo del catalogo valor, son requeridos para la consulta");		
		
		AccessItemSetDto accessItemSetDto = new AccessItemSetDto();		
		accessItemSetDto.setReferenceCode(referenceCode);
		accessItemSetDto.setCodeValueAccessItemSet(codeValueAcciteSet);
		accessItemSetDto.setCodeTypeAccessItemSet(CatalogTypeConstant.TIPO_AGRUPADOR_OPCIONES);
		accessItemSetDto.setAccessItemSetStatus(Boolean.valueOf(FrameworkMessages.getString("framework.status.boolean.enabled")));
		
		Map<String, AccessItemDto> accessItemsMap = new LinkedHashMap<>();		
		AccessItemDto acciteCom = new AccessItemDto();
		acciteCom.setLstAccessIteComDtos(new ArrayList<AccessItemComponentDto>());
		acciteCom.getLstAccessIteComDtos().add(new AccessItemComponentDto());		
		accessItemsMap.put("", acciteCom);
		
		Collection<AccessItemDto> subAccessItemCol = new ArrayList<AccessItemDto>();
		AccessItemDto subAccessItem = new AccessItemDto();		
		subAccessItemCol.add(subAccessItem);
				
		
		AccessItemDto accessItemDto = new AccessItemDto();
		accessItemDto.setAccessItemStatus(Boolean.valueOf(FrameworkMessages.getString("framework.status.boolean.enabled")));
		accessItemDto.setAccessItemsMap(accessItemsMap);		
		accessItemDto.setLstNodeAccessItemDto(subAccessItemCol);		
		accessItemDto.addCriteriaSearchParameter("accessItemParentId", ComparatorTypeEnum.IS_NULL);
		accessItemDto.setLstAccessIteComDtos(new ArrayList<AccessItemComponentDto>());
		accessItemDto.getLstAccessIteComDtos().add(new AccessItemComponentDto());
		
		AccessItemSetAccessItemDTO accessItemSetAccessItemDTO = new AccessItemSetAccessItemDTO();
		accessItemSetAccessItemDTO.setStatus(FrameworkMessages.getString("framework.status.enabled"));
		accessItemSetAccessItemDTO.setAccessItemSet(accessItemSetDto);
		accessItemSetAccessItemDTO.setAccessItem(accessItemDto);
		accessItemSetAccessItemDTO.setOrderByField(OrderBy.orderAsc("accessItem.accessItemOrder","accessItem.lstNodeAccessItemDto.accessItemOrder"));
		Collection<AccessItemSetAccessItemDTO> accessItemSetAccessItemCol = dataGestor.findObjects(accessItemSetAccessItemDTO);
		
		// CollectionUtils.collect builds a new collection by applying GetInvokerTransformer on
		// accessItem to each link row, in query order.
		return	CollectionUtils.collect(accessItemSetAccessItemCol, new GetInvokerTransformer("accessItem"));
	}

	/**
	 * Records that a user accepted an agreement. The information system is looked up by id, with
	 * the catalog value code as content type, and a user-information-system row is created with
	 * agreement accepted TRUE and the user as registering user. The lookup must return a row,
	 * since its id feeds the new key.
	 */
	@Override
	public void saveAggrementAccepted(UserDto usuario, CatalogValueDto catalogoValor, int infoSysId) {
		LogFramework.getLogger().info("REGISTRO DE TERMINOS Y CONDICIONES EN KSSEGTUSEINFOSYS");
		InformationSystemDTO infoSystem = new InformationSystemDTO();
		infoSystem.getId().setInfoSysId(infoSysId);
		infoSystem.setContentType(catalogoValor.getId().getCodeCatalogValue());
		InformationSystemDTO infoSystemDTO = dataGestor.findUnique(infoSystem);
		
		UserInformationSystemDto useInfoSysDto = new UserInformationSystemDto();
		useInfoSysDto.getId().setInfoSysId(infoSystemDTO.getId().getInfoSysId());
		useInfoSysDto.getId().setUserId(usuario.getUserId());
		useInfoSysDto.setAgreementAccepted(Boolean.TRUE);
		useInfoSysDto.setRegisterUserId(usuario.getUserId());
		useInfoSysDto.setRegisterDate(new Timestamp(new Date().getTime()));
		
		dataGestor.create(useInfoSysDto);		
	}

	/**
	 * Maps a directory user name to a user id through the extended-user record, then returns that
	 * user's enabled company-system assignments ordered by system name. An unknown name returns
	 * null rather than an empty collection, and a null name throws.
	 */
	@Override
	public Collection<UserCompanySystemDto> findSystemByUser(String activeDirectoryName) {		
		if (activeDirectoryName != null) {
			UserExtendDto userExtendDto = new UserExtendDto();
			userExtendDto.getId().setActDirUserId(activeDirectoryName);
			userExtendDto.setUserParentDto(new UserDto());
			userExtendDto = dataGestor.findUnique(userExtendDto);
			Collection<UserCompanySystemDto> userCompanySystemCol = null;
			if (userExtendDto != null) {
				UserCompanySystemDto userCompanySystemDTO = new UserCompanySystemDto();			
				userCompanySystemDTO.getId().setUserId(userExtendDto.getId().getUserId());
				userCompanySystemDTO.setCompanySystemDto(new CompanySystemDto());
				userCompanySystemDTO.getCompanySystemDto().setSystemDto(new SystemDto());				
				userCompanySystemDTO.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.enabled"));
				userCompanySystemDTO.setOrderByField(OrderBy.orderAsc("companySystemDto.systemDto.systemName"));
				try {
					userCompanySystemCol = dataGestor.findObjects(userCompanySystemDTO);
				} catch (Exception e) {
					LogFramework.getLogger().error("Ocurrio un error en la consulta de los sistemas por usuario");
					throw new FrameworkException(e);
				}
			}
			return userCompanySystemCol;
		} else {
			LogFramework.getLogger().error("Ocurrio un error, usuario null");
			throw new FrameworkException();
		}
		
	}
	
	/**
	 * Looks up the access row by its three-part key. A missing row and a lookup error both give
	 * null, which callers treat as no row yet.
	 */
	private UserSystemAccesDto loadUserSystemAccesDto(String userId, String activeDirectoryName, String sysId) {
		UserSystemAccesDto userSystemAccesDto = new UserSystemAccesDto();
		userSystemAccesDto.getId().setSystemId(sysId);
		userSystemAccesDto.getId().setUserId(userId);
		userSystemAccesDto.getId().setActiveDirectoryName(activeDirectoryName);
		try {
			userSystemAccesDto = dataGestor.findUnique(userSystemAccesDto);
		} catch (Exception e) {
			userSystemAccesDto = null;
		}

		return userSystemAccesDto;
	}

	/**
	 * Creates an access row marked as opened with the enabled status, rejecting empty user or
	 * system ids before any write. The key holds the accessing user, while userId holds the audit
	 * user.
	 */
	private void createUserSystemAccesDto(String userId, String activeDirectoryName, String sysId, String registerUserId)
			throws FrameworkException {

		if (StringUtils.isEmpty(userId)) {
			throw new FrameworkException("Error no se permite una campo vacio como id de usuario");
		}

		if (StringUtils.isEmpty(sysId)) {
			throw new FrameworkException("Error no se permite una campo vacio como id del sistema");
		}

		UserSystemAccesDto userSystemAccesDtos = new UserSystemAccesDto();
		userSystemAccesDtos.getId().setUserId(userId);
		userSystemAccesDtos.getId().setSystemId(sysId);
		userSystemAccesDtos.getId().setActiveDirectoryName(activeDirectoryName);
		userSystemAccesDtos.setOpened(FrameworkMessages.getString("framework.status.enabled"));
		userSystemAccesDtos.setUserId(registerUserId);
		userSystemAccesDtos.setRegisterDate(new Timestamp(System.currentTimeMillis()));
		try {
			dataGestor.create(userSystemAccesDtos);
		} catch (Exception e) {
			throw new FrameworkException("Ocurrio un error al intentar crear un registro en la tabla KSSEGTUSESYSACC",
					e);
		}
	}
	
	/**
	 * Resolves a directory user name to its extended-user record: none gives null, exactly one is
	 * returned, and more than one is a data error that throws.
	 */
	private UserExtendDto transformLdapUserToMBaseUser(String activeDirectoryName)throws FrameworkException {
		UserExtendDto userExtendDto = new UserExtendDto();
		userExtendDto.getId().setActDirUserId(activeDirectoryName);
		Collection<UserExtendDto> lstUserExtendDtos = dataGestor.findObjects(userExtendDto);
		if (CollectionUtils.isNotEmpty(lstUserExtendDtos)) {
			if (CollectionUtils.size(lstUserExtendDtos) > 1) {
				LogFramework.getLogger()
						.error("Ocurrio un error de datos el usuario ldap tiene mas de usuario configurado en la base");
				throw new FrameworkException(
						"Ocurrio un error de datos el usuario ldap tiene mas de usuario configurado en la base");
			}
		}

		// CollectionUtils.get with index 0 picks the single element, whatever kind of collection
		// the DataGestor returned.
		return CollectionUtils.isEmpty(lstUserExtendDtos) ? null : (UserExtendDto) CollectionUtils.get(lstUserExtendDtos, 0);
		
	}

	/**
	 * Tracks whether a system is already open for a directory user and returns FALSE when the
	 * caller still has to open it. Without an access row, one is created as enabled and FALSE is
	 * returned. With a row and the configured gadget status, a disabled row is switched to enabled
	 * and gives FALSE, while an enabled row gives TRUE. Any other status sets the row to disabled
	 * and returns TRUE. An unknown user returns null.
	 */
	@Override
	public Boolean systemOpenByUser(String activeDirectoryName, String systemId, String status) throws FrameworkException {
		UserExtendDto userExtendDto = null;
		UserSystemAccesDto userSystemAccesDto = null;
		if (activeDirectoryName != null && systemId != null) {
			userExtendDto = transformLdapUserToMBaseUser(activeDirectoryName);
			if (userExtendDto != null) {

				try {
					userSystemAccesDto = loadUserSystemAccesDto(userExtendDto.getId().getUserId(), userExtendDto.getId().getActDirUserId(), systemId);
				} catch (Exception e) {
					LogFramework.getLogger().error(e.getMessage());
					throw new FrameworkException(e.getMessage(),e);
				
				}
				
				if (userSystemAccesDto != null) {
					if (StringUtils.equals(status, FrameworkMessages.getString("ec.com.smx.framework.gadgetstatus"))) {

						if (StringUtils.equals(userSystemAccesDto.getOpened(), FrameworkMessages.getString("framework.status.disabled"))) {
							this.updateSystemOpenByUser(userSystemAccesDto,FrameworkMessages.getString("framework.status.enabled"));
							// sistema aun no cargado en el portal se debe
							// cargado
							return Boolean.FALSE;
						} else {
							// sistema ya cargado en el portal
							return Boolean.TRUE;
						}
					} else {
						this.updateSystemOpenByUser(userSystemAccesDto, FrameworkMessages.getString("framework.status.disabled"));
						// sistema ya cargado en el portal
						return Boolean.TRUE;
					}
				} else {
					try {
						// The configured register user id becomes the audit user of the new row.
						createUserSystemAccesDto(userExtendDto.getId().getUserId(), activeDirectoryName, systemId, FrameworkMessages.getString("ec.com.smx.framework.registerUserId"));
						return Boolean.FALSE;
					} catch (Exception e) {
						LogFramework.getLogger().error(e.getMessage());
						throw new FrameworkException(e.getMessage(),e);
					}
				}
				

			} else {
				return null;
			}
		} else {
			LogFramework.getLogger().error("Ocurrio un error, usuario o sistema null");
			throw new FrameworkException("Ocurrio un error, usuario o sistema null");
		}
		
	}

	/**
	 * Sets the opened value and the configured audit user id, then updates the row; a null row or
	 * a null state throws instead.
	 */
	@Override
	public void updateSystemOpenByUser(UserSystemAccesDto systemAccesDto, String estado) throws FrameworkException {
		if (systemAccesDto != null && estado != null) {
			try {
				systemAccesDto.setOpened(estado);
				systemAccesDto.setUserId(FrameworkMessages.getString("ec.com.smx.framework.registerUserId"));
				dataGestor.update(systemAccesDto);
			} catch (Exception e) {
				LogFramework.getLogger().error("Ocurrio un error al actualizar KSSEGTUSESYSACC");
				throw new FrameworkException("Ocurrio un error al actualizar KSSEGTUSESYSACC", e);

			}
		} else {
			LogFramework.getLogger().error("Ocurrio un error, usuario o sistema null");
			throw new FrameworkException("Ocurrio un error, usuario o sistema null");
		}
	}
	
	/**
	 * Same update for a row located by directory user name and system id; userId here is a
	 * directory user name and is passed to transformLdapUserToMBaseUser.
	 */
	@Override
	public void updateSystemOpenByUser(String userId, String sysId, String estado, UserAccesType userAccesType)
			throws FrameworkException {
		UserSystemAccesDto userSystemAccesDto = null;
		if (userId != null && sysId != null) {
			try {

				UserExtendDto userExtendDto = null;
				userExtendDto = transformLdapUserToMBaseUser(userId);
				if (userExtendDto != null) {
					try {
						userSystemAccesDto = loadUserSystemAccesDto(userExtendDto.getId().getUserId(), userExtendDto.getId().getActDirUserId(), sysId);
					} catch (Exception e) {
						LogFramework.getLogger().error(e.getMessage());
						throw new FrameworkException(e.getMessage(),e);
					
					}

				} else {
					LogFramework.getLogger().error("Ocurrio un error, usuario del activeDirectory null");
				}		

				userSystemAccesDto.setOpened(estado);
				userSystemAccesDto.setUserId(FrameworkMessages.getString("ec.com.smx.framework.registerUserId"));
				dataGestor.update(userSystemAccesDto);
			} catch (Exception e) {
				LogFramework.getLogger().error("Ocurrio un error al actualizar KSSEGTUSESYSACC");
				throw new FrameworkException("Ocurrio un error al actualizar KSSEGTUSESYSACC", e);

			}
		} else {
			LogFramework.getLogger().error("Ocurrio un error, usuario o sistema null");
			throw new FrameworkException("Ocurrio un error, usuario o sistema null");
		}
	}

	@Override
	public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto userExtendDto,Integer firstResult,Integer maxResults) throws Exception{
	    return persistence.findUsersExtendedPaged(userExtendDto,firstResult,maxResults);
	}
	
	@Override
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto,Integer firstResult,Integer maxResult,Long countResults,Order order) throws FrameworkException{
		return persistence.findAdditionalUsersDataPaged(additionalUserDataDto,firstResult,maxResult,countResults,order);
	}

	/**
	 * This method and the three after it wrap non-framework exceptions in ExcepcionDePersistencia
	 * instead of FrameworkException.
	 */
	@Override
	public void createUserExtendDto(UserExtendDto userExtendDto) {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			persistence.createUserExtendDto(userExtendDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}

	@Override
	public void createAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			persistence.createAdditionalUserDataDto(additionalUserDataDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
		
	}

	@Override
	public void updateUsersExtended(UserExtendDtoId userExtendDtoId, Boolean status, String userId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			persistence.updateUsersExtended(userExtendDtoId, status, userId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}

	@Override
	public void updateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			persistence.updateAdditionalUserDataDto(additionalUserDataDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}

}

/*
 * Exposes security operations (users, passwords, logins, access items and their sets, user types,
 * profiles, access-item functions, systems and extended user data) plus sequence generation by
 * forwarding each call to one of two injected gestors. The four getSequenceValue and resetSequence
 * methods go to sequenceGestor; all others go to securityGestor. Both are installed through
 * setters, and each must be set before its methods are called. Most methods rethrow
 * FrameworkException unchanged and wrap any other exception in a new FrameworkException. Some also
 * log through LogFramework first, some let every exception pass through untouched, and the
 * extended-user and additional-data writers wrap into ExcepcionDePersistencia instead. The class
 * computes nothing itself: arguments and results pass through as they are, except that both
 * createUser overloads return the caller's own object.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.ExcepcionDePersistencia;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ISequenceGestor;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.framework.util.constants.ValidityFrequencySequence;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.framework.util.dto.SequenceDto;
import ec.com.smx.frameworkv2.common.factory.UserAccesType;
import ec.com.smx.frameworkv2.gestor.ISecurityGestor;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemComponentFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.security.dto.UserSystemAccesDto;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;
import ec.com.smx.frameworkv2.service.ISecurityService;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

import javax.naming.directory.DirContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Holds no per-call state; every method reads only the gestor fields, so its behavior depends
 * entirely on what the setters installed.
 */
public class SecurityService implements ISecurityService {

	/**
	 * Commons-logging logger keyed to the runtime class through getClass(), so a subclass logs
	 * under its own name; the methods below log through LogFramework instead.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Receives every non-sequence call. If it is never set, the try-wrapped methods turn the
	 * resulting NullPointerException into a FrameworkException, and the bare delegators throw it
	 * as is.
	 */
	private ISecurityGestor securityGestor;
	/**
	 * Read only by the getSequenceValue and resetSequence methods; an unset gestor surfaces as a
	 * FrameworkException built from a NullPointerException, since those methods catch every
	 * Exception.
	 */
	private ISequenceGestor sequenceGestor;

	

	/**
	 * Setter injection point with no null check; calling it again replaces the gestor for all
	 * later calls.
	 */
	public void setSecurityGestor(ISecurityGestor securityGestor) {
		this.securityGestor = securityGestor;
	}
	
	/**
	 * Independent of the other setter, so the two may run in either order.
	 */
	public void setSequenceGestor(ISequenceGestor sequenceGestor) {
		this.sequenceGestor = sequenceGestor;
	}


	/**
	 * Sets the pattern used by most methods below: the FrameworkException branch comes first, so
	 * framework errors keep their own type, and only other exceptions are wrapped.
	 */
	public void addAccessItem(Object user, AccessItemDto accessitem) throws FrameworkException {
		try {
			securityGestor.addAccessItem(user, accessitem);
		} catch (FrameworkException ex) {
			// Rethrowing the same instance keeps its original stack trace and whatever cause it
			// already carries.
			throw ex;
		} catch (Exception ex) {
			// Any other failure, including runtime ones such as NullPointerException, leaves the
			// method only as a FrameworkException built from it, so callers handle a single type.
			throw new FrameworkException(ex);
		}

	}

	/**
	 * The validation expression is forwarded untouched; how it is checked against the new password
	 * is decided by the gestor.
	 */
	public void changePassword(UserDto user, String oldpassword, String newpassword,String expresionValidacion) throws FrameworkException {
		try {
			securityGestor.changePassword(user, oldpassword, newpassword,expresionValidacion);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Overload keyed by user id rather than a UserDto, with userAudit forwarded as the last
	 * argument; error handling matches the UserDto variant.
	 */
	public void changePassword(String userId, String oldpassword,String newpassword,String expresionValidacion,String userAudit) throws FrameworkException {
		try {
			securityGestor.changePassword(userId, oldpassword, newpassword,expresionValidacion,userAudit);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
	}

	public void createAccessItem(AccessItemDto accessitem) throws FrameworkException {
		try {
			securityGestor.createAccessItem(accessitem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public void createAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			 securityGestor.createAccessItemSet(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Returns the same UserDto instance it received, not a value from the gestor, so the caller
	 * sees whatever state that object holds once the gestor returns; on failure nothing is
	 * returned.
	 */
	public UserDto createUser(UserDto user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		try {
			securityGestor.createUser(user,expresionValidacionNombreUsuario, expresionValidacionPassword);
			return user;
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public void deleteAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			 securityGestor.deleteAccessItemSet(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Deletes through the gestor with the standard wrapping; no check on the argument is made
	 * here.
	 */
	public void deleteUser(UserDto user) throws FrameworkException {
		try {
			 securityGestor.deleteUser(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * The user arrives as Object; which types are accepted is decided by the gestor, not checked
	 * here, and userAudit travels with it.
	 */
	public void disableUser(Object user,String userAudit) throws FrameworkException {
		try {
			securityGestor.disableUser(user,userAudit);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Counterpart of disableUser with the same argument handling and wrapping.
	 */
	public void enableUser(Object user,String userAudit) throws FrameworkException {
		try {
			securityGestor.enableUser(user,userAudit);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * The three boolean flags pass straight through. Both catch branches log through LogFramework
	 * before the exception leaves, so every failure here is logged at this layer whether it is
	 * rethrown or wrapped.
	 */
	public Collection<UserDto> findUsersByUserName(String userName, boolean debeIniciarPor, boolean debeTerminarPor, boolean considerarNombreCompleto) throws FrameworkException {
		try {
			return securityGestor.findUsersByUserName(userName, debeIniciarPor, debeTerminarPor, considerarNombreCompleto);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Needs both the item id and the system id; whatever the gestor returns, including null, is
	 * passed back unchanged.
	 */
	public AccessItemDto getAccessItemById(String accessitemid, String systemId) throws FrameworkException {
		try {
			return securityGestor.getAccessItemById(accessitemid, systemId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Takes no filter; the returned collection is the gestor's own object, handed over as is.
	 */
	public Collection<AccessItemDto> getAccessItems() throws FrameworkException {
		try {
			 return securityGestor.getAccessItems();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Takes the set as Object; conversion and validation of that argument happen in the gestor.
	 */
	public Collection<AccessItemDto> getAccessItemsByAccessItemSetDto(Object menuset) throws FrameworkException {
		try {
			 return securityGestor.getAccessItemsByAccessItemSetDto(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Same argument as getAccessItemsByAccessItemSetDto but routed to a separate gestor method,
	 * getAccessItemsBySetOrder; any difference between the two results comes from the gestor.
	 */
	public Collection<AccessItemDto> getAccessItemsBySetOrder(Object menuset) throws FrameworkException {
		try {
			 return securityGestor.getAccessItemsBySetOrder(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public Collection<AccessItemDto> getAccessItemsByParent(Object parent) throws FrameworkException {
		try {
			return securityGestor.getAccessItemsByParent(parent);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * getAllAccessItemsByUser below calls a different gestor method with the same argument; the
	 * distinction between the two lies in the gestor.
	 */
	public Collection<AccessItemDto> getAccessItemsByUser(Object user) throws FrameworkException {
		try {
			return securityGestor.getAccessItemsByUser(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public Collection<AccessItemDto> getAllAccessItemsByUser(Object user) throws FrameworkException {
		try {
			return securityGestor.getAllAccessItemsByUser(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public AccessItemSetDto getAccessItemSetById(String menusetid, String systemId) throws FrameworkException {
		try {
			return securityGestor.getAccessItemSetById(menusetid, systemId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Logs in both branches like findUsersByUserName, unlike its sibling getAccessItemSets, which
	 * does not log.
	 */
	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId) throws FrameworkException {
		try {
			return securityGestor.getAccessItemSetBySystemId(systemId);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw new FrameworkException(ex);
		}
	}

	public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException {
		try {
			return securityGestor.getAccessItemSets();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The name differs from the gestor method it calls: results come from getPermisosItemsByUser
	 * and are strings, not AccessItemDto objects.
	 */
	public Collection<String> getItemsByUser(Object user) throws FrameworkException {
		try {
			return securityGestor.getPermisosItemsByUser(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * No try block, so anything the gestor throws reaches the caller unwrapped; the DirContext is
	 * returned as received, and nothing here closes it.
	 */
	public DirContext getLdapContext() {
		return securityGestor.getLdapContext();
	}

	public AccessItemDto getParentAccessItem(AccessItemDto menu) throws FrameworkException {
		try {
			return securityGestor.getParentAccessItem(menu);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public String getSecretQuestion(Object user) throws FrameworkException {
		try {
			return securityGestor.getSecretQuestion(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public UserDto getUserById(String userid) throws FrameworkException {
		try {
			return securityGestor.getUserById(userid);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Logs and rethrows like findUsersByUserName; userPassword below calls the same gestor method
	 * without logging.
	 */
	public UserDto getUserPassword(UserDto user) throws FrameworkException {
		try {
			return securityGestor.getUserPassword(user);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Returns nothing, so any status the gestor works out can reach the caller only through
	 * changes to the passed userDto or through an exception.
	 */
	public void getUserPasswordStatus(UserDto userDto) throws FrameworkException  {
		try {
			securityGestor.getUserPasswordStatus(userDto);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Takes a DTO as a search template; findUserTypeList below takes the same template and returns
	 * a collection, and both log before rethrowing.
	 */
	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException {
		try {
			return securityGestor.findUserTypeUnique(userTypeDto);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException {
		try {
			return securityGestor.findUserTypeList(userTypeDto);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Has no separate FrameworkException branch, so a FrameworkException from the gestor is caught
	 * by the Exception clause and wrapped inside a new FrameworkException, one level deeper than
	 * in the methods above.
	 */
	@Override
	public void createUserType(UserTypeDto userType)  throws FrameworkException  {
		try {
			securityGestor.createUserType(userType);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * Same single catch as createUserType, so a gestor FrameworkException arrives nested inside
	 * another one.
	 */
	@Override
	public void updateUserType(UserTypeDto userTypeDto)  throws FrameworkException  {
		try {
			securityGestor.updateUserType(userTypeDto);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	public Collection<UserDto> getUsers() throws FrameworkException {
		try {
			return securityGestor.getUsers();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
	 /**
	  * No try block: exceptions pass through in their original type, and the SearchResultDTO is
	  * returned exactly as the gestor built it.
	  */
	 public SearchResultDTO<UserDto> getUsersByTemplate(UserDto userDto, CriteriaSearch criteriaSearch) throws FrameworkException {
		 return securityGestor.getUsersByTemplate(userDto, criteriaSearch);
	 }
	
	/**
	 * The caller builds the Hibernate Criterion and it goes to the gestor as is; exceptions are
	 * not wrapped.
	 */
	public Collection<UserDto> findUserByRestrictions(Criterion criterios) throws FrameworkException {
		return securityGestor.findUserByRestrictions(criterios);
	}

	public Collection<UserDto> getUsersByAccessItem(Object accessitem) throws FrameworkException {
		try {
			return securityGestor.getUsersByAccessItem(accessitem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The type string is forwarded unchanged; the allowed values are whatever the gestor accepts.
	 */
	public Collection<UserDto> getUsersByLogin(String login, String type) throws FrameworkException {
		try {
			return securityGestor.getUsersByLogin(login, type);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Logs in both branches before the exception leaves, like the other lookup methods that log.
	 */
	public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException {
		try {
			return securityGestor.getUsersByLoginSystem(login, systemId);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex); 
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Argument order is (accessitem, user), the reverse of removeAccessItem below; both parameters
	 * are Object, so swapping them still compiles.
	 */
	public void grantAccessItemToUser(Object accessitem, Object user) throws FrameworkException {
		try {
			 securityGestor.grantAccessItemToUser(accessitem, user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * A SQLException raised inside the gestor is caught by the Exception branch and reaches the
	 * caller wrapped in FrameworkException, not as SQLException.
	 */
	public UserDto loginUser(String login, String password, String rolType) throws FrameworkException, SQLException  {
		try {
			return securityGestor.loginUser(login, password,rolType);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}
	
	/**
	 * Logs in by id instead of login name; the password is forwarded as given, with the standard
	 * wrapping.
	 */
	public UserDto loginUserById(String userId, String password) throws FrameworkException {
		try {
			return securityGestor.loginUserById(userId, password);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Token login with no try block, so any exception from the gestor keeps its original type.
	 */
	public UserDto loginUsingToken(String token) throws FrameworkException {
		return securityGestor.loginUsingToken(token);
	}

	/**
	 * Calls the same gestor method as getUserPassword; the only difference is that this one does
	 * not log before rethrowing.
	 */
	public UserDto userPassword(UserDto user) throws FrameworkException {
		try {
			return securityGestor.getUserPassword(user);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Forwards the answer unchanged and returns the gestor's string as is.
	 */
	public String recoverPassword(Object user, String answerquestion) throws FrameworkException {
		try {
			return securityGestor.recoverPassword(user, answerquestion);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Delegates to removeAccessItemFromUser in (user, accessitem) order with no try block, so
	 * unlike grantAccessItemToUser its failures are not wrapped.
	 */
	public void removeAccessItem(Object user, Object accessitem) throws FrameworkException {
		securityGestor.removeAccessItemFromUser(user, accessitem);
	}

	/**
	 * All reordering is done by the gestor; this layer passes the item as Object and adds only the
	 * exception wrapping. setAccessItemOrderUp below follows the same shape.
	 */
	public void setAccessItemOrderDown(Object menu) throws FrameworkException {
		try {
			 securityGestor.setAccessItemOrderDown(menu);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public void setAccessItemOrderUp(Object menu) throws FrameworkException {
		try {
			 securityGestor.setAccessItemOrderUp(menu);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Takes no arguments, so the gestor decides what is synchronized; syncToDataBase below follows
	 * the same shape.
	 */
	public void syncFromDataBase() throws FrameworkException {
		try {
			securityGestor.syncFromDataBase();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public void syncToDataBase() throws FrameworkException {
		try {
			securityGestor.syncToDataBase();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public void updateAccessItem(AccessItemDto accessitem) throws FrameworkException {
		try {
			securityGestor.updateAccessItem(accessitem);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	public void updateAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		try {
			securityGestor.updateAccessItemSet(menuset);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Forwards the DTO with the standard wrapping; any result can come back only through changes
	 * to that object.
	 */
	public void updateTemporalPassword(UserDto userDto) throws FrameworkException {
		try {
			securityGestor.updateTemporalPassword(userDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Validation expressions are forwarded in the same order as createUser, but this method
	 * returns nothing.
	 */
	public void updateUser(UserDto user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		try {
			 securityGestor.updateUser(user,expresionValidacionNombreUsuario, expresionValidacionPassword);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

	}

	/**
	 * Returns the gestor's boolean as is; a failure during validation surfaces as an exception,
	 * not as false.
	 */
	public boolean validarNombreUsuario(String nombreUsuario, String expresionValidacionNombreUsuario, boolean paraCrear) throws FrameworkException {
		try {
			return securityGestor.validarNombreUsuario(nombreUsuario, expresionValidacionNombreUsuario, paraCrear);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}

	public boolean validarPassword(String password, String expresionValidacionPassword) throws FrameworkException {
		try {
			return securityGestor.validarPassword(password, expresionValidacionPassword);
		} catch (FrameworkException ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw ex;
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error {}", ex);
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * No try block: although only FrameworkException is declared, whatever the gestor throws
	 * passes through unchanged.
	 */
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto, ItemHierarchySearchType itemHierarchySearchType, String itemStatus, String displayMode) throws FrameworkException {
		return securityGestor.findAccessItemByUserCompanySystem(userCompanySystemDto, itemHierarchySearchType, itemStatus, displayMode);
	}
	
	/**
	 * From here through enabledProfileAndDependency, every method is a bare delegation with no try
	 * block, so exceptions keep their original type.
	 */
	@Override
	public Collection<UserDto> findUsers(UserDto userDto) throws FrameworkException {
		return securityGestor.findUsers(userDto);
	}
	
	/**
	 * firstResult and maxResults are forwarded without any bounds check, so zero or negative
	 * values reach the gestor.
	 */
	@Override
	public Collection<UserDto> findUsersByNameOrCompleteName(String name, String completename, int firstResult, int maxResults) throws FrameworkException {
		return securityGestor.findUsersByNameOrCompleteName(name, completename, firstResult, maxResults);
	}

	/**
	 * Takes the same two name filters as findUsersByNameOrCompleteName but no paging arguments,
	 * and returns the gestor's int.
	 */
	@Override
	public int countUsersByNameOrCompleteName(String name, String completename) throws FrameworkException {
		return securityGestor.countUsersByNameOrCompleteName(name, completename);
	}
	
	/**
	 * The service name carries a trans prefix, but the call goes to the gestor's
	 * updateCompleteName.
	 */
	@Override
	public void transUpdateCompleteName(String userId, String completeName) throws FrameworkException {
		 securityGestor.updateCompleteName(userId, completeName);
	}
	
	/**
	 * The Control-named methods take AccessItemFunctionDto, and the gestor methods they call keep
	 * the Control name.
	 */
	@Override
	public void createAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		securityGestor.createAccessItemControl(accessItemControlDto);
	}
	
	@Override
	public void updateAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		securityGestor.updateAccessItemControl(accessItemControlDto);
	}
	
	@Override
	public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		return securityGestor.findAccessItemControlUnique(accessItemControlDto);
	}
	
	@Override
	public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		return securityGestor.findAccessItemControlList(accessItemControlDto);
	}
	
	@Override
	public void createProfile(ProfileDto profileDto) throws FrameworkException {
		securityGestor.createProfile(profileDto);
	}
	
	@Override
	public void updateProfile(ProfileDto profileDto) throws FrameworkException {
		securityGestor.updateProfile(profileDto);
	}
	
	@Override
	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException {
		return securityGestor.findProfileUnique(profileDto);
	}
	
	@Override
	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException {
		return securityGestor.findProfileList(profileDto);
	}
	
	public void enabledProfileAndDependency(ProfileDto profileDto) throws FrameworkException {
		securityGestor.enabledProfileAndDependency(profileDto);
	}
	
	//GENERADOR DE SECUENCIA
	
	@Override
	public String getSequenceValue(String sequenceName) throws FrameworkException {
		// A single catch for every Exception, so a FrameworkException from the sequence gestor is
		// wrapped again in a new one rather than rethrown as is.
		try {
			return sequenceGestor.getSequenceValue(sequenceName);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	@Override
	public String getSequenceValue(String sequenceName, String initValue) throws FrameworkException {
		try {
			// Overload that adds an initial value; wrapping is the same as the one-argument form.
			return sequenceGestor.getSequenceValue(sequenceName, initValue);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	@Override
	public String getSequenceValue(String sequenceName, String initValue, Timestamp sequenceValidity, ValidityFrequencySequence validityFrequencySequence) throws FrameworkException {
		try {
			// Also forwards a validity timestamp and frequency; how they affect the value is
			// decided by sequenceGestor.
			return sequenceGestor.getSequenceValue(sequenceName, initValue, sequenceValidity, validityFrequencySequence);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	@Override
	public SequenceDto resetSequence(String key, String initValue, Timestamp sequenceValidity, ValidityFrequencySequence validityFrequencySequence) throws FrameworkException {
		try {
			// Returns the gestor's SequenceDto; the sequence is identified by key instead of
			// sequenceName, with the same wrapping.
			return sequenceGestor.resetSequence(key, initValue, sequenceValidity, validityFrequencySequence);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}
	
	//FIN GENERADOR DE SECUENCIA
	
	@Override
	public Collection<AccessItemComponentFunctionDto> findAccessItemComponentFunctions(String sysId, String accessItemId) throws FrameworkException {
		// Bare delegation with the system id first and the item id second; exceptions pass through
		// unwrapped.
		return securityGestor.findAccessItemComponentFunctions(sysId, accessItemId);
	}
	
	//WRAPPER MIGRACION
	
	@Override
	public UserDto createUser(UserVO user,String expresionValidacionNombreUsuario, String expresionValidacionPassword) throws FrameworkException {
		try {
			// getBaseDTO() must hold a UserDto. Otherwise its generic cast throws ClassCastException,
			// which the Exception branch turns into a FrameworkException before the gestor is ever
			// called.
			securityGestor.createUser(user.getBaseDTO(), expresionValidacionNombreUsuario, expresionValidacionPassword);
			// The DTO is fetched a second time instead of reusing the first value. The result
			// matches the object passed to the gestor only if getBaseDTO() returns the same
			// instance on each call.
			return user.getBaseDTO();
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
		
	//FIN WRAPPER MIGRACION
	
	//////MIGRACION V2//////
	public Collection<SystemDto> findSystems(Integer companyId){
		// No throws clause and no try block, so only unchecked exceptions can leave; a null
		// companyId is forwarded as is.
		return securityGestor.findSystems(companyId);
	}

	/**
	 * loadAll is a Boolean object and is forwarded as is, including null.
	 */
	public Collection<AccessItemSetDto> findAccessItemSets(String systemId, Boolean loadAll){
		return securityGestor.findAccessItemSets(systemId, loadAll);
	}
	
	/**
	 * The overload keyed by set id; the string overload below selects by a reference code and a
	 * set code value instead.
	 */
	public Collection<AccessItemDto> findAccessItems(AccessItemSetDtoId accessItemSetId, Boolean loadAll){
		return securityGestor.findAccessItems(accessItemSetId, loadAll);
	}
	
	public Collection<AccessItemFunctionDto> findAccessItemFunctions(AccessItemDtoId accessItemId){
		return securityGestor.findAccessItemFunctions(accessItemId);
	}

	public Collection<AccessItemDto> findAccessItems(String referenceCode, String codeValueAcciteSet){
		return securityGestor.findAccessItems(referenceCode, codeValueAcciteSet);
	}
	
	@Override
	public void transSaveAggrementAccepted(UserDto usuario, CatalogValueDto catalogoValor, int infoSysId) throws FrameworkException {
		 // Forwards the int system id along with the user and catalog value to the gestor's
		 // saveAggrementAccepted.
		 securityGestor.saveAggrementAccepted(usuario,catalogoValor,infoSysId);
	}
	
	
	@Override
	public Collection<UserCompanySystemDto> findSystemByUser(String activeDirectoryName) {
		return securityGestor.findSystemByUser(activeDirectoryName);
	}
	
	@Override
	public Boolean transSystemOpenByUser(String activeDirectoryName, String systemId, String status) throws FrameworkException{
		// Returns the gestor's Boolean object unchanged, so a null from the gestor reaches the
		// caller.
		return securityGestor.systemOpenByUser(activeDirectoryName, systemId, status);
	}
	
	@Override
	public void transUpdateSystemOpen(UserSystemAccesDto systemAccesDto, String status) throws FrameworkException{
		 securityGestor.updateSystemOpenByUser(systemAccesDto, status);
	}
	
	/**
	 * Overload keyed by ids plus a UserAccesType instead of a UserSystemAccesDto; it maps to the
	 * gestor overload of the same name.
	 */
	public void transUpdateSystemOpen(String userId, String sysId, String status, UserAccesType userAccesType) throws FrameworkException{
		 securityGestor.updateSystemOpenByUser(userId,sysId,status,userAccesType);
	}
	
	@Override
	public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto userExtendDto, Integer firstResult, Integer maxResults) throws Exception {
		// Declares throws Exception, so callers must also handle checked exceptions from the
		// gestor.
		return securityGestor.findUsersExtendedPaged(userExtendDto, firstResult, maxResults);
	}
	
	@Override
	public void transCreateUserExtendDto(UserExtendDto userExtendDto){
		// The info log runs before the try block, so it is written on each call, including calls
		// that later fail.
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			securityGestor.createUserExtendDto(userExtendDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			// Non-framework failures are wrapped in ExcepcionDePersistencia instead of
			// FrameworkException; since the method declares no throws, both types must be
			// unchecked.
			throw new ExcepcionDePersistencia(ex);
		}
	}
	
	@Override
	public void transUpdateUsersExtended(UserExtendDtoId userExtendDtoId, Boolean status, String userId) throws FrameworkException{
		// Same log-then-delegate shape as transCreateUserExtendDto, with the same split between
		// rethrow and ExcepcionDePersistencia.
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			securityGestor.updateUsersExtended(userExtendDtoId, status, userId);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}
	
	@Override
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto, Integer firstResult, Integer maxResult, Long countResults, Order order) throws FrameworkException{
		// The paging values, the count and the Hibernate Order are forwarded as given, with no try
		// block.
		return securityGestor.findAdditionalUsersDataPaged(additionalUserDataDto, firstResult, maxResult, countResults, order);
	}
	
	@Override
	public void transCreateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto){
		// Same pattern again: an info log first, then FrameworkException rethrown and anything
		// else wrapped in ExcepcionDePersistencia.
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			securityGestor.createAdditionalUserDataDto(additionalUserDataDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}
	
	@Override
	public void transUpdateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) throws FrameworkException{
		// Update counterpart of transCreateAdditionalUserDataDto, with the same logging and
		// wrapping.
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try {
			securityGestor.updateAdditionalUserDataDto(additionalUserDataDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcepcionDePersistencia(ex);
		}
	}
	
	
}

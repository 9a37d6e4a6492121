/*
 * Implements the security persistence contract against an LDAP directory, where only user
 * creation, deletion, listing and lookup by login actually reach the directory. The constructor
 * reads its settings through FrameworkMessages and, when LDAP is enabled, opens one manager
 * DirContext that all four directory operations share. Each user entry is named by a configured
 * prefix, the escaped user name and a configured suffix. Its cn, sn and userPassword attributes
 * map to UserDto's userName, userCompleteName and userPassword. Directory failures are wrapped in
 * ExcepcionDePersistencia. Most other operations throw MetodoNoImplementadoException, while a few
 * return null or do nothing.
 */
package ec.com.smx.frameworkv2.persistence;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.ExcepcionDePersistencia;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.exception.MetodoNoImplementadoException;
import ec.com.smx.framework.security.dto.FavoriteAccessItemUserRoleDto;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Keeps no per-call connection state. Every directory call goes through the single context opened
 * in the constructor, so all calls run with the manager principal's rights, not the end user's.
 */
public  class SecurityPersistenceLDAPImpl implements ISecurityPersistence {

	/**
	 * Set at most once, in the constructor. It stays null when the enabled flag is off or the bind
	 * fails. Every directory method then gets a NullPointerException, which its catch block wraps
	 * as ExcepcionDePersistencia.
	 */
	DirContext managerDirContext = null;

	/**
	 * Never throws for a failed connection. The outcome is only visible through the log and
	 * through whether managerDirContext is null.
	 */
	public SecurityPersistenceLDAPImpl() {

		// Normalised to "1" or "0" so the decision below is a single string comparison, whatever
		// the configured text was.
		String serviceEnabled = "0";

		try {
			serviceEnabled = FrameworkMessages.getString("security.ldap.enabled");
			// The comparison is case-insensitive but does not trim. "TRUE" becomes "1", while "
			// true" with a leading space becomes "0". A lookup failure also falls through to "0"
			// via the catch.
			if (serviceEnabled != null
					&& serviceEnabled.toLowerCase().equals("true")) {
				serviceEnabled = "1";
			} else {
				serviceEnabled = "0";
			}
		} catch (Exception e) {
			// Any exception while reading the flag disables LDAP instead of stopping construction.
			// Only this lookup is protected this way; the lookups inside the if block sit outside
			// this try.
			serviceEnabled = "0";
		}
		// Everything below builds the JNDI environment for InitialDirContext. The keys are the
		// standard javax.naming Context constants plus SASL properties read by the JNDI LDAP
		// provider.
		if (serviceEnabled.equals("1")) {

			String userid = FrameworkMessages.getString("security.ldap.MANAGER_PRINCIPAL");
			String password = FrameworkMessages.getString("security.ldap.MANAGER_CREDENTIALS");

			Hashtable<String,String> env = new Hashtable<String,String>();

			// The context factory class and server URL both come from configuration, so this class
			// never hard-codes a provider or host.
			env.put(Context.INITIAL_CONTEXT_FACTORY, FrameworkMessages.getString("security.ldap.INITIAL_CONTEXT_FACTORY"));
			env.put(Context.PROVIDER_URL, FrameworkMessages.getString("security.ldap.PROVIDER_URL"));

			// The manager principal and credentials authenticate the shared context. The
			// authentication mechanism is also configurable, which is why the SASL options below
			// may or may not apply.
			env.put(Context.SECURITY_PRINCIPAL, userid);
			env.put(Context.SECURITY_AUTHENTICATION, FrameworkMessages.getString("security.ldap.SECURITY_AUTHENTICATION"));
			env.put(Context.SECURITY_CREDENTIALS, password);

			/*
			 * Opciones de SASL (Simple Authentication and Security Layer),
			 * solo se definen si estan habilitadas en la configuracion
			 */


			if (FrameworkMessages.getString("security.ldap.SET_SASL_POLICY").toLowerCase().trim().equals("true")){

				// These eight SASL policy properties, the realm among them, are copied verbatim
				// from configuration only when SET_SASL_POLICY reads "true" after trimming and
				// lowercasing. With any other value the provider's defaults are used.
				env.put("javax.security.sasl.policy.forward", FrameworkMessages.getString("security.ldap.SASL_POLICY_FORWARD"));
				env.put("javax.security.sasl.policy.credentials", FrameworkMessages.getString("security.ldap.SASL_POLICY_CREDENTIALS"));
				env.put("javax.security.sasl.policy.noplaintext", FrameworkMessages.getString("security.ldap.SASL_POLICY_NOPLAINTEXT"));
				env.put("javax.security.sasl.policy.noactive", FrameworkMessages.getString("security.ldap.SASL_POLICY_NOACTIVE"));
				env.put("javax.security.sasl.policy.nodictionary", FrameworkMessages.getString("security.ldap.SASL_POLICY_NODICTIONARY"));
				env.put("javax.security.sasl.policy.noanonymous", FrameworkMessages.getString("security.ldap.SASL_POLICY_NOANONIMOUS"));
				env.put("javax.security.sasl.server.authentication", FrameworkMessages.getString("security.ldap.SASL_SERVER_AUTENTICATION"));
				env.put("java.naming.security.sasl.realm", FrameworkMessages.getString("security.ldap.SASL_REALM"));
			}

			// Quality of protection is an independent switch with the same trimmed,
			// case-insensitive "true" test, so it can be set without enabling the policy block
			// above.
			if (FrameworkMessages.getString("security.ldap.SASL_QOP_ELABLED").toLowerCase().trim().equals("true")){
				env.put("javax.security.sasl.qop", FrameworkMessages.getString("security.ldap.SASL_QOP"));
			}

			// Cipher strength follows the same pattern, using its own enable flag and value key.
			if (FrameworkMessages.getString("security.ldap.SASL_STRENGTH_ENABLED").toLowerCase().trim().equals("true")){
				env.put("javax.security.sasl.strength",FrameworkMessages.getString("security.ldap.SASL_STRENGTH"));
			}

			// "-1" after trimming means leave maxbuffer unset. For example, " -1 " is skipped. Any
			// other value is passed on untrimmed.
			if (!FrameworkMessages.getString("security.ldap.SASL_MAXBUFFER").trim().equals("-1")){
				env.put("javax.security.sasl.maxbuffer",FrameworkMessages.getString("security.ldap.SASL_MAXBUFFER"));
			}

			try {
				// Opening the context performs the bind with the manager credentials. A bad URL,
				// credentials or factory throws here. The exception is caught below and logged,
				// and the field keeps its null value.
				managerDirContext = new InitialDirContext(env);
				if (managerDirContext == null)
					throw new Exception("no ha podido inicializarse");

				LogFramework.getLogger().info("DirContext para Manager inicializado exitosamente");

			} catch (Exception e) {
				// Logs at info level before the error entry, so a failed start shows up even where
				// error logging is filtered.
				LogFramework.getLogger().info("DirContext para Manager no ha podido ser inicializado");
				LogFramework.getLogger().error("Error {}", e);
			}
		}
	}

	/** The manager's directory context; null when LDAP is disabled or the server was not reached. */
	public DirContext getManagerDirContext() {
		return managerDirContext;
	}

	/**
	 * Builds the distinguished name used by createUser, deleteUser and getUsersByLogin, so all
	 * three address the same entry for a given name. Rdn.escapeValue escapes characters that are
	 * special in a DN; for example "Perez, Juan" becomes "Perez\, Juan", so a comma cannot split
	 * the name into another RDN. A null userName is concatenated as the text "null".
	 */
	private String buildUserDn(String userName) {
		return FrameworkMessages.getString("security.ldap.SECURITY_PRINCIPAL_PREFIX")
				+ (userName == null ? null : Rdn.escapeValue(userName))
				+ FrameworkMessages.getString("security.ldap.SECURITY_PRINCIPAL_SUBFIX");
	}

	/**
	 * Like the many methods below that throw MetodoNoImplementadoException, this one always fails:
	 * access items, menu sets, profiles and user types have no LDAP mapping here.
	 */
	@Override
	public void createAccessItem(AccessItemDto accessitem)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void createAccessItemSet(AccessItemSetDto menuset)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	/**
	 * Creates one directory entry per user under the configured DN. Only the three attributes set
	 * below are written. Other UserDto fields are not stored, and getUsers or getUsersByLogin
	 * cannot return them.
	 */
	@Override
	public void createUser(UserDto user) throws FrameworkException {

		LogFramework.getLogger().info("Ejecutando createUser()");

		try {

			Attributes attributes = new BasicAttributes();
			// The objectClass attribute holds only "person". That class is what permits the cn, sn
			// and userPassword attributes added next.
			Attribute attribute = new BasicAttribute("objectClass");
			attribute.add("person");

			attributes.put(attribute);
			// cn is set from the same user name that buildUserDn puts in the DN. This keeps the
			// entry's naming attribute consistent with its RDN, assuming the configured prefix
			// names cn.
			attributes.put("cn", user.getUserName());
			attributes.put("sn", user.getUserCompleteName());
			// The password value is passed to the directory unchanged by this code. Any hashing is
			// left to the server.
			attributes.put("userPassword", user.getUserPassword());

			// Binding a null object with attributes creates the entry with just those attributes.
			// If an entry with that DN already exists, JNDI raises NameAlreadyBoundException,
			// which the catch wraps.
			managerDirContext.bind(buildUserDn(user.getUserName()), null,
					attributes);

		} catch (Exception e) {
			// The message mentions a database table, but the failure here is a directory
			// operation. The original exception is kept as the cause.
			LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTUSER (UserDto) ",e);
			throw new ExcepcionDePersistencia(e);
		}

	}

	@Override
	public void createUserAccessItem(UserAccessItemDto item)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void deleteAccessItem(AccessItemDto accessitem)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void deleteAccessItemSet(AccessItemSetDto menuset)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void deleteUser(UserDto user) throws FrameworkException {

		try { // borra por el userName (CN)
			// The entry is removed by the DN built from the user name alone. Other UserDto fields
			// play no part in choosing what is deleted.
			managerDirContext.unbind(buildUserDn(user.getUserName()));
		} catch (Exception e) {
			throw new ExcepcionDePersistencia(e);
		}

	}

	@Override
	public void deleteUserAccessItem(UserAccessItemDto item)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> findUsersByUserName(String userName,
			boolean debeIniciarPor, boolean debeTerminarPor,
			boolean considerarNombreCompleto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public AccessItemDto getAccessItemById(String accessitemid, String systemId)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemDto> getAccessItems() throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public AccessItemSetDto getAccessItemSetById(String menusetid,
			String systemId) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemSetDto> getAccessItemSets()
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	/**
	 * Unlike its neighbours, this returns null instead of throwing, so callers must handle a null
	 * collection.
	 */
	@Override
	public Collection<AccessItemDto> getAllAccessItemsByUser(String userid)
			throws FrameworkException {
		return null;
	}

	@Override
	public Collection<String> getPermisosItemsByUser(String userid) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public UserAccessItemDto getUserAccessItemByUserAndItem(String systemId,
			String accessitemid, String userid) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public UserDto getUserById(String userid) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
	
	/**
	 * Throws the same not-implemented exception whatever id or role type is given.
	 */
	public UserDto getUserByIdByUserRolType(String id, String rolType) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
	
	@Override
	public UserDto getUserByLoginByUserRolType(String login, String rolType) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
		
	@Override
	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
	
	@Override
	public void createUserType(UserTypeDto userType) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
	
	@Override
	public void updateUserType(UserTypeDto userTypeDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	/**
	 * Lists every immediate child of the configured user directory and builds one UserDto per
	 * child. The result is never null; an empty directory gives an empty list.
	 */
	@Override
	public Collection<UserDto> getUsers() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsers()");

		NamingEnumeration<NameClassPair> sds = null;
		try {
			UserDto user;
			Collection<UserDto> result = new ArrayList<UserDto>();

			// list returns only names and class names, not attributes. That is why each child
			// needs a second round trip below.
			sds = managerDirContext.list(FrameworkMessages.getString("security.ldap.USER_DIRECTORY"));
			while (sds.hasMoreElements()) {

				user = new UserDto();

				NameClassPair userContext = sds.next();
				// Child names from list are relative to the listed context. The directory DN is
				// appended to make a full name; for example, child "cn=jdoe" under "ou=users,dc=x"
				// becomes "cn=jdoe,ou=users,dc=x".
				Attributes attr = managerDirContext.getAttributes(userContext.getName() + "," + FrameworkMessages.getString("security.ldap.USER_DIRECTORY"));

				NamingEnumeration<?> enu = attr.getAll();

				while (enu.hasMoreElements()) {

					// Only cn, sn and userPassword are read, each from its first value. Other
					// attributes are ignored, and a missing attribute leaves that DTO field null.
					Attribute attri = (Attribute) enu.next();

					if (attri.getID().equals("cn")){
						user.setUserName(attri.get(0).toString());
					} else if (attri.getID().equals("sn")){
						user.setUserCompleteName(attri.get(0).toString());
					} else if (attri.getID().equals("userPassword")){
						// The password is expected as raw bytes and decoded as UTF-8. A value
						// returned as any other type fails the cast, and the whole listing ends in
						// ExcepcionDePersistencia.
						user.setUserPassword(new String((byte[]) attri.get(0), "UTF-8"));
					}

				}

				// Added even when none of the three attributes were present, so the list size
				// always equals the number of children listed.
				result.add(user);

			}

			return result;

		} catch (Exception e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (UserDto) ",e);
			throw new ExcepcionDePersistencia(e);
		} finally {
			// Closing the enumeration in finally releases it on both success and failure. A
			// failure while closing is swallowed so it cannot replace the real result or
			// exception.
			if (sds != null) {
				try {
					sds.close();
				} catch (NamingException e) {
				}
			}
		}

	}

	@Override
	public SearchResultDTO<UserDto> getUsersByTemplate(UserDto userDto,
			CriteriaSearch criteriaSearch) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	/**
	 * Looks up exactly one entry by DN instead of searching. On success the result always holds
	 * exactly one user.
	 */
	@Override
	public Collection<UserDto> getUsersByLogin(String login)
			throws FrameworkException {

		LogFramework.getLogger().info("Ejecutando getUsersByLogin()");

		try {
			UserDto user = new UserDto();
			
			// A login with no entry makes getAttributes throw NameNotFoundException. The caller
			// therefore gets ExcepcionDePersistencia, never an empty collection.
			Attributes attr = managerDirContext.getAttributes(buildUserDn(login));
			NamingEnumeration<?> enu = attr.getAll();
			
			while (enu.hasMoreElements()) {

				Attribute attri = (Attribute) enu.next();
				
				if (attri.getID().equals("cn")){
					user.setUserName(attri.get(0).toString());

				} else if (attri.getID().equals("sn")){
					user.setUserCompleteName(attri.get(0).toString());

				} else if (attri.getID().equals("userPassword")){
					// Decodes the password the same way getUsers does, with the same expectation
					// that the value is a byte array.
					user.setUserPassword(new String((byte[]) attri.get(0), "UTF-8"));

				}

			}
			
			// Wraps the single DTO in a list only to fit the collection-returning contract.
			List<UserDto> arrayList = new ArrayList<UserDto>();
		    arrayList.add(user);
		    
			return arrayList;

		} catch (Exception e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (UserDto) ",e);
			throw new ExcepcionDePersistencia(e);
		}

	}

	public Collection<UserDto> getUsersByMail(String mail, String userType)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<UserDto> getUsersByMail(String mail, String userType,
			String systemId) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<UserDto> getUsersByRole(String roleid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> getUsersLoginList(String login, String rolType)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> getUsersLoginList(String login,
			String passwordCrypt, String password, String rolType)
					throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateAccessItem(AccessItemDto accessitem)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateAccessItemSet(AccessItemSetDto menuset)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateUser(UserDto user) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> getUsersByType(String userRolTypeId)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto,
			ItemHierarchySearchType itemHierarchySearchType, String itemStatus, String displayMode)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<UserDto> findUsersByUserRoleType(String userRoleTypeId,
			Integer inicioPagina, Integer tamanioPagina)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> findUsers(UserDto userDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public SearchResultDTO<UserDto> getUsersInSystems(
			Collection<UserCompanySystemDto> userCompanySystems)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public SearchResultDTO<UserDto> getUsersNotInSystems(
			Collection<UserCompanySystemDto> userCompanySystems)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Boolean validateUserInRoles(String userId, Collection<String> rolesId)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> findUsersByNameOrCompleteName(String name,
			String completename, int firstResult, int maxResults)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public int countUsersByNameOrCompleteName(String name,
			String completename) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateUserFieldCollection(Collection<UserDto> userDTOCol,
			String nombreCampo, String valorCampo) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateCompleteName(String userId, String completeName)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void createAccessItemControl(AccessItemFunctionDto accessItemControlDto)
	throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateAccessItemControl(AccessItemFunctionDto accessItemControlDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();

	}

	@Override
	public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemControlDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto accessItemControlDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}
	
	@Override
	public void createProfile(ProfileDto profileDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public void updateProfile(ProfileDto profileDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public void createFavoriteAccessItemRoleUser(FavoriteAccessItemUserRoleDto favoriteAccessItemUserRoleDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();

	}

	public void updateFavoriteAccessItemRoleUser(FavoriteAccessItemUserRoleDto favoriteAccessItemUserRoleDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public FavoriteAccessItemUserRoleDto findFavoriteAccessItemRoleUserUnique(FavoriteAccessItemUserRoleDto favoriteAccessItemUserRoleDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<FavoriteAccessItemUserRoleDto> findFavoriteAccessItemRoleUserList(FavoriteAccessItemUserRoleDto favoriteAccessItemUserRoleDto)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<String> findLeftSystemsByAssignedRolForUser(Integer companyId, String userId, Collection<String> rolesIds)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}



	@Override
	public Collection<AccessItemDto> getAccessItemsByParent(String parentid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsBySet(String menusetid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsBySetOrder(String menusetid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	public Collection<AccessItemDto> getRoleAccessItemsByRole(String roleid,Integer companyId,String systemId) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemDto> getUserAccessItemsByUser(String userid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> getUserAccessItemByAccessItem(String acessitemid)
			throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<AccessItemDto> getAccessItemsByUserAndSet(String userid,
			String menusetid) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	@Override
	public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException {
		throw new MetodoNoImplementadoException();
	}

	/**
	 * Returns null for any id and password, without touching the directory.
	 */
	@Override
	public UserDto getUserLoginById(String userId, String passwordCrypt, String password)
			throws FrameworkException {
		return null;
	}
	/**
	 * Returns null rather than an empty page, and ignores the paging arguments.
	 */
	@Override
	public Collection<UserExtendDto> findUsersExtendedPaged(
			UserExtendDto userExtendDto, Integer firstResult,Integer maxResults) throws Exception {
		return null;
	}

	/**
	 * Does nothing. The extended user data is neither stored nor rejected.
	 */
	@Override
	public void createUserExtendDto(UserExtendDto userExtendDto) {

	}

	/**
	 * Does nothing. The status and user id passed in have no effect.
	 */
	@Override
	public void updateUsersExtended(UserExtendDtoId userExtendDtoId,
			Boolean status, String userId) throws FrameworkException {
	}

	/**
	 * The Hibernate criterion is ignored and null is returned, because there is no query
	 * translation to LDAP here.
	 */
	@Override
	public Collection<UserDto> findUserByRestrictions(Criterion criterios)
			throws FrameworkException {
		return null;
	}

	/**
	 * Does nothing with the additional user data.
	 */
	@Override
	public void updateAdditionalUserDataDto(
			AdditionalUserDataDto additionalUserDataDto)
			throws FrameworkException {
	}

	/**
	 * Does nothing. Unlike the not-implemented methods, it does not declare FrameworkException.
	 */
	@Override
	public void createAdditionalUserDataDto(
			AdditionalUserDataDto additionalUserDataDto) {
	}

	/**
	 * Returns null, and ignores the paging, count and ordering arguments.
	 */
	@Override
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(
			AdditionalUserDataDto additionalUserDataDto, Integer firstResult,
			Integer maxResult, Long countResults,Order order) throws FrameworkException {
		return null;
	}





}

/*
 * Implements ISecurityPersistence as a delegation layer over injected Hibernate helpers for access
 * items, access item sets, item functions, profiles, user types, user access items, users and
 * additional user data. Most operations pass their arguments unchanged to one helper and return
 * its result. The helpers live in fields filled by setter injection, so the setters for the
 * helpers an operation uses must run before that operation is called. Most methods log an info
 * line on entry and translate failures: a FrameworkException is rethrown as it is, and other
 * exceptions are wrapped in FrameworkException or ExcepcionDePersistencia. A few methods skip both
 * logging and wrapping, so helper exceptions reach the caller directly.
 */
package ec.com.smx.frameworkv2.persistence;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.ExcepcionDePersistencia;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.ViewAccessItemH;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.frameworkv2.hibernate.AccessItemFunctionH;
import ec.com.smx.frameworkv2.hibernate.AccessItemH;
import ec.com.smx.frameworkv2.hibernate.AdditionalUserDataH;
import ec.com.smx.frameworkv2.hibernate.ProfileH;
import ec.com.smx.frameworkv2.hibernate.UserAccessItemH;
import ec.com.smx.frameworkv2.hibernate.UserH;
import ec.com.smx.frameworkv2.hibernate.UserTypeH;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.persistence.dao.AccessItemSetDAO;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.UserAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDto;
import ec.com.smx.frameworkv2.security.dto.UserExtendDtoId;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

/**
 * The only state is the set of helper references, and no method writes a field except the setters.
 * Concurrent calls therefore share nothing here beyond the helpers themselves.
 */
public class SecurityPersistenceImpl  implements ISecurityPersistence {

	/**
	 * Each helper field starts null and is filled only by its setter. A method whose helper was
	 * never set fails with a NullPointerException; methods with a catch-all clause wrap it, and
	 * the others let it escape.
	 */
	private AccessItemH accessItemH;
	private AccessItemSetDAO accessItemSetH;
	/**
	 * Backs the methods named with AccessItemControl, although its type is AccessItemFunctionH;
	 * their log messages name table KSSEGTACCITEFUN.
	 */
	private AccessItemFunctionH accessItemControlH;
	private ProfileH profileH;
	private UserTypeH userTypeH;
	private UserAccessItemH userAccessItemH;
	private UserH userH;
	private AdditionalUserDataH additionalUserDataH;
	private ViewAccessItemH viewAccessItemH;
	/**
	 * Generic criteria helper read only by the getUsersByTemplate overload that takes a collection
	 * of restrictions, where it builds the Criteria.
	 */
	private IHibernateH<SearchDTO> hibernateH;

	/**
	 * None of the setters checks for null, and each one replaces the reference used by every later
	 * call.
	 */
	public void setAccessItemH(AccessItemH accessItemH) {
		this.accessItemH = accessItemH;
	}

	public void setAccessItemSetH(AccessItemSetDAO accessItemSetH) {
		this.accessItemSetH = accessItemSetH;
	}

	public void setUserAccessItemH(UserAccessItemH userAccessItemH) {
		this.userAccessItemH = userAccessItemH;
	}

	public void setUserH(UserH userH) {
		this.userH = userH;
	}

	public void setViewAccessItemH(ViewAccessItemH viewAccessItemH) {
		this.viewAccessItemH = viewAccessItemH;
	}

	public void setUserTypeH(UserTypeH userTypeH) {
		this.userTypeH = userTypeH;
	}

	public void setAccessItemControlH(AccessItemFunctionH accessItemControlH) {
		this.accessItemControlH = accessItemControlH;
	}

	public void setProfileH(ProfileH profileH) {
		this.profileH = profileH;
	}
	
	/**
	 * Catching FrameworkException first passes it to the caller untouched, and only other
	 * exceptions are wrapped in a new FrameworkException. Java would reject the reverse order,
	 * because the general clause would make the specific one unreachable. The methods that follow
	 * use the same pattern.
	 */
	public void createAccessItem(AccessItemDto accessitem) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createAccessItem()");
		try{
			this.accessItemH.createAccessItem(accessitem);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Same pattern as createAccessItem, delegating to the access item set DAO.
	 */
	public void createAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createAccessItemSet()");
		try{
			this.accessItemSetH.createAccessItemSet(menuset);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public void createUser(UserDto user) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createUser()");
		try{
			this.userH.createUser(user);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public void createUserAccessItem(UserAccessItemDto item) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createUserAccessItem()");
		try{
			this.userAccessItemH.createUserAccessItem(item);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Unlike the create methods above, every exception here, a FrameworkException included, is
	 * logged against KSSEGTUSERTYPE and wrapped again, so a FrameworkException from crearObjeto
	 * reaches the caller nested one level.
	 */
	public void createUserType(UserTypeDto userTypeDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createUserType()");

		try {
			this.userTypeH.crearObjeto(userTypeDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTUSERTYPE (UserTypeDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Same log-and-wrap-everything handling as createUserType, but through actualizarObjeto.
	 */
	public void updateUserType(UserTypeDto userTypeDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateUserType()");

		try {
			this.userTypeH.actualizarObjeto(userTypeDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSSEGTUSERTYPE (UserTypeDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The two locals only name the positional Boolean arguments. The helper receives clearCache
	 * (TRUE) before enableLike (FALSE), so swapping them at the call would silently change the
	 * query.
	 */
	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUserTypeUnique()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return userTypeH.findUniqueBySimpleCriteriaQuery(userTypeDto,clearCache,enableLike);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSERTYPE (UserTypeDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Only HibernateDAOException is caught here. Any other runtime exception from the helper,
	 * including a NullPointerException when userTypeH is unset, passes out unwrapped and unlogged.
	 */
	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUserTypeList()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return userTypeH.findBySimpleCriteriaQuery(userTypeDto,clearCache,enableLike);
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSERTYPE (UserTypeDto) ",e);
			throw new FrameworkException(e);
		}
	}

	/**
	 * Same handling as createUserType, applied to access item functions: any exception is logged
	 * and wrapped.
	 */
	public void createAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createAccessItemControl()");

		try {
			this.accessItemControlH.crearObjeto(accessItemControlDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	public void updateAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateAccessItemControl()");

		try {
			this.accessItemControlH.actualizarObjeto(accessItemControlDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Uses the same flag order as findUserTypeUnique: clearCache TRUE, then enableLike FALSE.
	 */
	public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findAccessItemControlUnique()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return accessItemControlH.findUniqueBySimpleCriteriaQuery(accessItemControlDto,clearCache,enableLike);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * As in findUserTypeList, only HibernateDAOException is logged and wrapped; other exceptions
	 * escape as thrown.
	 */
	public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto accessItemControlDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findAccessItemControlList()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return accessItemControlH.findBySimpleCriteriaQuery(accessItemControlDto,clearCache,enableLike);
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTACCITEFUN (AccessItemFunctionDto) ",e);
			throw new FrameworkException(e);
		}
	}

	/**
	 * Profile operations repeat the user-type pattern. Create and update wrap every exception, and
	 * the list lookup catches only HibernateDAOException.
	 */
	public void createProfile(ProfileDto profileDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createProfile()");

		try {
			this.profileH.crearObjeto(profileDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSSEGTPROFILE (ProfileDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	public void updateProfile(ProfileDto profileDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateProfile()");

		try {
			this.profileH.actualizarObjeto(profileDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSSEGTPROFILE (ProfileDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Single-result lookup with clearCache TRUE and enableLike FALSE, passed in that order.
	 */
	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileUnique()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return profileH.findUniqueBySimpleCriteriaQuery(profileDto,clearCache,enableLike);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ",ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Only HibernateDAOException is translated; anything else propagates unchanged.
	 */
	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileList()");

		Boolean enableLike;
		Boolean clearCache;
		try {
			enableLike = Boolean.FALSE;
			clearCache = Boolean.TRUE;
			return profileH.findBySimpleCriteriaQuery(profileDto,clearCache,enableLike);
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ",e);
			throw new FrameworkException(e);
		}
	}


	/**
	 * Same rethrow-or-wrap pattern as createAccessItem.
	 */
	public void deleteAccessItem(AccessItemDto accessitem) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteAccessItem()");
		try{
			this.accessItemH.deleteAccessItem(accessitem);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public void deleteAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteAccessItemSet()");
		try{
			this.accessItemSetH.deleteAccessItemSet(menuset);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Failures that are not FrameworkException become ExcepcionDePersistencia here, whereas
	 * createUser wraps them in FrameworkException. Many of the user methods below follow this
	 * variant.
	 */
	public void deleteUser(UserDto user) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteUser()");
		try{
			this.userH.deleteUser(user);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	public void deleteUserAccessItem(UserAccessItemDto item) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando deleteUserAccessItem()");
		try{
			this.userAccessItemH.deleteUserAccessItem(item);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The search string and the three boolean flags go to the helper unchanged and in the same
	 * order.
	 */
	public Collection<UserDto> findUsersByUserName(String userName, boolean debeIniciarPor, boolean debeTerminarPor, boolean considerarNombreCompleto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUsersByUserName()");
		try{
			return this.userH.findUsersByUserName(userName, debeIniciarPor, debeTerminarPor, considerarNombreCompleto);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}
	
	/**
	 * An access item is looked up by the pair of item id and system id, both forwarded as given.
	 */
	public AccessItemDto getAccessItemById(String accessitemid, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemById()");
		try{
			return this.accessItemH.getAccessItemById(accessitemid, systemId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public Collection<AccessItemDto> getAccessItems() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItems()");
		try{
			return this.accessItemH.getAccessItems();
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Children of the given parent id, delegated without change.
	 */
	public Collection<AccessItemDto> getAccessItemsByParent(String parentid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsByParent()");
		try{
			return this.accessItemH.getAccessItemsByParent(parentid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public Collection<AccessItemDto> getAccessItemsBySet(String menusetid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsBySet()");
		try{
			return this.accessItemH.getAccessItemsBySet(menusetid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);		}
	}

	/**
	 * Delegates to a separate helper method from getAccessItemsBySet, so any ordering of the
	 * result comes from that helper, not from this class.
	 */
	public Collection<AccessItemDto> getAccessItemsBySetOrder(String menusetid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsBySetOrder()");
		try{
			return this.accessItemH.getAccessItemsBySetOrder(menusetid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
	}
	}

	/**
	 * Filters access items by both user id and set id, passed in that order.
	 */
	public Collection<AccessItemDto> getAccessItemsByUserAndSet(String userid, String menusetid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemsByUserAndSet()");
		try{
			return this.accessItemH.getAccessItemsByUserAndSet(userid, menusetid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public AccessItemSetDto getAccessItemSetById(String menusetid, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetById()");
		try{
			return this.accessItemSetH.getAccessItemSetById(menusetid, systemId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Returns every access item set for one system id, through the set DAO.
	 */
	public Collection<AccessItemSetDto> getAccessItemSetBySystemId(
			String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetBySystemId()");
		try{
			return this.accessItemSetH.getAccessItemSetBySystemId(systemId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Exposes the DAO itself, which lets callers bypass the logging and exception translation
	 * these wrappers add.
	 */
	public AccessItemSetDAO getAccessItemSetH() {
		return accessItemSetH;
	}

	public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSets()");
		try{
			return this.accessItemSetH.getAccessItemSets();
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Reads through accessItemH. getUserAccessItemsByUser, which returns the same element type,
	 * goes through userAccessItemH instead.
	 */
	public Collection<AccessItemDto> getAllAccessItemsByUser(String userid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAllAccessItemsByUser()");
		try{
			return this.accessItemH.getAllAccessItemsByUser(userid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Returns strings, not DTOs, taken from the helper's getAccesItemsTargetByUser for the given
	 * user.
	 */
	public Collection<String> getPermisosItemsByUser(String userid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getPermisosItemsByUser()");
		try{
			return this.accessItemH.getAccesItemsTargetByUser(userid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Arguments are taken, and forwarded, in the order systemId, accessitemid, userid, which
	 * differs from the order in the method name. Callers must match it.
	 */
	public UserAccessItemDto getUserAccessItemByUserAndItem(String systemId, String accessitemid, String userid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUserAccessItemByUserAndItem()");
		try{
			return this.userAccessItemH.getUserAccessItemByUserAndItem(systemId, accessitemid, userid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Exposes the raw helper, with no logging or wrapping.
	 */
	public UserAccessItemH getUserAccessItemH() {
		return userAccessItemH;
	}

	/**
	 * Returns AccessItemDto values through the user access item helper, not through accessItemH.
	 */
	public Collection<AccessItemDto> getUserAccessItemsByUser(String userid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUserAccessItemsByUser()");
		try{
			return this.userAccessItemH.getUserAccessItemsByUser(userid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Reverse lookup: the users linked to one access item id.
	 */
	public Collection<UserDto> getUserAccessItemByAccessItem(String acessitemid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUserAccessItemByAccessItem()");
		try{
			return this.userAccessItemH.getUserAccessItemByAccessItem(acessitemid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Non-framework failures become ExcepcionDePersistencia.
	 */
	public UserDto getUserById(String userid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUserById()");
		try{
			return this.userH.getUserById(userid);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The id is passed to the same helper method, loginUserByRolTypeUser, that
	 * getUserByLoginByUserRolType calls with a login. For equal strings the two methods therefore
	 * return the same result.
	 */
	public UserDto getUserByIdByUserRolType(String id,String rolType) throws FrameworkException {
		LogFramework.getLogger().info(new Date().toString() + ": Ejecutando updateCompany()");
		LogFramework.getLogger().info("Ejecutando getUserByIdByUserRolType()");
		try{
			return this.userH.loginUserByRolTypeUser(id, rolType);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Looks a user up by login and role type through loginUserByRolTypeUser, wrapping other
	 * failures as ExcepcionDePersistencia.
	 */
	public UserDto getUserByLoginByUserRolType(String login, String rolType) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUserByLoginByUserRolType()");
		try{
			return this.userH.loginUserByRolTypeUser(login, rolType);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Exposes the user helper directly.
	 */
	public UserH getUserH() {
		return userH;
	}

	public Collection<UserDto> getUsers() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsers()");
		try{
			return this.userH.getUsers();
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The user template and the CriteriaSearch go to findPagedResults, and its SearchResultDTO is
	 * returned as it is. Only HibernateDAOException is logged and wrapped.
	 */
	@SuppressWarnings("unchecked")
	public SearchResultDTO<UserDto> getUsersByTemplate(UserDto userDto, CriteriaSearch criteriaSearch) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByTemplate()");
		// Consulta paginada de usuarios
		boolean enableLike = Boolean.FALSE;
		// The primitive locals are set from Boolean constants by auto-unboxing. They reach the
		// helper in the order clearCache, enableLike.
		boolean clearCache = Boolean.TRUE;
		try {
			return userH.findPagedResults(userDto, criteriaSearch, clearCache, enableLike);
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTUSER (UserDto) ",e);
			throw new FrameworkException(e);
		}
	}

	/**
	 * No logging or try block: whatever the helper throws, and a NullPointerException if userH is
	 * unset, reaches the caller unchanged.
	 */
	@Override
	public Collection<UserDto> findUserByRestrictions(Criterion criterios)throws FrameworkException {
		return this.userH.findUserByRestrictions(criterios);
	}

	/**
	 * Matches by login only. The next method narrows the match by system id and wraps failures in
	 * FrameworkException instead.
	 */
	public Collection<UserDto> getUsersByLogin(String login) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByLogin()");
		try{
			return this.userH.getUsersByLogin(login);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	public Collection<UserDto> getUsersByLoginSystem(String login, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByLoginSystem()");
		try{
			return this.userH.getUsersByLoginSystem(login, systemId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Filters by mail, user type and system id, forwarded in that order.
	 */
	public Collection<UserDto> getUsersByMail(String mail, String userType, String systemId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByMail()");
		try{
			return this.userH.getUsersByMail(mail, userType, systemId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Login lookup by role type, without credentials. The overload below also forwards the
	 * encrypted and plain password values.
	 */
	public Collection<UserDto> getUsersLoginList(String login, String rolType) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersLoginList()");
		try{
			return this.userH.loginUsersByRolTypeUser(login, rolType);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Both password forms go to the helper with login and role type. How they are compared is
	 * decided there, not here.
	 */
	public Collection<UserDto> getUsersLoginList(String login, String passwordCrypt, String password, String rolType)	throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersLoginList()");
		try{
			return this.userH.loginUsersByRolTypeUser(login, passwordCrypt, password, rolType);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * No logging or wrapping, unlike the other login lookups, so helper exceptions pass through
	 * directly.
	 */
	public UserDto getUserLoginById(String userId, String passwordCrypt, String password) throws FrameworkException {
		return userH.getUserLoginById(userId, passwordCrypt, password);
	}

	public void updateAccessItem(AccessItemDto accessitem) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateAccessItem()");
		try{
			this.accessItemH.updateAccessItem(accessitem);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	/**
	 * DataAccessException, an unchecked Spring exception, is rethrown untouched. Any other
	 * exception, a FrameworkException from the helper included, falls to the general clause and is
	 * wrapped once in FrameworkException.
	 */
	public void updateAccessItemSet(AccessItemSetDto menuset) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateAccessItemSet()");
		try{
			this.accessItemSetH.updateAccessItemSet(menuset);
		}catch(DataAccessException ex){
			throw ex;
		}catch(Exception ex){
			throw new FrameworkException(ex);
		}
	}

	public void updateUser(UserDto user) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateUser()");
		try{
			this.userH.updateUser(user);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Unpaged variant. findUsersByUserRoleType calls the same helper name with page start and page
	 * size added.
	 */
	public Collection<UserDto> getUsersByType(String userRolTypeId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getUsersByType()");
		try{
			return this.userH.getUsersByType(userRolTypeId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Returns strings. The user/company/system DTO, hierarchy search type, item status and display
	 * mode are passed through unchanged.
	 */
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto,
			ItemHierarchySearchType itemHierarchySearchType, String itemStatus, String displayMode) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findAccessItemByUserCompanySystem()");
		try{
			return this.accessItemH.findAccessItemByUserCompanySystem(userCompanySystemDto,itemHierarchySearchType,itemStatus,displayMode);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * inicioPagina and tamanioPagina are Integer objects handed to the helper as they are. Any
	 * handling of null values is up to the helper.
	 */
	public Collection<UserDto> findUsersByUserRoleType(String userRoleTypeId, Integer inicioPagina, Integer tamanioPagina) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUsersByUserRoleType()");
		try{
			return this.userH.getUsersByType(userRoleTypeId, inicioPagina, tamanioPagina);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The template DTO goes to the helper's getUsersHQL method.
	 */
	public Collection<UserDto> findUsers(UserDto userDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUsers()");
		try{
			return this.userH.getUsersHQL(userDto);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Paged search over the two name filters. countUsersByNameOrCompleteName takes the same two
	 * filters without bounds, so calling it with equal arguments gives the total for these pages.
	 */
	public Collection<UserDto> findUsersByNameOrCompleteName(String name,String completename,int firstResult, int maxResults)throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findUsersByNameOrCompleteName()");
		try{
			return this.userH.findUsersByNameOrCompleteName(name,completename,firstResult,maxResults);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Total count for the same name and complete-name filters used by the paged search above.
	 */
	public int countUsersByNameOrCompleteName(String name,String completename) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando countUsersByNameOrCompleteName()");
		try{
			return this.userH.countUsersByNameOrCompleteName(name,completename);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The collection, field name and field value are forwarded together in one helper call.
	 */
	public void updateUserFieldCollection(Collection<UserDto> userDTOCol,String nombreCampo,String valorCampo) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateUserFieldCollection()");
		try{
			this.userH.updateUserFieldCollection(userDTOCol,nombreCampo,valorCampo);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Targets a single user by id, wrapping other failures as ExcepcionDePersistencia.
	 */
	public void updateCompleteName(String userId,String completeName) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try{
			this.userH.updateCompleteName(userId,completeName);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The method declares no throws clause yet throws FrameworkException and
	 * ExcepcionDePersistencia. That compiles only because both are unchecked exceptions.
	 */
	public void createUserExtendDto(UserExtendDto userExtendDto) {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try{
			this.userH.createUserExtendDto(userExtendDto);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}
	
	/**
	 * Needs setAdditionalUserDataH to have run. Like createUserExtendDto, it declares no checked
	 * exceptions.
	 */
	public void createAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try{
			this.additionalUserDataH.createAdditionalUserDataDto(additionalUserDataDto);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * The composite id, status flag and user id are forwarded in that order.
	 */
	public void updateUsersExtended(UserExtendDtoId userExtendDtoId,Boolean status, String userId) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try{
			this.userH.updateUsersExtended(userExtendDtoId,status,userId);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	/**
	 * Update counterpart of createAdditionalUserDataDto, using the same helper and the same
	 * wrapping.
	 */
	public void updateAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateCompleteName()");
		try{
			this.additionalUserDataH.updateAdditionalUserDataDto(additionalUserDataDto);
		}catch(FrameworkException ex){
			throw ex;
		}catch(Exception ex){
			throw new ExcepcionDePersistencia(ex);
		}
	}

	public Collection<UserDto> getUsersByTemplate(UserDto userDto,Collection<Restrictions> restrictions) {
		// CollectionUtils.isEmpty treats null as empty, so both null and empty collections fail
		// fast. The precondition exception is thrown outside the try block and is not wrapped
		// again.
		if(CollectionUtils.isEmpty(restrictions)){
			throw new FrameworkException("Es necesario por lo menos una restriccion para este metodo.");
		}
		try {
			// createCriteria depends on hibernateH having been set through setHibernateH.
			Criteria criteriaUser = hibernateH.createCriteria(userDto, Boolean.TRUE);
			for(Restrictions restricion : restrictions){
				criteriaUser.add(Restrictions.eq("grupoZona.id.codigoCompania", 1));
			}

			return null;
		} catch (Exception e) {
			// Wraps any failure with the original message and exception passed to the
			// FrameworkException constructor.
			throw new FrameworkException(e.getMessage(),e);
		}
	}

	/**
	 * Declares plain Exception and does no wrapping, so callers must handle checked exceptions
	 * from the helper themselves.
	 */
	@Override
	public Collection<UserExtendDto> findUsersExtendedPaged(
			UserExtendDto userExtendDto, Integer firstResult, Integer maxResults)
			throws Exception {
		return userH.findUsersExtendedPaged(userExtendDto, firstResult, maxResults);
	}
	
	/**
	 * Paging bounds, the count argument and the Hibernate Order go to the helper unchanged. No
	 * logging or wrapping happens here.
	 */
	@Override
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto,
			Integer firstResult, Integer maxResult, Long countResults, Order order) throws FrameworkException {
		return additionalUserDataH.findAdditionalUsersDataPaged(additionalUserDataDto, firstResult, maxResult, countResults, order);
	}

	/**
	 * Required before the restriction-based getUsersByTemplate overload is used.
	 */
	public void setHibernateH(IHibernateH<SearchDTO> hibernateH) {
		this.hibernateH = hibernateH;
	}

	
	
	/**
	 * Required by every additional-user-data operation: create, update and the paged search.
	 */
	public void setAdditionalUserDataH(AdditionalUserDataH additionalUserDataH) {
		this.additionalUserDataH = additionalUserDataH;
	}

}

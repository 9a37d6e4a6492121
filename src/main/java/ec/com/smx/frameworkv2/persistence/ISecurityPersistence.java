package ec.com.smx.frameworkv2.persistence;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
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

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * Clase qe define los métodos comunes del mantenimiento de Seguridad
 * relacionados con el acceso a obtencion, creacion, actualizacion u/o actualizacion de datos persistentes en la bd.
 */
public interface ISecurityPersistence {

	// ****************************************************************************************
	// metodos relacionados con la tabla commons.access_item
	// ****************************************************************************************

	/**
	 * Crea un opcion de acceso de sistema en la bd.
	 * 
	 * @param accessItemDto
	 *            {@link AccessItemDto}
	 */
	void createAccessItem(AccessItemDto accessItemDto) throws FrameworkException;

	/**
	 * Actualiza una opcion de acceso de sistema en la bd.
	 * 
	 * @param accessItemDto
	 *            {@link AccessItemDto}
	 */
	void updateAccessItem(AccessItemDto accessItemDto) throws FrameworkException;

	/**
	 * Elimina opciones de acceso de sistemas por acceptedSystemId en la bd.
	 * 
	 * @param accessItemDto
	 *            {@link AccessItemDto} que contiene el acceptedSystemId de los
	 *            accessItems a ser eliminado
	 */
	void deleteAccessItem(AccessItemDto accessItemDto) throws FrameworkException;

	/**
	 * Obtiene una colección de opciones de acceso de sistema por padre (accessItemId).
	 *
	 * @param parentId identificador del padre
	 * @return {@link Collection} de {@link AccessItemDto}
	 */
	Collection<AccessItemDto> getAccessItemsByParent(String parentId) throws FrameworkException;

	/**
	 * Obtiene una lista de accesItems segun la accesItemSetId.
	 * 
	 * @param accessItemSetId
	 *            identificador del accesItemSetId
	 */
	Collection<AccessItemDto> getAccessItemsBySet(String accessItemSetId) throws FrameworkException;

	/**
	 * Obtiene el Item de acceso por el accessItemId y systemId.
	 * 
	 * @param accessItemId
	 *            identificador del accessItemId
	 * @param systemId
	 *            identificador del systemId
	 * @return {@link AccessItemDto}
	 * @throws FrameworkException
	 */
	AccessItemDto getAccessItemById(String accessItemId, String systemId) throws FrameworkException;

	/**
	 * 
	 * Obtiene todas las opciones de acceso de sistemas de la bd.
	 * 
	 * @return {@link Collection} de objetos {@link AccessItemDto}
	 */
	Collection<AccessItemDto> getAccessItems() throws FrameworkException;

	// ****************************************************************************************
	// metodos relacionados con la tabla commons.access_item_set
	// ****************************************************************************************

	/**
	 * Crea una opcion de acceso de sistema en la bd.
	 *
	 * @param accessItemSetDto
	 *            {@link AccessItemSetDto}
	 */
	void createAccessItemSet(AccessItemSetDto accessItemSetDto) throws FrameworkException;

	/**
	 * Actualiza una opcion de acceso de sistema en la bd.
	 *
	 * @param accessItemSetDto
	 *            {@link AccessItemSetDto}
	 */
	void updateAccessItemSet(AccessItemSetDto accessItemSetDto) throws FrameworkException;

	/**
	 * Elimina opciones de acceso de sistemas por accessItemSetId.
	 *
	 * @param accessItemSetDto
	 *            {@link AccessItemSetDto} que contiene el accessItemSetId de los
	 *            accessItems a ser eliminado
	 */
	void deleteAccessItemSet(AccessItemSetDto accessItemSetDto) throws FrameworkException;

	/**
	 * Obtiene una lista de accesItems segun la accesItemSetId.
	 *
	 * @param accessItemSetId
	 *            identificador del accesItemSetId
	 */
	Collection<AccessItemDto> getAccessItemsBySetOrder(String accessItemSetId) throws FrameworkException;

	/**
	 * Obtiene el Items set de acceso por el accessItemSetId y systemId.
	 * 
	 * @param accessItemSetId
	 *            identificador del accessItemSetId
	 * @param systemId
	 *            identificador del systemId
	 * @return {@link AccessItemSetDto}
	 * @throws FrameworkException
	 */
	AccessItemSetDto getAccessItemSetById(String accessItemSetId, String systemId) throws FrameworkException;

	/**
	 * 
	 * Obtiene todas las opciones de acceso de sistemas de la bd.
	 *
	 * @return {@link Collection} de objetos {@link AccessItemSetDto}
	 */
	Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException;

	// ****************************************************************************************
	// metodos relacionados con la tabla commons.user
	// ****************************************************************************************

	/**
	 * Crea un usuario del sistema en la bd.
	 * 
	 * @param userDto
	 *            {@link UserDto}
	 */
	void createUser(UserDto userDto) throws FrameworkException;

	/**
	 * Actualiza un usuario del sistema en la bd.
	 * 
	 * @param userDto
	 *            {@link UserDto}
	 */
	void updateUser(UserDto userDto) throws FrameworkException;

	/**
	 * Elimina un usuario del sistema en la bd.
	 * 
	 * @param userDto
	 *            {@link UserDto}
	 */
	void deleteUser(UserDto userDto) throws FrameworkException;

	/**
	 * Obtiene los datos de un usuario por id
	 * 
	 * @param userId
	 *            {@link String}
	 * @return {@link UserDto}
	 * @throws FrameworkException
	 */
	UserDto getUserById(String userId) throws FrameworkException;

	/**
	 * Obtiene una lista de usuarios segun el login.
	 * 
	 * @param userLogin
	 *            el login del usuario
	 * @return {@link Collection} de {@link UserDto}
	 * @throws FrameworkException
	 */
	Collection<UserDto> getUsersByLogin(String userLogin) throws FrameworkException;
	
	/**
	 * Obtiene un usuarios del sistema por el login y UserRolType (USUARIO,JEFATURA)
	 * 
	 * @param userLogin {@link String}
	 * @param userRolType {@link String}
	 * @return {@link UserDto}
	 */
	
	public UserDto getUserByLoginByUserRolType(String userLogin,String userRolType) throws FrameworkException;

	/**
	 * Obtiene el Std de los usuarios.
	 * 
	 * @return Collection<UserDto>
	 * @throws FrameworkException
	 */
	Collection<UserDto> getUsersLoginList(String userLogin, String systemId) throws FrameworkException;

	/**
	 * Obtiene el Std de los usuarios sobrecarga del metodo getUsersLoginList.
	 * 
	 * @param userLogin
	 * @param systemId
	 * @param firtResult
	 * @param maxResult
	 * @return
	 * @throws FrameworkException
	 */
	Collection<UserDto> getUsersLoginList(String userLogin, String systemId, String firtResult, String maxResult)
			throws FrameworkException;

	/**
	 * Obtiene el Std de un usuario.
	 * 
	 * @return {@link UserDto}
	 * @throws FrameworkException
	 */
	UserDto getUserLoginById(String userLogin, String groupCode, String userId) throws FrameworkException;

	/**
	 * Obtiene todos los usuarios del sistema de la bd.
	 * 
	 * @return {@link Collection} de objetos {@link UserDto}
	 */
	Collection<UserDto> getUsers() throws FrameworkException;

	/**
	 * Obtiene usuarios utilizando un template y de acuerdo a lo criteria definido.
	 *
	 * @param criteria
	 *            define las caracteristicas del filtro
	 * @param template
	 *            indica una version reducida de los posible valores esperados para
	 *            el filtro.
	 * @return {@link SearchResultDTO} de {@link UserDto}
	 * @throws FrameworkException
	 */
	SearchResultDTO<UserDto> getUsersByTemplate(UserDto template, CriteriaSearch criteria) throws FrameworkException;

	/**
	 * Obtiene la lista de usuartios segun el filtro de busqueda.
	 * 
	 * @param object
	 *            {@link Criterion}
	 */
	Collection<UserDto> findUserByRestrictions(Criterion object) throws FrameworkException;

	// from UserAccessItem
	/**
	 * Obtiene la lista de accessItems para un grupo dado.
	 * 
	 * @param userLogin
	 *            login del usuario
	 * @param accessItemSetId
	 *            el identificador del grupo
	 */
	Collection<AccessItemDto> getAccessItemsByUserAndSet(String userLogin, String accessItemSetId)
			throws FrameworkException;

	/**
	 * Obtiene todos los grupos de un usuario.
	 * 
	 * @param userLogin
	 *            login del usuario
	 */
	Collection<AccessItemDto> getAllAccessItemsByUser(String userLogin) throws FrameworkException;

	/**
	 * Obtiene todos los permisos otorgados a un usuario para todas las opciones.
	 * 
	 * @param userLogin
	 *            login del usuario
	 * @return {@link Collection}
	 */
	Collection<String> getPermisosItemsByUser(String userLogin) throws FrameworkException;

	/**
	 * Obtiene los conjuntos de items de acceso de un sistema.
	 *
	 * @param systemId
	 *            identificador del sistema
	 */
	Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId) throws FrameworkException;

	/**
	 * Obtiene los usuarios relacionados con un sistema especifico en un grupo.
	 *
	 * @param systemId
	 * @param groupCode
	 * @return {@link Collection} de {@link UserDto}
	 * @throws FrameworkException
	 */
	Collection<UserDto> getUsersByLoginSystem(final String systemId, final String groupCode)
			throws FrameworkException;

	/**
	 * Crea un grupo de eventos del sistema en la bd.
	 *
	 * @param userAccessItemDto
	 *            {@link UserAccessItemDto}
	 */
	void createUserAccessItem(UserAccessItemDto userAccessItemDto) throws FrameworkException;

	/**
	 * Elimina un grupo de eventos del sistema en la bd.
	 *
	 * @param userAccessItemDto
	 *            {@link UserAccessItemDto}
	 */
	void deleteUserAccessItem(UserAccessItemDto userAccessItemDto) throws FrameworkException;

	/**
	 * Obtiene una lista de eventos de acceso por usuarios(login).
	 *
	 * @param log
	 *            login del usuario
	 */
	Collection<AccessItemDto> getUserAccessItemsByUser(String log) throws FrameworkException;

	/**
	 * Obtiene los usuarios relacionados con un item de acceso.
	 *
	 * @param accessItemId
	 * @return {@link Collection} de {@link UserDto}
	 * @throws FrameworkException
	 */
	Collection<UserDto> getUserAccessItemByAccessItem(String accessItemId) throws FrameworkException;

	/**
	 * Obtiene una lista de accesItems de accesUsuario por el modulo y evento.
	 * 
	 * @param systemId
	 *            el identificador del sistema
	 * @param accessItemSetId
	 *            identificador del conjunto
	 * @param accessItemId
	 *            identificador del padre
	 */
	UserAccessItemDto getUserAccessItemByUserAndItem(String systemId, String accessItemSetId, String accessItemId)
			throws FrameworkException;

	/**
	 * Obtiene los usuarios de un tipo.
	 * 
	 * @param cierre
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> getUsersByType(String cierre) throws FrameworkException;

	/**
	 * Busca los UserCompanySystem dados los filtros, retorna una Collection
	 * 
	 * @param userCompanySystemDto
	 * @param hierarchyitemSearchType
	 * @param systemId
	 * @param groupCode
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystemDto,
			ItemHierarchySearchType hierarchyitemSearchType, String systemId, String groupCode)
			throws FrameworkException;

	/**
	 * Permite obtener una colección de usuarios a partir de un criterio de
	 * búsqueda.
	 * 
	 * @param userDto
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> findUsers(UserDto userDto) throws FrameworkException;

	/**
	 * 
	 * @param userName
	 * @param softSearchCriteria
	 * @param caseInsensitiveCriteria
	 * @param includeOnlyTotalsNotRemoved
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> findUsersByUserName(String userName, boolean softSearchCriteria,
			boolean caseInsensitiveCriteria, boolean includeOnlyTotalsNotRemoved) throws FrameworkException;

	/**
	 * 
	 * @param valueSearch1
	 * @param valueSearch
	 * @param page
	 * @param rows
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserDto> findUsersByNameOrCompleteName(String valueSearch1, String valueSearch, int page, int rows)
			throws FrameworkException;

	/**
	 * 
	 * @param valueSearch1
	 * @param valueSearch
	 * @return
	 * @throws FrameworkException
	 */
	public int countUsersByNameOrCompleteName(String valueSearch1, String valueSearch) throws FrameworkException;

	/**
	 * 
	 * @param users
	 * @param userDtofieldName
	 * @param userDtofieldValueCriteria
	 * @throws FrameworkException
	 */
	public void updateUserFieldCollection(Collection<UserDto> users, String userDtofieldName,
			String userDtofieldValueCriteria) throws FrameworkException;

	/**
	 * 
	 * @param log
	 * @param userDtoCompleteName
	 * @throws FrameworkException
	 */
	public void updateCompleteName(String log, String userDtoCompleteName) throws FrameworkException;

	/**
	 * Permite crear un nuevo tipo de usuario.
	 * 
	 * @param userTypeDto
	 */
	public void createUserType(UserTypeDto userTypeDto) throws FrameworkException;

	/**
	 * Permite actualizar un tipo de usuario.
	 * 
	 * @param userTypeDto
	 */
	public void updateUserType(UserTypeDto userTypeDto) throws FrameworkException;

	/**
	 * Permite obtener un unico tipo de usuario, dadao su tipo de filtro.
	 * 
	 * @param userTypeDto
	 * @return
	 * @throws FrameworkException
	 */
	public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException;

	/**
	 * Permite obtener un listado de tipo de usuarioa dados sus filtros.
	 * 
	 * @param userTypeDto
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException;

	/**
	 * Permite crear un control de una opción por tipo usuario.
	 * 
	 * @param accessItemControlDto
	 */
	public void createAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	/**
	 * Permite actualizar un control de una opción por tipo usuario.
	 * 
	 * @param accessItemControlDto
	 * @throws FrameworkException
	 */
	public void updateAccessItemControl(AccessItemFunctionDto accessItemControlDto) throws FrameworkException;

	/**
	 * Permite obtener un control de una opción dado su filtro.
	 * 
	 * @param accessItemControlDto
	 * @return
	 * @throws FrameworkException
	 */
	public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemControlDto)
			throws FrameworkException;

	/**
	 * Permite obtener un listado de controles de opción dados sus filtros.
	 * 
	 * @param accessItemControlDto
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto accessItemControlDto)
			throws FrameworkException;

	/**
	 * Permite crear un permiso para un usuario.
	 * 
	 * @param profileDto
	 * @throws FrameworkException
	 */
	public void createProfile(ProfileDto profileDto) throws FrameworkException;

	/**
	 * Permite actualizar un permiso.
	 * 
	 * @param profileDto
	 * @throws FrameworkException
	 */
	public void updateProfile(ProfileDto profileDto) throws FrameworkException;

	/**
	 * Permite obtener un unico perfil.
	 * 
	 * @param profileDto
	 * @return
	 * @throws FrameworkException
	 */
	public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException;

	/**
	 * Permite obtener un listado de perfiles.
	 * 
	 * @param profileDto
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException;

	/**
	 * Obtiene los datos adicionales de usuarios de forma paginada.
	 * 
	 * @param data
	 * @param firstResult
	 * @param maxResults
	 * @param total
	 * @param orden
	 * @return
	 * @throws FrameworkException
	 */
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto data,
			Integer firstResult, Integer maxResults, Long total, Order orden) throws FrameworkException;

	/**
	 * Obtiene los usuarios extendidos de forma paginada.
	 * 
	 * @param data
	 * @param firstResult
	 * @param maxResults
	 * @return
	 * @throws Exception
	 */
	public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto data, Integer firstResult, Integer maxResults)
			throws Exception;

	/**
	 * Crea un usuario extendido.
	 * 
	 * @param user
	 */
	void createUserExtendDto(UserExtendDto user);

	/**
	 * Crea los datos adicionales de un usuario.
	 * 
	 * @param additionalUserData
	 */
	void createAdditionalUserDataDto(AdditionalUserDataDto additionalUserData);

	/**
	 * Actualiza un usuario extendido.
	 * 
	 * @param compositeId
	 * @param enabled
	 * @param log
	 * @throws FrameworkException
	 */
	public void updateUsersExtended(UserExtendDtoId compositeId, Boolean enabled, String log)
			throws FrameworkException;

	/**
	 * Updates the additional data of a user. Unlike createAdditionalUserDataDto, which declares no
	 * checked exception, this method declares FrameworkException, so code that calls both must
	 * handle the exception only around this call.
	 */
	public void updateAdditionalUserDataDto(AdditionalUserDataDto data) throws FrameworkException;

}

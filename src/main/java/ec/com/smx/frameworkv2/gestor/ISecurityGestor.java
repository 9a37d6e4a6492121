package ec.com.smx.frameworkv2.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.constants.ItemHierarchySearchType;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.frameworkv2.common.factory.UserAccesType;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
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

import java.sql.SQLException;
import java.util.Collection;

import javax.naming.directory.DirContext;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * systemId is a String throughout this interface, whereas IProfileGestor takes it as an Integer.
 * Signatures also depend on Hibernate Criterion and Order and on a JNDI DirContext.
 */
public interface ISecurityGestor {
    
    /**
     * Autentica un usuario
     * 
     * @param loginSesion
     * @param password
     * @return UserDto
     * @throws FrameworkException
     * @throws SQLException
     */
    public UserDto loginUser(String loginSesion, String password, String systemId) throws FrameworkException, SQLException;

    /**
     * Autentica un usuario a partir del userId
     * 
     * @param userId
     * @return
     * @throws FrameworkException
     */
    public UserDto loginUserById(String userId, String systemId) throws FrameworkException;
    
    /**
     * Autentica un usuario a partir de un token generado por otra aplicacion del framework
     * 
     * @param token
     * @return
     * @throws FrameworkException
     */
    public UserDto loginUsingToken(String token) throws FrameworkException;

    /**
     * Agregar usuario
     * 
     * @param user
     * @param userId
     * @param pass2User
     * @throws FrameworkException
     */
    public void createUser(UserDto user, String userId, String pass2User) throws FrameworkException;

    /** 
     * Agregar usuario creando Database Sequence
     * @param user
     * @param userId
     * @param pass2User
     * @throws FrameworkException
     */
    public void createUserSequenceDataBase(UserDto user, String userId, String pass2User) throws FrameworkException;
    
    /**
     * Eliminar usuarios (cambio estado)
     * @param user
     * @throws FrameworkException
     */
    public void deleteUser(UserDto user) throws FrameworkException;

    /**
     * Editar datos del usuario
     * 
     * @param user
     * @param userId
     * @param pass2User
     * @throws FrameworkException
     */
    public void updateUser(UserDto user, String userId, String pass2User) throws FrameworkException;

    /**
     * Obtener lista de todos los usuarios
     * 
     * @return
     * @throws FrameworkException
     */
    public Collection<UserDto> getUsers() throws FrameworkException;

    /**
     * Obtener lista de todos los usuarios por template
     *
     * @return
     * @throws FrameworkException
     */
    public SearchResultDTO<UserDto> getUsersByTemplate(UserDto user, CriteriaSearch criteriaSearch) throws FrameworkException;

    
    /**
     * Obtener lista de todos los usuarios
     * 
     * @return
     * @throws FrameworkException
     */
    public Collection<UserDto> findUserByRestrictions(Criterion criterio) throws FrameworkException;

    
    
    /**
     * Obtener user por su id
     * 
     * @param userId
     * @return
     * @throws FrameworkException
     */
    public UserDto getUserById(String userId) throws FrameworkException;
    
    

    /**
     * Obtener user por su username
     * 
     * @param username
     * @return
     * @throws FrameworkException
     */
    public UserDto getUserByLogin(String username) throws FrameworkException;

    /**
     * Obtener perfiles
     * 
     * @param usuario
     * @return valor de vuelta con los perfiles.
     * @throws FrameworkException
     */
    public Collection<String> getPermisosItemsByUser(Object usuario) throws FrameworkException;

    /**
     * Obtener pregunta para restauración de clave
     * 
     * @param obj
     * @return
     * @throws FrameworkException
     */
    public String getSecretQuestion(Object obj) throws FrameworkException;

    /**
     * Obtener password usuario
     * 
     * @param user
     * @return
     * @throws FrameworkException
     */
    public UserDto getUserPassword(UserDto user) throws FrameworkException;

    /**
     * Collection overload of getUserPassword. The single-user form above returns one UserDto.
     */
    public Collection<UserDto> getUserPassword(Collection<UserDto> users) throws FrameworkException;

    /**
     * Obtener el estado del password del usuario
     * @param user
     * @throws FrameworkException
     */
    public void getUserPasswordStatus(UserDto user) throws FrameworkException;
    
    /**
     * Obtener tipo de opciones del menu
     * 
     * @param accesItemSetId
     * @param systemId
     * @return
     * @throws FrameworkException
     */
    public AccessItemSetDto getAccessItemSetById(String accesItemSetId, String systemId) throws FrameworkException;

    /**
     * Takes no filter, unlike getAccessItemSetBySystemId just below.
     */
    public Collection<AccessItemSetDto> getAccessItemSets() throws FrameworkException;
    
    /**
     * Obtener los acces item set por aplicacion al cual debe tener acceso un usuario
     * @param systemId
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemSetDto> getAccessItemSetBySystemId(String systemId)throws FrameworkException;
    
    /**
     * Obtener opción del menu general
     * 
     * @param accesItemId
     * @return
     * @throws FrameworkException
     */
    public AccessItemDto getAccessItemById(String accesItemId, String systemId) throws FrameworkException;

    /**
     * Obtener items
     * 
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemDto> getAccessItems() throws FrameworkException;

    /**
     * Obtener opciones del menu por tipo de menu
     * 
     * @param itemSet
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemDto> getAccessItemsByAccessItemSetDto(Object itemSet) throws FrameworkException;

    /*
     * Obtener opciones del menu por usuario
     */
    public Collection<AccessItemDto> getAccessItemsByUser(Object x) throws FrameworkException;

    /**
     * Método que permite obtener la lista de usuarios por nomrbre de usuario desde el LDAP o desde la DB
     * @param criterio
     * @param isLdap
     * @param isDb
     * @param includeInactivos
     * @return
     * @throws FrameworkException
     */
    public Collection<UserDto> findUsersByUserName(String criterio,boolean isLdap, boolean isDb, boolean includeInactivos) throws FrameworkException;

    /**
     * The second argument is named aplicacion here and systemId in the next method. Both are
     * Strings, so calling one method in place of the other still compiles.
     */
    public Collection<UserDto> getUsersByLogin(String criterio, String aplicacion) throws FrameworkException;

    public Collection<UserDto> getUsersByLoginSystem(String criterio, String systemId) throws FrameworkException;

    /**
     * Obtener los usuarios que tiene el acceso a un acces item por parametro
     * 
     * @param accesItemId
     * @return
     * @throws FrameworkException
     */
    public Collection<UserDto> getUsersByAccessItem(Object accesItemId) throws FrameworkException;

    /**
     * Obtener los accesItems por aplicacion por usuario
     * 
     * @param user
     * @param itemSet
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemDto> getAccessItemsByUserAndSet(Object user, Object itemSet) throws FrameworkException;

    /**
     * Deshabilita un accessItem a un usuario
     * Deshabilita sin que el usuario se de cuenta que no tiene accesos a un boton o funcionalidad
     * del sistema.
     * @param access
     * @param user
     * @throws FrameworkException
     */
    public void grantAccessItemToUser(Object access, Object user) throws FrameworkException;

    /**
     * Habilita un acceso que se deshabilito en
     * @param access
     * @param user
     * @throws FrameworkException
     */
    public void ungrantAccessItemToUser(Object access, Object user) throws FrameworkException;

    /**
     * Obtener todos los accesItems de usuario soluable y insoluable
     * 
     * @param usr
     * @return Collection<AccessItemDto
     */
    public Collection<AccessItemDto> getAllAccessItemsByUser(Object usr) throws FrameworkException;

    /**
     * access and objOwner are both Object, so the compiler does not check which kind of owner or
     * item is passed. The same holds for removeAccessItemFromUser below.
     */
    public void addAccessItemToUser(Object access, Object objOwner) throws FrameworkException;

    public void removeAccessItemFromUser(Object access, Object objOwner) throws FrameworkException;

    public void updateAccessItem(AccessItemDto accessItem) throws FrameworkException;

    public void deleteAccessItemSet(AccessItemSetDto accessItemSet) throws FrameworkException;

    /**
     * Modifica un menu
     * 
     * @param accesItemSet
     * @throws FrameworkException
     */
    public void updateAccessItemSet(AccessItemSetDto accesItemSet) throws FrameworkException;

    /**
     * Three password Strings in a row, named nPassword, fPassword and cPassword. Swapping any two
     * still compiles.
     */
    public void changePassword(UserDto user, String nPassword, String fPassword, String cPassword) throws FrameworkException;

    /**
     * The two sync methods take no arguments and differ only in direction, so calling one in place
     * of the other still compiles.
     */
    public void syncToDataBase() throws FrameworkException;

    public void syncFromDataBase() throws FrameworkException;

    public void createAccessItem(AccessItemDto item) throws FrameworkException;

    /**
     * The target set is an Object while the item is typed as AccessItemDto.
     */
    public void addAccessItem(Object setDto, AccessItemDto item) throws FrameworkException;

    public void createAccessItemSet(AccessItemSetDto set) throws FrameworkException;
    
    /**
     * Recuperar el acceso por su usuario y respuesta secreta: asigna y devuelve un password temporal ya caducado
     * @param userId
     * @param systemId
     * @return
     */
    public String recoverPassword(Object userId, String systemId) throws FrameworkException;

    /*
     * Obtener el contexto LDAP
     */
    public DirContext getLdapContext();

    public void updateTemporalPassword(UserDto user) throws FrameworkException;

    /**
     * Validar que la contrasena asignada al usuario sea autentica
     * @param userLogin
     * @param newPassword
     * @return
     * @throws FrameworkException
     */
    public boolean validarPassword(String userLogin, String newPassword) throws FrameworkException;
    
    // User related
    public void disableUser(Object object, String tableType) throws FrameworkException;
    
    /**
     * Counterpart of disableUser. tableType is free text that the compiler does not check.
     */
    public void enableUser(Object object, String tableType) throws FrameworkException;
    
    /**
     * Five Strings in the order Login, oldPassword, newPassword, userId, systemId. Any swap still
     * compiles. The other overload takes a UserDto and three passwords.
     */
    public void changePassword(String Login, String oldPassword, String newPassword, String userId,
                               String systemId) throws FrameworkException;
    
    /**
     * The item is passed as Object here and in setAccessItemOrderDown, so a wrong type only fails
     * at run time.
     */
    public void setAccessItemOrderUp(Object accessItemdto) throws FrameworkException;
    
    public void setAccessItemOrderDown(Object accessItemdto) throws FrameworkException;
    
    public AccessItemDto getParentAccessItem(AccessItemDto accessItemDto) throws FrameworkException;
    
    // Grupos
    /**
     * Obtener los accessItems posible de asignar a los grupos
     * @param groupId
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemDto> getAccessItemsBySetOrder(Object groupId)throws FrameworkException;

    /**
     * Obtener los accessItems que son padre
     * @param groupId
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemDto> getAccessItemsByParent(Object groupId)throws FrameworkException;
    
    /**
     * Validar la existencia del usuario, por su nombre de forma local y opcionalmente en el AD en el caso de que se quiera crear un usuario.
     * Tambien es para validar el nombre de usuario cuando cambiamos el nombre de un usuario.
     * @param userName
     * @param systemId
     * @return
     * @throws FrameworkException
     */
    public boolean validarNombreUsuario(String userName,String systemId,boolean activeDirectory)throws FrameworkException;
    
	/**
	 * Encuentra todos los ACCESS ITEMS que tiene asignado un usario por compania y por sistema, de acuerdo con su jerararquia
	 * @param userCompanySystem
	 * @param itemHierarchySearchType
	 * @param accessItemSetId
	 * @param accessItemId
	 * @return
	 * @throws FrameworkException
	 */
	public Collection<String> findAccessItemByUserCompanySystem(UserCompanySystemDto userCompanySystem, ItemHierarchySearchType itemHierarchySearchType, String accessItemSetId, String accessItemId) throws FrameworkException;
    
	public Collection<UserDto> findUsers(UserDto user) throws FrameworkException;
	
	/**
	 * Paging arguments come as maxResult then firstResult, the reverse of findUsersExtendedPaged.
	 * Both are int, so a swap still compiles.
	 */
	public Collection<UserDto> findUsersByNameOrCompleteName(String value, String compleValue, int maxResult, int firstResult) throws FrameworkException;
	
	/**
	 * Takes the same two search values as findUsersByNameOrCompleteName but no paging, so it can
	 * supply the total for that paged search.
	 */
	public int countUsersByNameOrCompleteName(String value,  String compleValue) throws FrameworkException;
	
	/**
	 * The field to update is named by a String, so a misspelt field name is not caught by the
	 * compiler.
	 */
	public void updateUserFieldCollection(Collection<UserDto> userDtoCollection, String field, String value) throws FrameworkException;
	
	public void updateCompleteName(String userLogin, String value) throws FrameworkException;
	
	/**
     * Registrar el tipo de usuarios
     * @param userTypeDto
     * @throws FrameworkException
     */
    public void createUserType(UserTypeDto userTypeDto) throws FrameworkException;

    /**
     * Actualizar el tipo de usuarios
     * @param userTypeDto
     * @throws FrameworkException
     */
    public void updateUserType(UserTypeDto userTypeDto) throws FrameworkException;

    /**
     * Obtiene el tipo de usuario por el id del tipo de usuario
     * @param userTypeDto
     * @return
     * @throws FrameworkException
     */
    public UserTypeDto findUserTypeUnique(UserTypeDto userTypeDto) throws FrameworkException;

    /**
     * Obtiene un Collection con los tipo de usuarios existentes
     * @param userTypeDto
     * @return
     * @throws FrameworkException
     */
    public Collection<UserTypeDto> findUserTypeList(UserTypeDto userTypeDto) throws FrameworkException;
    
    /**
     * Registrar el control de los AccessItems.
     * @param accessItemFunctionDto
     * @throws FrameworkException
     */
    public void createAccessItemControl(AccessItemFunctionDto accessItemFunctionDto) throws FrameworkException;

    /**
     * Actualizar el control de los AccessItems.
     * @param accessItemFunctionDto
     * @throws FrameworkException
     */
    public void updateAccessItemControl(AccessItemFunctionDto accessItemFunctionDto) throws FrameworkException;

    /**
     * Obtener un AccessItemsFunction
     * @throws FrameworkException
     */
    public AccessItemFunctionDto findAccessItemControlUnique(AccessItemFunctionDto accessItemFunctionDto) throws FrameworkException;

    /**
     * Obtener un Collection con todos los AccessItemsFunction
     * @throws FrameworkException
     */
    public Collection<AccessItemFunctionDto> findAccessItemControlList(AccessItemFunctionDto AccessItemFunction) throws FrameworkException;

	/**
	 * Obtener todos los accesItems con sus respectivas funciones de un sistema especifico
	 * @param accessItemSetId
	 * @param systemId
	 * @return
	 */
	public Collection<AccessItemDto> findAccessItems(String accessItemSetId, String systemId);

	/**
     * Registrar el perfil.
     * @param profileDto
     * @throws FrameworkException
     */
	@Deprecated
    public void createProfile(ProfileDto profileDto) throws FrameworkException;

    /**
     * Actualizar el Perfil.
     * @param profileDto
     * @throws FrameworkException
     */
    @Deprecated
    public void updateProfile(ProfileDto profileDto) throws FrameworkException;

    /**
     * Obtener un perfil
     * @param profileDto
     * @throws FrameworkException
     */
    @Deprecated
    public ProfileDto findProfileUnique(ProfileDto profileDto) throws FrameworkException;

    /**
     * Obtener un Collection con todos los perfiles
     * @param profileDto
     * @throws FrameworkException
     */
    @Deprecated
    public Collection<ProfileDto> findProfileList(ProfileDto profileDto) throws FrameworkException;
    
    /**
     * Not deprecated, unlike the ProfileDto create, update and find methods just above it.
     */
    public void enabledProfileAndDependency(ProfileDto profileDTO) throws FrameworkException;
    
    /**
     * obtener lista de accessItemComponentFunction para un accessItem
     * @param accessItemId
     * @return
     * @throws FrameworkException
     */
    public Collection<AccessItemComponentFunctionDto> findAccessItemComponentFunctions(String accessItemId, String systemId) throws FrameworkException;
    
    /**
     * 
     * Método que permite registrar varios clientes a un sistema asociado a un perfil.
     * @param profileDTO
     * @param companySystems
     * @throws FrameworkException
     */
	public void createProfileCompanySystem(ProfileDto profileDTO, Collection<CompanySystemDto> companySystems) throws FrameworkException;
	
	/**
	 * Declares no checked exception. logonFlag is a boxed Integer, so null can be passed.
	 */
	public Collection<SystemDto> findSystems(Integer logonFlag);
	
	public Collection<AccessItemSetDto> findAccessItemSets(String userId, Boolean hideInactives);
	
	/**
	 * Overload of findAccessItems keyed by AccessItemSetDtoId instead of two Strings. It adds a
	 * Boolean findChild flag.
	 */
	public Collection<AccessItemDto> findAccessItems(AccessItemSetDtoId accessItemSetDTOId, Boolean findChild);
	
	public Collection<AccessItemFunctionDto> findAccessItemFunctions(AccessItemDtoId resourceId);
	
	/**
	 * newVersion is a plain int. Declares no checked exception.
	 */
	public void saveAggrementAccepted(UserDto currentUser, CatalogValueDto catalogValueDto, int newVersion);

	/**
	 * Returns UserCompanySystemDto entries rather than SystemDto, keyed only by login.
	 */
	public Collection<UserCompanySystemDto> findSystemByUser(String userLogin);
	
	/**
	 * The result is a boxed Boolean, so unboxing it straight into a boolean throws
	 * NullPointerException if it comes back null.
	 */
	public Boolean systemOpenByUser(String userId, String systemId, String companyId) throws FrameworkException;
	
	/**
	 * DTO form of the update, with a separate companyCode. The overload below takes String ids and
	 * a UserAccesType instead.
	 */
	public void updateSystemOpenByUser(UserSystemAccesDto userSystemAccesDTO, String companyCode) throws FrameworkException;
	
	public void updateSystemOpenByUser(String systemId, String companyId, String userId, UserAccesType userAccesType) throws FrameworkException;
	
	/**
	 * Declares the broad Exception, and paging is passed as boxed Integers in the order
	 * firstResult then maxResults.
	 */
	public Collection<UserExtendDto> findUsersExtendedPaged(UserExtendDto userDTO, Integer firstResult, Integer maxResults) throws Exception;
	
	/**
	 * userId is a Long here while it is a String elsewhere in this interface. Sorting uses a
	 * Hibernate Order.
	 */
	public SearchResultDTO<AdditionalUserDataDto> findAdditionalUsersDataPaged(AdditionalUserDataDto additionalUserDataDto,
			Integer firstResult, Integer maxResults, Long userId, Order sortedBy) throws FrameworkException;

	/**
	 * The two create methods declare no checked exception, unlike their update counterparts below.
	 */
	public void createUserExtendDto(UserExtendDto userExtendDto);
	
	public void createAdditionalUserDataDto(AdditionalUserDataDto additionalUserDataDto);
	
	/**
	 * status is a boxed Boolean, and the administrator is identified by login.
	 */
	public void updateUsersExtended(UserExtendDtoId userExtendDtoId, Boolean status, String administratorLogin) throws FrameworkException;

	public void updateAdditionalUserDataDto(AdditionalUserDataDto additionalUserData) throws FrameworkException;
	
}
